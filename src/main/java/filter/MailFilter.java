/*
 * Plain enum with four constants and no behaviour of its own.
 */
package filter;

/**
 * Which mails a folder list shows; the filter dialog hands it over in a Bundle.
 */
public enum MailFilter {
    ALL, UN_READ, FLAGGED, WITH_ATTACHMENTS
}

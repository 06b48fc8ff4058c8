/*
 * Maps JavaMail IMAP messages to the app's Email entity in two stages. convertMessages builds list
 * rows from headers, flags and the MIME structure, while convertBody walks the part tree through
 * findText to pick one text body rendered as HTML. Both recurse over multipart trees;
 * collectAttachments gathers attachments and findText skips them. The Account supplies the owning
 * address, and dates are formatted through ContactUtils.
 */
package app.mail.imap;

import android.text.TextUtils;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPMessage;

import app.core.ContactUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;

/**
 * Turns JavaMail messages into Email rows. The list calls fetch only the envelope, flags and body
 * structure, so convertMessages reads nothing more; convertBody downloads the text parts.
 */
public class MessageConverter {

    /**
     * The message's body as HTML: the HTML part when there is one, else the plain text part
     * escaped with its line breaks kept. Parts marked as attachments are skipped. The parts are
     * read with PEEK, so fetching a body for its snippet leaves the mail unread on the server; the
     * read state changes only through markEmailAsync.
     */
    public static String convertBody(IMAPMessage message) throws MessagingException, IOException {
        // Set before findText touches any part, so none of its content fetches sets the SEEN flag.
        message.setPeek(true);
        String body = findText(message);
        return body == null ? "" : body;
    }

    private static String findText(Part part) throws MessagingException, IOException {
        // An attachment, even a text one such as a .txt file, never counts as the body.
        if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            return null;
        }
        if (part.isMimeType("text/*")) {
            Object content = part.getContent();
            // A text part whose content is not a String yields null, and the caller moves on to
            // the next part.
            String text = content instanceof String ? (String) content : null;
            if (text == null || part.isMimeType("text/html")) {
                return text;
            }
            // Plain text is escaped and its newlines become <br>, e.g. "a<b\nc" becomes
            // "a&lt;b<br>c".
            return TextUtils.htmlEncode(text).replace("\n", "<br>");
        }
        if (!part.isMimeType("multipart/*")) {
            return null;
        }
        Multipart multipart = (Multipart) part.getContent();
        boolean alternative = part.isMimeType("multipart/alternative");
        String plain = null;
        // Children are tried in order; outside an alternative, the first child with text wins,
        // e.g. the body of a multipart/mixed before anything after it.
        for (int i = 0; i < multipart.getCount(); i++) {
            Part child = multipart.getBodyPart(i);
            String text = findText(child);
            if (text == null) {
                continue;
            }
            // In an alternative the HTML version wins over the plain one.
            if (alternative && child.isMimeType("text/plain")) {
                // Keeps the first plain version and goes on looking; a later HTML child or nested
                // multipart returns at once, otherwise this plain text is returned after the loop.
                plain = plain == null ? text : plain;
                continue;
            }
            return text;
        }
        // Null when no child had text, which convertBody turns into an empty string.
        return plain;
    }

    /**
     * One Email per message, in the same order. type is 1 for a folder list, 2 for a search and 3
     * for a filter or page.
     */
    public static List<Email> convertMessages(List<Message> messages, String folderName, Account account,
            int type) throws MessagingException, IOException {
        List<Email> emails = new ArrayList<>();
        for (Message message : messages) {
            IMAPMessage imapMessage = (IMAPMessage) message;
            String messageId = imapMessage.getMessageID();
            // A message without a Message-ID gets an empty emailId, while emailServerId stays
            // null.
            Email email = new Email(messageId == null ? "" : messageId);
            email.emailServerId = messageId;
            // 2 marks the row as synced, since it was just read from the server.
            email.syncWithServerState = 2;
            Address[] from = imapMessage.getFrom();
            if (from != null && from.length > 0 && from[0] instanceof InternetAddress) {
                InternetAddress sender = (InternetAddress) from[0];
                email.fromAddress = sender.getAddress();
                email.fromName = TextUtils.isEmpty(sender.getPersonal()) ? sender.getAddress() : sender.getPersonal();
            }
            email.toAddress = toContacts(imapMessage.getRecipients(Message.RecipientType.TO));
            email.ccAddress = toContacts(imapMessage.getRecipients(Message.RecipientType.CC));
            email.bccAddress = toContacts(imapMessage.getRecipients(Message.RecipientType.BCC));
            email.subject = imapMessage.getSubject();
            // Sent date first, then the server's received date; with neither, dateLong is 0.
            Date date = imapMessage.getSentDate() != null ? imapMessage.getSentDate() : imapMessage.getReceivedDate();
            email.dateLong = date == null ? 0 : date.getTime();
            email.date = ContactUtils.formatDate(EmailBoxApplication.getInstance(), email.dateLong);
            // A missing SEEN flag makes the row unread.
            email.isUnRead = !imapMessage.isSet(Flags.Flag.SEEN);
            email.isFlagged = imapMessage.isSet(Flags.Flag.FLAGGED);
            email.attachFiles = new ArrayList<>();
            // A single-part message is never scanned, so its attachFiles stays empty and
            // isContainAttachment false.
            if (imapMessage.isMimeType("multipart/*")) {
                collectAttachments((Multipart) imapMessage.getContent(), email.attachFiles);
            }
            email.isContainAttachment = !email.attachFiles.isEmpty();
            email.accountEmail = account.getAccountEmail();
            email.folderName = folderName;
            email.type = type;
            emails.add(email);
        }
        return emails;
    }

    /**
     * Always returns a list, empty for a missing header, and drops addresses that are not
     * InternetAddress, such as newsgroup addresses.
     */
    private static ArrayList<Contact> toContacts(Address[] addresses) {
        ArrayList<Contact> contacts = new ArrayList<>();
        if (addresses == null) {
            return contacts;
        }
        for (Address address : addresses) {
            if (address instanceof InternetAddress) {
                InternetAddress internetAddress = (InternetAddress) address;
                contacts.add(new Contact(internetAddress.getAddress(), internetAddress.getPersonal()));
            }
        }
        return contacts;
    }

    /**
     * Reads only the body structure: the parts of an IMAP multipart are not downloaded here.
     */
    private static void collectAttachments(Multipart multipart, List<EmailAttachmentFile> files)
            throws MessagingException, IOException {
        for (int i = 0; i < multipart.getCount(); i++) {
            Part part = multipart.getBodyPart(i);
            // Only parts marked as attachments and carrying a file name count; inline parts
            // without that disposition are not listed.
            if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) && part.getFileName() != null) {
                EmailAttachmentFile file = new EmailAttachmentFile();
                file.name = ContactUtils.decodeFileName(part.getFileName());
                // getSize gives -1 when the size is unknown, which is stored as 0.
                file.size = Math.max(part.getSize(), 0);
                files.add(file);
            } else if (part.isMimeType("multipart/*")) {
                // Attachments inside nested multiparts, e.g. a mixed part holding a related one,
                // are found at any depth.
                collectAttachments((Multipart) part.getContent(), files);
            }
        }
    }
}

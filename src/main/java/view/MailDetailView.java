/*
 * One callback a presenter calls around each body load.
 */
package view;

/**
 * Screen side of MailDetailPresenter: told when loading a mail's body starts and ends.
 */
public interface MailDetailView {
    void onLoadingChanged(boolean started);
}

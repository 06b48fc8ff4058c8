/*
 * loadMail switches the view to loading and hands the request to MailDetailModel. Whether the
 * model reports success or failure, it posts one call that switches loading off. attach and detach
 * set the single view it reports to.
 */
package presenter;

import android.os.Handler;
import android.os.Looper;

import callback.AccountCallback;

import model.MailDetailModel;
import view.MailDetailView;

/**
 * Loads a mail through MailDetailModel and tells the attached view when loading starts and ends.
 * The end is reported on the main thread, whichever thread the fetch ended on.
 */
public class MailDetailPresenter {
    private final MailDetailModel model;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MailDetailView view;

    public MailDetailPresenter(MailDetailModel model) {
        this.model = model;
    }

    public void attach(MailDetailView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void loadMail(String mailId, String folderName) {
        if (view != null) {
            view.onLoadingChanged(true);
        }
        model.loadMail(mailId, folderName, new AccountCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success and failure end the same way; the body reaches the screen through the
                // database, so the result string goes unused here.
                mainHandler.post(() -> notifyLoaded());
            }

            @Override
            public void onFailure(String message) {
                mainHandler.post(() -> notifyLoaded());
            }
        });
    }

    private void notifyLoaded() {
        // The view is read when the posted call runs, so a detach before that moment drops the
        // update.
        if (view != null) {
            view.onLoadingChanged(false);
        }
    }
}

/*
 * Shows one snackbar at a time that offers undo for a mail action. A new call dismisses the
 * current snackbar first. Tapping undo runs onUndo, and any other dismissal runs onDismiss.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import app.core.AppLogger;

import android.view.View;

import com.selnodor.email.clientemail.emailbox.R;
import com.google.android.material.snackbar.Snackbar;

public class UndoSnackbar {

  /**
   * Static, so only the latest snackbar is held, shared by every caller.
   */
  private static Snackbar currentSnackbar;

  public static void showUndoSnackbar(View view, String message, UndoCallback callback) {
    // Dismissing the previous snackbar runs its callback's onDismiss before the new snackbar
    // appears.
    UndoSnackbar.dismissSnackbar();
    currentSnackbar = Snackbar
            .make(view, message, Snackbar.LENGTH_LONG)
            .setAction(R.string.action_undo, v -> onUndoClicked(callback, v))
            .addCallback(new Snackbar.Callback() {
              @Override
              public void onDismissed(Snackbar snackbar, int event) {
                AppLogger.debugArgs("SnackBarForActionWithMail", "onDismissed : ",event);
                // DISMISS_EVENT_ACTION means the snackbar was closed through its undo action
                if (event != DISMISS_EVENT_ACTION) {
                  callback.onDismiss();
                }
              }
            });
    currentSnackbar.show();
  }

  private static void onUndoClicked(UndoCallback undoCallback, View v) {
    undoCallback.onUndo();
  }

  public static boolean isSnackbarShowing() {
    return currentSnackbar != null && currentSnackbar.isShown();
  }

  public static void dismissSnackbar() {
    if (isSnackbarShowing()) {
      currentSnackbar.dismiss();
    }
  }

  public interface UndoCallback {
    void onUndo();

    void onDismiss();
  }
}

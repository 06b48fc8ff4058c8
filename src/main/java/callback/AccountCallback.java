/*
 * Lets each caller override only the event names it uses while the others pass events along, all
 * doing nothing by default. Only the onSuccess and onResult pair keeps state: a per-instance flag
 * that stops their hand-off after one step.
 */
package callback;

/**
 * The result callback of sign-in, mail and config calls. Callers report and override the same
 * events under several names, so every method does nothing by default and hands on to its other
 * names: onSuccess and onResult reach each other and, when neither is overridden, onAccountSignedIn;
 * onError reaches onFailure, and
 * onResult(T, String) reaches onError(T, String), which reaches onSuccessWithMessage.
 */
public abstract class AccountCallback<T> {
    // Set while onSuccess and onResult hand on to each other, so neither loops back.
    private boolean handingOn;

    public void onSuccess(T result) {
        if (handingOn) {
            // Reached only inside the hand-off: with neither method overridden, onSuccess calls
            // onResult, which sees the flag and ends in onAccountSignedIn.
            onAccountSignedIn(result);
            return;
        }
        handingOn = true;
        try {
            onResult(result);
        } finally {
            // Cleared in finally, so an exception from an override does not leave later events
            // going straight to onAccountSignedIn.
            handingOn = false;
        }
    }

    public void onResult(T result) {
        if (handingOn) {
            onAccountSignedIn(result);
            return;
        }
        handingOn = true;
        try {
            onSuccess(result);
        } finally {
            handingOn = false;
        }
    }

    public void onAccountSignedIn(T result) {
    }

    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
    }

    public void onResult(T result, String message) {
        onError(result, message);
    }

    public void onError(T result, String message) {
        onSuccessWithMessage(result, message);
    }

    public void onSuccessWithMessage(T result, String message) {
    }
}

// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdImpression and onAdClicked, and adds showBlank, which the SDK does not have.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    /** What a blank full-screen ad does when shown: reports shown, then dismissed. */
    public static void showBlank(FullScreenContentCallback callback) {
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}

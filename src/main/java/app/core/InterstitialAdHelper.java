/*
 * Loads one interstitial ad per call and relays its life cycle to an AdCallback. When the load
 * succeeds, a full-screen content callback is attached to the ad first, and only then is the ad
 * handed on wrapped in an AdPresenter, so whatever shows it later reports onShown, onDismissed or
 * onFailedToShow. A load failure and a show failure both end in onFailedToShow.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdPresenter;

public class InterstitialAdHelper {
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public interface AdCallback {
        void onLoaded(AdPresenter ad);

        void onFailedToShow();

        void onShown();

        void onDismissed();
    }

    /**
     * Loads an interstitial and hands it to the callback, which shows it when it likes; a failed
     * load or show reports onFailedToShow.
     */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Attached before onLoaded, so the events are already wired however soon the
                // caller shows the ad.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callback.onShown();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        callback.onFailedToShow();
                    }
                });
                callback.onLoaded(new AdPresenter(ad));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The LoadAdError is dropped, so callers cannot tell a failed load from a failed
                // show.
                callback.onFailedToShow();
            }
        });
    }
}

/*
 * Wraps one loaded interstitial so callers can show it on an activity without touching the ads SDK
 * type.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * A loaded interstitial, handed out by InterstitialAdHelper; its callbacks were set at load time.
 */
public class AdPresenter {
    private final InterstitialAd ad;

    public AdPresenter(InterstitialAd ad) {
        this.ad = ad;
    }

    public void show(Activity activity) {
        ad.show(activity);
    }
}

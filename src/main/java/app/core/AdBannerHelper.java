/*
 * Keeps the app's banner and native ad unit ids and builds standard-size banners. Each showBanner
 * call replaces whatever the container held with a new AdView and starts loading it.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBannerHelper {
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static String getBannerAdUnitId() {
        return BANNER_AD_UNIT_ID;
    }

    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

    public static String getNativeAdUnitId() {
        return NATIVE_AD_UNIT_ID;
    }

    /**
     * Puts a new banner into the container in place of what it held, then loads it.
     */
    public static void showBanner(Activity activity, ViewGroup container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getBannerAdUnitId());
        // Clearing first keeps one banner per container when this is called again, for example on
        // a second onCreate.
        container.removeAllViews();
        container.addView(adView);
        // Loading starts only after the view is attached, and a failed load leaves the empty
        // banner in place.
        adView.loadAd(new AdRequest.Builder().build());
    }
}

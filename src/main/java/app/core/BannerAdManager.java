/*
 * Keeps one banner AdView loading in a static field, so a screen can show an already requested ad.
 * preloadBanners creates that view on the application context and requests an ad.
 * showBannerInGroup takes the view, clears the static field, puts the view into the group, and
 * then preloads a replacement for the next screen.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Keeps one banner loading ahead, so a screen can show it at once.
 */
public class BannerAdManager {
    /**
     * The next banner to show; it holds the application context, so it can outlive any single
     * screen.
     */
    private static AdView preloaded;

    public static void preloadBanners(Context context) {
        Context appContext = context.getApplicationContext();
        // A second call with the same application context reuses the pending banner and does not
        // request another ad.
        if (preloaded != null && preloaded.getContext() == appContext) return;
        preloaded = new AdView(appContext);
        preloaded.setAdSize(AdSize.BANNER);
        preloaded.setAdUnitId(AdBannerHelper.getBannerAdUnitId());
        preloaded.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Moves the preloaded banner into the group and starts loading the next one.
     */
    public static void showBannerInGroup(ViewGroup group) {
        // Makes sure a banner exists even if nothing preloaded one.
        preloadBanners(group.getContext());
        AdView banner = preloaded;
        // Cleared before the second preload, so that call creates a fresh AdView and does not hand
        // out this one again.
        preloaded = null;
        // A view can have only one parent, so the banner is detached from any previous one before
        // addView.
        if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
        group.removeAllViews();
        group.addView(banner);
        group.setVisibility(View.VISIBLE);
        preloadBanners(group.getContext());
    }
}

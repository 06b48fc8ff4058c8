// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK banner): no network; a load
// completes on the main looper with a blank banner of the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads with no ad unit ID set, unlike the SDK, which throws if the size or unit ID is
     * missing.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}

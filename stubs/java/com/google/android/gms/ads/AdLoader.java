// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): no network; a load completes
// on the main looper with a blank native ad (placeholder texts, a grey icon).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored and the load never fails, so onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (nativeListener != null) nativeListener.onNativeAdLoaded(new BlankNativeAd());
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Context and ad unit ID are ignored here; the SDK loads against that ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are dropped, so video settings never reach a load.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }

    static class BlankNativeAd extends NativeAd {
        @Override public String getAdvertiser() { return "Advertiser"; }
        @Override public String getBody() { return "Ad body"; }
        @Override public String getCallToAction() { return "Open"; }
        @Override public String getHeadline() { return "Ad headline"; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public String getPrice() { return "Free"; }
        @Override public Double getStarRating() { return 4.0; }
        @Override public String getStore() { return "Store"; }

        @Override
        public Image getIcon() {
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(Color.LTGRAY);
                }
            };
        }
    }
}

// Stand-in for the Google Mobile Ads SDK's internal app-open ad loader (obfuscated qs): no network; a()
// completes on the main looper with a blank ads.AppOpenAd whose show() reports shown, then dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AppOpenAd;

public final class qs {
    private final AppOpenAd.LoadCallback loadCallback;

    public qs(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                FullScreenContentCallback.showBlank(callback);
            }
        }));
    }
}

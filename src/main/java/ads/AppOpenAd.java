/*
 * Entry point for loading an app open ad. load checks its arguments and the calling thread, then
 * does one of two things: it submits an AppOpenAdLoadTask to the lk0.b executor, or it builds a qs
 * loader with the same arguments and runs it inline. Subclasses supply showing and the full-screen
 * callback.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.gy;
import com.google.android.gms.internal.ads.lk0;
import com.google.android.gms.internal.ads.qs;
import com.google.android.gms.internal.ads.wz;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.google.android.gms.common.internal.Preconditions;

import adsclient.ClientSettings;

public abstract class AppOpenAd {
    public static abstract class LoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation, LoadCallback loadCallback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        gy.c(context);
        // The background path needs both the wz.d value and the ClientSettings flag under gy.E7 to
        // be true. If either is false, the load stays on the calling thread.
        if (((Boolean) wz.d.e())
                .booleanValue() && ((Boolean) ClientSettings.getFlags().get(gy.E7)).booleanValue()) {
            lk0.b.execute(new AppOpenAdLoadTask(context, adUnitId, adRequest, orientation, loadCallback));
        } else {
            // On this path an IllegalStateException from a() reaches the caller, whereas the task
            // path catches it.
            new qs(context, adUnitId, adRequest.getInternalRequest(), orientation, loadCallback)
                    .a();
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}

/*
 * Runnable that carries one app open ad load off the main thread and runs the same qs loader that
 * AppOpenAd.load uses inline. Its fields are set once in the constructor.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.oe0;
import com.google.android.gms.internal.ads.qs;

import com.google.android.gms.ads.AdRequest;

public final class AppOpenAdLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final int orientation;
    public final AppOpenAd.LoadCallback loadCallback;

    public AppOpenAdLoadTask(Context context, String adUnitId, AdRequest adRequest,
                      int orientation, AppOpenAd.LoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        try {
            new qs(context, adUnitId, adRequest.getInternalRequest(),
                    orientation, loadCallback).a();
        } catch (IllegalStateException e) {
            // An IllegalStateException is reported through oe0 under the label "AppOpenAd.load"
            // instead of escaping the executor thread. Other exceptions are not caught.
            oe0.c(context).b(e, "AppOpenAd.load");
        }
    }
}

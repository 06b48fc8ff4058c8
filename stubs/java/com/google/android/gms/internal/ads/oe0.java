// Stand-in for the Google Mobile Ads SDK's internal error reporter (obfuscated oe0): logs the error.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class oe0 {
    public static oe0 c(Context context) {
        return new oe0();
    }

    public void b(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}

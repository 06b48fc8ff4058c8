// Stand-in for the Google Mobile Ads SDK's internal flag registry (obfuscated gy): the app-open
// background-load flag key and the flag set-up, which needs nothing here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class gy {
    public static final String E7 = "gads:app_open_ad_background_load";

    public static void c(Context context) {
    }
}

// Stand-in for the Google Mobile Ads SDK's client settings (the flag values that ads.AppOpenAd reads):
// every flag off.
package adsclient;

import java.util.Collections;
import java.util.Map;

import com.google.android.gms.internal.ads.gy;

public final class ClientSettings {
    private static final Map<Object, Object> FLAGS = Collections.singletonMap(gy.E7, Boolean.FALSE);

    public static Map<Object, Object> getFlags() {
        return FLAGS;
    }
}

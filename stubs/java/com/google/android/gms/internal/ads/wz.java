// Stand-in for a Google Mobile Ads SDK internal flag holder (obfuscated wz): background loading off.
package com.google.android.gms.internal.ads;

public final class wz {
    public static final Flag d = () -> Boolean.FALSE;

    public interface Flag {
        Object e();
    }
}

// Stand-in for the Google Mobile Ads SDK's internal background executor (obfuscated lk0).
package com.google.android.gms.internal.ads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class lk0 {
    public static final Executor b = AsyncTask.THREAD_POOL_EXECUTOR;
}

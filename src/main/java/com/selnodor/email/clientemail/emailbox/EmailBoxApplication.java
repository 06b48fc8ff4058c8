package com.selnodor.email.clientemail.emailbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selnodor.email.clientemail.emailbox.ui.splash.SplashScreen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import ads.AppOpenAd;
import app.core.AppInitializer;
import app.core.ContextInitializer;

import io.paperdb.Paper;

import java.util.Date;

public class EmailBoxApplication extends Application implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    /**
     * Assigned in onCreate. getInstance() returns null until then.
     */
    private static EmailBoxApplication instance;

    private void initDependencies() {
        ContextInitializer initializer = createInitializer();

        AppInitializer.getInstance().init(initializer);
    }

    private ContextInitializer createInitializer() {
        return new ContextInitializer(this);
    }

    public static EmailBoxApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        initDependencies();
        // Assigned only after initDependencies, so getInstance() still returns null while that
        // runs.
        EmailBoxApplication.instance = this;
        Paper.init(this);
        MobileAds.initialize(this, EmailBoxApplication::onInitComplete);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created last. Anything that reaches appOpenAdManager before onCreate finishes sees null.
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Shows an app open ad.
     *
     * @param activity                 the activity that shows the app open ad
     * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
     */
    public void showAdIfAvailable(
        @NonNull final Activity activity,
        @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAd(activity, onShowAdCompleteListener);
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onComplete();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onStart(owner);
        // An ad is tried only when the tracked activity is the splash screen.
        if (currentActivity instanceof SplashScreen) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Activities that start while an ad is showing are ignored, so currentActivity keeps the
        // last activity seen before the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }


    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {

        /**
         * Holds at most one loaded ad. It is cleared on dismiss or on a show failure.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {}

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the request so that a second call made while waiting returns early.
            isLoadingAd = true;
            AppOpenAd.LoadCallback loadCallback =
                new AppOpenAd.LoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Load time in epoch milliseconds. isAdAvailable measures the ad's age
                        // from this value.
                        loadTime = (new Date()).getTime();

                        Log.d("AppOpenAdManager", "onAdLoaded.");
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the flag lets the next showAd start a new load.
                        isLoadingAd = false;

                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                context,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                1,
                loadCallback);
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An ad 4 hours old or older counts as unavailable: 4 × 3,600,000 = 14,400,000 ms.
            return appOpenAd != null && wasLoadTimeLessThan(4);
        }

        private void showAdIfAvailable(@NonNull final Activity activity) {
            // No-op listener, because the splash path needs no completion notice.
            showAd(activity, () -> {});
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAd(
            @NonNull final Activity activity,
            @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener is told at once so the caller is not left waiting, and a load
                // starts for the next chance.
                onShowAdCompleteListener.onComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // Callbacks are attached before show() shows the ad, so no event is missed.
            appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    /** Called when full screen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;

                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        onShowAdCompleteListener.onComplete();
                        // Starts loading the next ad once this one is gone.
                        loadAd(activity);
                    }

                    /** Called when full screen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;

                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onComplete();
                        loadAd(activity);
                    }

                    /** Called when full screen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
            // Raised before showing. Only the dismiss and failure callbacks lower it again.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Check if ad was loaded less than n hours ago.
         */
        private boolean wasLoadTimeLessThan(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // 60 × 60 × 1000 = 3,600,000 ms in one hour.
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }

    private static void onInitComplete(@SuppressWarnings("unused") @NonNull InitializationStatus status) {
        /*
         * Don't do anything
         */
    }
}

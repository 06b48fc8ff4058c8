/*
 * An exit prompt with three choices. Rate opens the store page, exit finishes every activity
 * sharing this task affinity and ends the process, and home starts the main mailbox screen and
 * finishes this one. onCreate inflates the view binding, wires the buttons and starts an
 * asynchronous native ad request. A delivered ad is handed to populateNativeAd, which fills the ad
 * view from its assets.
 */
package com.selnodor.email.clientemail.emailbox.ui.confirmexit;

import app.core.AdBannerHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox;

import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import databinding.ConfirmExitBinding;

/**
 * Exit screen with rate, exit and home buttons. The native ad view stays hidden until the
 * listener's onAdLoaded() makes it visible, and onAdFailedToLoad() hides it again.
 */
public class ConfirmExitActivity extends Activity {
    private ConfirmExitBinding binding;
    /**
     * Applied to the native ad request in onCreate, so any video in the ad starts with sound.
     */
    private VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(false)
            .build();

    private void exitApp() {
        finishAffinity();
        // finishAffinity closes the activity stack first; System.exit(0) then ends the whole
        // process rather than leaving it cached.
        System.exit(0);
    }

    private void onRateClick(View view) {
        openPlayStore(this);
    }

    private void onExitClick(View view) {
        exitApp();
    }

    private void onHomeClick(View view) {
        startActivity(new Intent(this, MainActivityMailBox.class));
        finish();
    }

    private void onNativeAdLoaded(NativeAd nativeAd) {
        populateNativeAd(nativeAd);
    }

    /**
     * Each text, icon or rating asset follows the same rule: null hides its view, and a value
     * makes it visible and fills it. A view filled by one ad therefore cannot show a stale value
     * when a later ad lacks that asset.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();
        String advertiser = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();
        Double rating = nativeAd.getStarRating();

        nativeAd.getAdvertiser();
        nativeAd.getMediaContent();
        if (headline == null) {
            binding.headlineView.setVisibility(View.GONE);
        } else {
            binding.headlineView.setVisibility(View.VISIBLE);
            binding.headlineView.setText(headline);
        }

        if (body == null) {
            binding.bodyView.setVisibility(View.GONE);
        } else {
            binding.bodyView.setVisibility(View.VISIBLE);
            binding.bodyView.setText(body);
        }

        if (icon == null) {
            binding.iconView.setVisibility(View.GONE);
        } else {
            binding.iconView.setVisibility(View.VISIBLE);
            binding.iconView.setImageDrawable(icon.getDrawable());
        }

        if (rating == null) {
            binding.ratingBar.setVisibility(View.GONE);
        } else {
            binding.ratingBar.setVisibility(View.VISIBLE);
            binding.ratingBar.setRating(rating.floatValue());
        }

        if (advertiser == null) {
            binding.advertiserView.setVisibility(View.GONE);
        } else {
            binding.advertiserView.setVisibility(View.VISIBLE);
            binding.advertiserView.setText(advertiser);
        }

        if (store == null) {
            binding.storeView.setVisibility(View.GONE);
        } else {
            binding.storeView.setVisibility(View.VISIBLE);
            binding.storeView.setText(store);
        }

        if (callToAction == null) {
            binding.callToActionView.setVisibility(View.GONE);
        } else {
            binding.callToActionView.setVisibility(View.VISIBLE);
            binding.callToActionView.setText(callToAction);
            // The button is registered as the ad's call-to-action only when the ad supplies that
            // text.
            binding.nativeAdView.setCallToActionView(binding.callToActionView);
        }
        // setNativeAd comes last so the ad is attached to the view after its asset views are
        // assigned.
        binding.nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Opens the app's page in the Play Store, falling back to the web page.
     */
    public void openPlayStore(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this method start the intent from any Context, not only an activity.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The market scheme needs a store app; without one, startActivity throws
            // ActivityNotFoundException and the web URL is tried instead. If that also fails, the
            // tap does nothing.
            rateIntent.setData(Uri.parse("market://details?id=" + "com.example.mailclient"));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.mailclient"));
                context.startActivity(rateIntent);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ConfirmExitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Hidden before the request starts, so the screen shows only the buttons until an ad
        // arrives.
        binding.nativeAdView.setVisibility(View.GONE);

        binding.rateButton.setOnClickListener(this::onRateClick);
        binding.exitButton.setOnClickListener(this::onExitClick);
        binding.homeButton.setOnClickListener(this::onHomeClick);


        // The ad unit id comes from AdBannerHelper. forNativeAd delivers the ad object for
        // populating, while the AdListener only toggles the ad view's visibility.
        AdLoader adLoader = new AdLoader.Builder(this, AdBannerHelper.getBannerAdUnitId())
                .forNativeAd(this::onNativeAdLoaded)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        binding.nativeAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        binding.nativeAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build();

        // loadAd returns at once; the callbacks above run later, when the request succeeds or
        // fails.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

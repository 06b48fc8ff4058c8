/*
 * Checks that InterstitialAdHelper.showInterstitial loads an ad and hands it over through
 * onLoaded. Showing that AdPresenter must then report shown and then dismissed, with no failure.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.AdPresenter;

@RunWith(RobolectricTestRunner.class)
// Plain Application until EmailBoxApplication compiles (issue 9).
public class InterstitialAdHelperTest {

    @Test
    public void loadedInterstitialShowsThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // A one-slot array carries the ad out of the anonymous callback for the test to show.
        AdPresenter[] loaded = new AdPresenter[1];
        InterstitialAdHelper.showInterstitial(activity, new InterstitialAdHelper.AdCallback() {
            @Override public void onLoaded(AdPresenter ad) { events.add("loaded"); loaded[0] = ad; }
            @Override public void onFailedToShow() { events.add("failed"); }
            @Override public void onShown() { events.add("shown"); }
            @Override public void onDismissed() { events.add("dismissed"); }
        });
        // Runs the main-looper queue so the load finishes and onLoaded fills the slot.
        shadowOf(Looper.getMainLooper()).idle();
        // The helper only hands the ad over; the test shows it, as a caller would.
        loaded[0].show(activity);
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
    }
}

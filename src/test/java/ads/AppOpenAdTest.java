/*
 * Robolectric test that loads an app open ad through AppOpenAd.load. Once the ad is shown, it
 * checks that the full-screen callback hears showing and then dismissal, in that order.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void loadCompletesWithAnAdThatShowsThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // A one-slot array carries the loaded ad out of the anonymous callback, since captured
        // locals must be effectively final.
        AppOpenAd[] loaded = new AppOpenAd[1];
        AppOpenAd.load(activity, "unit", new AdRequest.Builder().build(), 1, new AppOpenAd.LoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loaded[0] = ad;
            }
        });
        // The load answers through the main looper, so the slot stays empty until the queue is run
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        loaded[0].setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() { events.add("shown"); }
            @Override public void onAdDismissedFullScreenContent() { events.add("dismissed"); }
        });
        // The assertion comes right after show, so both callbacks have already fired by the time
        // show returns.
        loaded[0].show(activity);
        assertEquals(List.of("shown", "dismissed"), events);
    }
}

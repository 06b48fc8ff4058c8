/*
 * Tests the application's app-open ad. When the app is started through the host, one ad show is
 * logged while the splash is on top, and the app then moves past the splash. When
 * showAdIfAvailable is called directly with no ad loaded, it runs its callback at once and logs no
 * show.
 */
package com.selnodor.email.clientemail.emailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selnodor.email.clientemail.emailbox.ui.splash.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class EmailBoxApplicationTest {
    @Before
    public void setUp() throws Exception {
        // Resetting the singletons and destroying the default Paper book give each test fresh
        // process state.
        AppHost.newProcess();
        Paper.book().destroy();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.newProcess(); // the process ends: no singletons are left to the next test
    }

    /**
     * Counts shows by the exact message the ad manager logs under its tag, so these assertions
     * depend on that text.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(log -> log.msg.equals("onAdShowedFullScreenContent.")).count();
    }

    @Test
    public void theAppOpenAdLoadedAtProcessStartShowsOverTheSplash() {
        AppHost host = AppHost.start();
        assertTrue(host.top() instanceof SplashScreen);
        // 2.5 s of host time lets the ad that started loading at launch finish loading and show.
        host.waitMillis(2500);
        assertEquals(1, adsShown());
        assertTrue(host.await(() -> !(host.top() instanceof SplashScreen))); // then the app goes on
    }

    @Test
    public void showAdIfAvailableAnswersAtOnceWithoutAnAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] answered = {false};
        ((EmailBoxApplication) RuntimeEnvironment.getApplication()).showAdIfAvailable(activity, () -> answered[0] = true);
        assertTrue(answered[0]);
        assertEquals(0, adsShown());
    }
}

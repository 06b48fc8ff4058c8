/*
 * Launches the settings screen directly with Robolectric, without any mail server. The tests check
 * that its switches are stored across a relaunch and that each row starts its screen or intent.
 * Every tap goes through click, which advances the main looper by 600 ms so that the next tap
 * falls outside the blocking window. Started activities are read with getNextStartedActivity,
 * which also removes each one from the queue.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.setting.noti.NotificationActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.setting.signature.SignatureActivityMailBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityMailBoxTest {

    @Before
    public void openDebounce() throws Exception {
        AppHost.openDebounce();
    }

    // AppUtils.isBlocked lets one action through every 500 ms.
    private static void click(View view) {
        view.performClick();
        // 600 ms is past the 500 ms window, so the next click is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void switchesPersistAcrossRelaunch() {
        ActivityController<SettingsActivityMailBox> first = Robolectric.buildActivity(SettingsActivityMailBox.class).setup();
        // The starting values are read rather than assumed, so the test holds whichever way the
        // stored state begins.
        boolean avatar = first.get().switch_enable_avatar.isChecked();
        boolean resize = first.get().switch_enable_resize.isChecked();
        // Avatar is flipped through its row and resize through the switch itself, so both ways of
        // toggling are covered.
        click(first.get().findViewById(R.id.btn_enable_avatar));
        click(first.get().switch_enable_resize);
        // The first activity is fully destroyed before the second is built, so the second can only
        // show the stored values.
        first.pause().stop().destroy();

        SettingsActivityMailBox second = Robolectric.buildActivity(SettingsActivityMailBox.class).setup().get();
        assertEquals(!avatar, second.switch_enable_avatar.isChecked());
        assertEquals(!resize, second.switch_enable_resize.isChecked());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsActivityMailBox activity = Robolectric.buildActivity(SettingsActivityMailBox.class).setup().get();
        assertEquals("Version 1.0.11", activity.tvCurrVersion.getText().toString());
        click(activity.findViewById(R.id.btn_create_your_signature));
        // Each getNextStartedActivity call removes the intent it returns, so every check sees only
        // what the click just before it started.
        assertEquals(SignatureActivityMailBox.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.btn_enable_notification));
        assertEquals(NotificationActivityMailBox.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.btn_share_app));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        click(activity.findViewById(R.id.btn_rate_app));
        // Rate opens a RateAppDialog as the activity's only fragment.
        RateAppDialog rate = (RateAppDialog) activity.getSupportFragmentManager().getFragments().get(0);
        click(rate.getView().findViewById(R.id.btn_later));
        // Later must start nothing and dismiss the dialog, leaving no fragment behind.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        click(activity.findViewById(R.id.btn_rate_app));
        rate = (RateAppDialog) activity.getSupportFragmentManager().getFragments().get(0);
        click(rate.getView().findViewById(R.id.btn_rate));
        // Rate must start an intent whose data is the app's store page.
        assertEquals("market://details?id=com.example.email.clientemail.emailbox",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

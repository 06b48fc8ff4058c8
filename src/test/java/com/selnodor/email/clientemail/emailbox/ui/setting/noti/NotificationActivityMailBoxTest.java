/*
 * Launches the notification settings screen with Robolectric, changes every setting and destroys
 * the screen, then checks that a new instance reads the changes back. Each click only runs tasks
 * already due on the main looper and does not move the clock forward.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting.noti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityMailBoxTest {

    @Before
    public void openDebounce() throws Exception {
        AppHost.openDebounce();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsPersistAcrossRelaunch() {
        ActivityController<NotificationActivityMailBox> first = Robolectric.buildActivity(NotificationActivityMailBox.class).setup();
        NotificationActivityMailBox activity = first.get();
        // The initial states are recorded so that the check is that each one flips, whatever was
        // stored before.
        boolean sound = activity.switchEnableSound.isChecked();
        boolean disturb = activity.switch_enable_disturb.isChecked();
        boolean notify = activity.switchNotifyNewMail.isChecked();
        click(activity.findViewById(R.id.lnl_sound));
        click(activity.findViewById(R.id.lnl_Time));
        // This row opens a TimePickerDialog, which is then taken as the latest dialog shown.
        click(activity.findViewById(R.id.lnl_disturb_from));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 21 and minute 5, confirmed with the positive button, must come back as 21:05 with
        // the minute padded to two digits.
        picker.updateTime(21, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.findViewById(R.id.btn_enable_notification));
        // Destroyed before the relaunch so the second instance can only read stored values.
        first.pause().stop().destroy();

        NotificationActivityMailBox second = Robolectric.buildActivity(NotificationActivityMailBox.class).setup().get();
        assertEquals(!sound, second.switchEnableSound.isChecked());
        assertEquals(!disturb, second.switch_enable_disturb.isChecked());
        assertEquals(!notify, second.switchNotifyNewMail.isChecked());
        assertEquals("21:05", second.tvTimeFrom.getText().toString());
    }
}

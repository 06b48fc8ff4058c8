/*
 * Tests that each snooze choice reports its epoch-millisecond time to the listener, which collects
 * the times in a list in click order. The fixed choices are checked for day and hour: tomorrow at
 * 8:00, a Monday at 8:00 within two weeks, and today at 18:00 when offered. The pick-date path
 * chains a DatePickerDialog and a TimePickerDialog, and the result must hold the exact picked date
 * and time.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selnodor.email.clientemail.emailbox.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickTimeToSnoozeDialogFragmentTest {

    @Before
    public void openDebounce() throws Exception {
        AppHost.openDebounce();
    }

    /**
     * Converts a reported time back to a Calendar in the default time zone, the same zone as
     * Calendar.getInstance() in the expectations.
     */
    private static Calendar at(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Idles the main looper after each click, so the listener call and any dialog the click opens
     * happen before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachChoiceGivesItsTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickTimeToSnoozeDialogFragment dialog = new PickTimeToSnoozeDialogFragment();
        List<Long> times = new ArrayList<>();
        dialog.setListener(times::add);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        long now = System.currentTimeMillis();

        click(dialog.itemTomorrow);
        Calendar tomorrow = at(times.get(0));
        Calendar expected = Calendar.getInstance();
        // The expected day is computed the same way, so a day that wraps into a new month or year
        // compares correctly through DAY_OF_YEAR.
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), tomorrow.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, tomorrow.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, tomorrow.get(Calendar.MINUTE));

        click(dialog.itemNextWeek);
        Calendar monday = at(times.get(1));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, monday.get(Calendar.HOUR_OF_DAY));
        // The Monday must lie in the future and less than 14 days (1,209,600,000 ms) from now;
        // this rules out a past Monday and one two weeks out.
        assertTrue(times.get(1) > now && times.get(1) < now + 14 * 24 * 3600_000L);

        // Later today is offered only before 18:00.
        if (dialog.itemLaterToday.getVisibility() == View.VISIBLE) {
            click(dialog.itemLaterToday);
            Calendar evening = at(times.get(times.size() - 1));
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), evening.get(Calendar.DAY_OF_YEAR));
            assertEquals(18, evening.get(Calendar.HOUR_OF_DAY));
        }

        // Later today may or may not have added a time, so the index of the picked time is taken
        // from the list size just before.
        int count = times.size();
        click(dialog.itemPickDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date dialog opens first; confirming it opens the time dialog, which ShadowDialog
        // then reports as the latest.
        datePicker.updateDate(2031, Calendar.MARCH, 14);
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 45);
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        Calendar picked = at(times.get(count));
        assertEquals(2031, picked.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, picked.get(Calendar.MONTH));
        assertEquals(14, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, picked.get(Calendar.MINUTE));
    }
}

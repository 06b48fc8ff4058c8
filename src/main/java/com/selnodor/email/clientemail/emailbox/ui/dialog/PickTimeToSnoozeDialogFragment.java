/*
 * Offers snooze times in a dialog: later today at 18:00, tomorrow at 08:00, Monday of next week at
 * 08:00, or a date and time picked by hand. setupSnoozeOptions computes the fixed times into each
 * item's time field when the view is created. Tapping one of those items passes its time to the
 * listener and dismisses the dialog. The pick-date item opens a date picker, whose choice opens a
 * time picker, and the two choices combine into one timestamp for the listener. The listener must
 * be set before any choice is made, since it is called without a null check.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.ItemSnoozedTimePicker;

import java.util.Calendar;

import ui.DelayedLoadFragment;

public class PickTimeToSnoozeDialogFragment extends DelayedLoadFragment {
    @BindView(R.id.item_late_today)
    ItemSnoozedTimePicker itemLaterToday;
    @BindView(R.id.item_tomorrow)
    ItemSnoozedTimePicker itemTomorrow;
    @BindView(R.id.item_next_week)
    ItemSnoozedTimePicker itemNextWeek;
    @BindView(R.id.item_pick_date)
    ItemSnoozedTimePicker itemPickDate;
    Unbinder unbinder;
    /**
     * Set through setListener, or directly since it is public, before the dialog is shown.
     */
    public OnTimeSelectedListener listener;

    private void setupSnoozeOptions() {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are reset, so the current seconds and milliseconds carry over into
        // each fixed time.
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);

        // At 17:59 the item is shown and targets 18:00 today; at 18:00 or later it is hidden and
        // its time is left unset.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 18) {
            itemLaterToday.setVisibility(View.VISIBLE);
            itemLaterToday.time = calendar.getTimeInMillis();
        } else itemLaterToday.setVisibility(View.GONE);

        Calendar calendarTomorrow = Calendar.getInstance();
        // Adding a day rolls over month and year ends, so 31 December becomes 1 January of the
        // next year.
        calendarTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        calendarTomorrow.set(Calendar.HOUR_OF_DAY, 8);
        calendarTomorrow.set(Calendar.MINUTE, 0);
        itemTomorrow.time = calendarTomorrow.getTimeInMillis();

        Calendar calendarNextWeek = Calendar.getInstance();
        calendarNextWeek.add(Calendar.WEEK_OF_MONTH, 1);
        // The Monday chosen lies in the same calendar week as the date one week ahead, so it
        // depends on the calendar's first day of the week.
        calendarNextWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendarNextWeek.set(Calendar.HOUR_OF_DAY, 8);
        calendarNextWeek.set(Calendar.MINUTE, 0);
        itemNextWeek.time = calendarNextWeek.getTimeInMillis();
    }


    private void onTimeSet(DatePicker view, TimePicker timePicker, int hour, int minute) {
        // Seconds are set to zero below, but milliseconds keep the value of the current moment.
        Calendar dateTime = Calendar.getInstance();
        dateTime.set(view.getYear(),
                view.getMonth(),
                view.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute(),
                0);
        listener.onTimeSelected(dateTime.getTimeInMillis());
    }

    /**
     * Opens a 24-hour time picker preset to the hour and minute captured when the date picker
     * opened; the date picker view is passed along so its date can be read back once the time is
     * set.
     */
    private void showTimePicker(Context context, Calendar calendar, DatePicker view, int year, int month, int dayOfMonth) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                (timePicker, hour, minute) -> onTimeSet(view, timePicker, hour, minute),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        Context context = getContext();
        // Starts on today; a full manual choice takes both the date dialog and then the time
        // dialog.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) -> showTimePicker(context, calendar, view, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside cancels without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_pick_time_to_snooze, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow binding because it writes to the bound items; the times are fixed at this
        // moment, so a dialog left open past 18:00 still offers the earlier later-today time.
        setupSnoozeOptions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.item_late_today, R.id.item_tomorrow, R.id.item_next_week, R.id.item_pick_date})
    public void onViewClicked(View view) {
        // Each fixed item hands over the time stored by setupSnoozeOptions.
        switch (view.getId()) {
            case R.id.item_late_today:
                listener.onTimeSelected(itemLaterToday.time);
                break;
            case R.id.item_tomorrow:
                listener.onTimeSelected(itemTomorrow.time);
                break;
            case R.id.item_next_week:
                listener.onTimeSelected(itemNextWeek.time);
                break;
            case R.id.item_pick_date:
                showDatePicker();
                break;
        }
        // Runs for every item, including pick date, right after its date picker is shown.
        dismiss();
    }

    /**
     * Receives the chosen snooze time in epoch milliseconds.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(long time);
    }
}

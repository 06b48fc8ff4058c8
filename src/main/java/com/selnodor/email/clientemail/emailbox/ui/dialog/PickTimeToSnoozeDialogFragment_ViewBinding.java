/*
 * Connects a PickTimeToSnoozeDialogFragment to its inflated layout. For each of the four snooze
 * items, the constructor finds the required view and casts it to ItemSnoozedTimePicker into the
 * matching fragment field. It keeps a reference to that view and sets a debouncing click listener
 * that forwards the clicked view to onViewClicked, which tells the items apart by id. unbind
 * clears the fields and listeners and throws if called a second time.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.ItemSnoozedTimePicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickTimeToSnoozeDialogFragment_ViewBinding implements Unbinder {
  private PickTimeToSnoozeDialogFragment target;

  /**
   * Held apart from the fragment field because unbind nulls that field first and still needs the
   * view to remove its listener.
   */
  private View laterTodayView;

  private View tomorrowView;

  private View nextWeekView;

  private View pickDateView;

  public PickTimeToSnoozeDialogFragment_ViewBinding(final PickTimeToSnoozeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both as the field value and as the click source; a missing id or a view of
    // another type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.item_late_today, "field 'itemLaterToday' and method 'onViewClicked'");
    target.itemLaterToday = Utils.castView(view, R.id.item_late_today, "field 'itemLaterToday'", ItemSnoozedTimePicker.class);
    laterTodayView = view;
    // Debouncing drops a click that arrives right after one already handled, so a quick double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, because onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tomorrow, "field 'itemTomorrow' and method 'onViewClicked'");
    target.itemTomorrow = Utils.castView(view, R.id.item_tomorrow, "field 'itemTomorrow'", ItemSnoozedTimePicker.class);
    tomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_next_week, "field 'itemNextWeek' and method 'onViewClicked'");
    target.itemNextWeek = Utils.castView(view, R.id.item_next_week, "field 'itemNextWeek'", ItemSnoozedTimePicker.class);
    nextWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_pick_date, "field 'itemPickDate' and method 'onViewClicked'");
    target.itemPickDate = Utils.castView(view, R.id.item_pick_date, "field 'itemPickDate'", ItemSnoozedTimePicker.class);
    pickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

  }

  @Override
  public void unbind() {
    PickTimeToSnoozeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the teardown so that any later call fails the check above.
    this.target = null;

    // Nulls the fragment's item fields so they no longer point into the destroyed layout.
    target.itemLaterToday = null;
    target.itemTomorrow = null;
    target.itemNextWeek = null;
    target.itemPickDate = null;

    // Removing each listener stops the views from calling back into the fragment.
    laterTodayView.setOnClickListener(null);
    laterTodayView = null;
    tomorrowView.setOnClickListener(null);
    tomorrowView = null;
    nextWeekView.setOnClickListener(null);
    nextWeekView = null;
    pickDateView.setOnClickListener(null);
    pickDateView = null;
  }
}

/*
 * Attaches a MainToolbar to the views in its layout and detaches it again. The constructor stores
 * each required child on the target and gives the back, filter and search buttons debouncing click
 * listeners. All three call the single onViewClicked(View), which tells them apart by id. unbind()
 * reverses this once; calling it again throws.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class MainToolbar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind().
   */
  private MainToolbar target;

  /**
   * The three buttons are kept as plain Views only so unbind() can remove their listeners.
   */
  private View viewBack;

  private View viewFilter;

  private View viewSearch;

  public MainToolbar_ViewBinding(final MainToolbar target, View source) {
    this.target = target;

    View view;
    // Each button is looked up as a View, cast for the typed field, then reused as the listener
    // host; a missing id or a wrong type makes the required lookup throw.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners pass the clicked view through unchanged, so the target's switch on
        // getId() is what picks the action.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.lnlTitle = Utils.findRequiredViewAsType(source, R.id.lnl_title, "field 'lnlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onViewClicked'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", ImageButton.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The Toolbar widget stored here is what MainToolbar.getToolBar() returns to callers.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar_container, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes any later unbind() fail the null check.
    MainToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.lnlTitle = null;
    target.btnFilter = null;
    target.btnSearch = null;
    target.toolBar = null;

    // Dropping the listeners breaks the reference from each button back to the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}

/*
 * Binds five buttons of FirstConditionSearchView. The constructor finds each button in the source
 * view, stores it in the target's field, and sends its clicks through a debouncing listener to the
 * target's single onViewClicked method. That method tells the buttons apart by the View it
 * receives. Each button is also kept in a private field so unbind can detach its listener later.
 * unbind may run once: it nulls the target's fields, clears the listeners and drops the saved
 * views.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstConditionSearchView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a second unbind call checks it to detect that bindings were
   * already cleared.
   */
  private FirstConditionSearchView target;

  private View btnAllView;

  private View btnFromView;

  private View btnToView;

  private View btnSubjectView;

  private View btnMoreConditionView;

  public FirstConditionSearchView_ViewBinding(FirstConditionSearchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    btnAllView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive before its
    // re-enable step has run, so quick repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_from, "field 'btnFrom' and method 'onViewClicked'");
    target.btnFrom = Utils.castView(view, R.id.btn_from, "field 'btnFrom'", Button.class);
    btnFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to, "field 'btnTo' and method 'onViewClicked'");
    target.btnTo = Utils.castView(view, R.id.btn_to, "field 'btnTo'", Button.class);
    btnToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subject, "field 'btnSubject' and method 'onViewClicked'");
    target.btnSubject = Utils.castView(view, R.id.btn_subject, "field 'btnSubject'", Button.class);
    btnSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_condition, "field 'btnMoreCondition' and method 'onViewClicked'");
    // Unlike the other four, this view is cast to ImageButton, and castView throws if the layout
    // holds a different type under that id.
    target.btnMoreCondition = Utils.castView(view, R.id.btn_more_condition, "field 'btnMoreCondition'", ImageButton.class);
    btnMoreConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstConditionSearchView target = this.target;
    // A second unbind fails here instead of reaching the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnFrom = null;
    target.btnTo = null;
    target.btnSubject = null;
    target.btnMoreCondition = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnFromView.setOnClickListener(null);
    btnFromView = null;
    btnToView.setOnClickListener(null);
    btnToView = null;
    btnSubjectView.setOnClickListener(null);
    btnSubjectView = null;
    btnMoreConditionView.setOnClickListener(null);
    btnMoreConditionView = null;
  }
}

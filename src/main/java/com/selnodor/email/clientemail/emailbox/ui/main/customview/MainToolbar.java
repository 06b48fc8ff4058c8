/*
 * Toolbar view for the main mail screen that shows a title, an optional second line and back,
 * filter and search buttons. getLayoutResource() names the layout used for its children. Filter
 * and search taps go through onViewClicked to the ToolbarListener given to setToolBarListener(),
 * which has to be set before either button is tapped. setFilterType and setSecondTitle both drive
 * the second line, each with its own rule for when it is shown.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.BaseRelativeView;
import com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox;

import filter.MailFilter;

public class MainToolbar extends BaseRelativeView {

  /**
   * Receives filter and search taps; it is supplied from outside through setToolBarListener().
   */
  private ToolbarListener toolbarListener;

  public interface ToolbarListener {
    void onSearchClick();

    void onFilterClick();
  }

  @BindView(R.id.btn_back)
  ImageButton btnBack;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.tv_title_2)
  TextView tvTitle2;

  @BindView(R.id.lnl_title)
  LinearLayout lnlTitle;

  @BindView(R.id.btn_filter)
  ImageButton btnFilter;

  @BindView(R.id.btn_search)
  ImageButton btnSearch;

  @BindView(R.id.tool_bar_container)
  Toolbar toolBar;

  public MainToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void setupViews() {
    // The toolbar is only hosted by the main activity
    MainActivityMailBox activity = (MainActivityMailBox) getContext();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.tool_bar_main;
  }

  public Toolbar getToolBar() {
    return toolBar;
  }

  @OnClick({R.id.btn_back, R.id.btn_filter, R.id.btn_search})
  public void onViewClicked(View view) {
    // The clicked view's id picks the listener method; filter and search each map to exactly one
    // callback.
    switch (view.getId()) {
      case R.id.btn_filter:
        toolbarListener.onFilterClick();
        break;
      case R.id.btn_search:
        toolbarListener.onSearchClick();
        break;
    }
  }

  public void setFilterType(MailFilter filter) {
    // The second line is hidden only for MailFilter.ALL. For UN_READ, FLAGGED and WITH_ATTACHMENTS
    // it shows the matching string, e.g. FLAGGED shows R.string.flagged_mail; a value with no case
    // makes it visible but keeps whatever text it had.
    tvTitle2.setVisibility(filter == MailFilter.ALL ? View.GONE : View.VISIBLE);
    switch (filter) {
      case UN_READ:
        tvTitle2.setText(R.string.unread_mail);
        break;
      case FLAGGED:
        tvTitle2.setText(R.string.flagged_mail);
        break;
      case WITH_ATTACHMENTS:
        tvTitle2.setText(R.string.attach_mail);
        break;
    }
  }

  /**
   * Unlike setFilterType, visibility here follows the text itself: null or empty hides the line,
   * anything else shows it.
   */
  public void setSecondTitle(String text) {
    tvTitle2.setText(text);
    tvTitle2.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public void setTitle(String title) {
    tvTitle.setText(title);
  }

  public void setToolBarListener(ToolbarListener toolBarListener) {
    this.toolbarListener = toolBarListener;
  }
}

/*
 * Navigation drawer row that shows an icon and a title, set from XML attributes or from setters.
 * readAttributes pulls icon, text and tint from the NavigationItem styleable and setupViews
 * applies them. invalidate() recolours the row from its selection state: the current theme colour
 * when selected, otherwise the configured tint or no filter, with a fixed dark text colour.
 * setSelected triggers that recolour.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.ThemeObj;
import com.selnodor.email.clientemail.emailbox.ui.customview.BaseRelativeView;
import com.selnodor.email.clientemail.emailbox.ui.theme.ThemeUtils;


public class NavigationItem extends BaseRelativeView {

  /**
   * -1 marks an icon or tint that was not supplied; setupViews and invalidate both check for it
   * before using the id.
   */
  private int iconResId = -1;
  private String title;
  private int tintResId = -1;

  @BindView(R.id.nav_icon)
  ImageView navIcon;

  @BindView(R.id.nav_text)
  TextView navText;

  public NavigationItem(Context context) {
    super(context);
  }

  public NavigationItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void readAttributes(AttributeSet attrs) {
    // A TypedArray must be recycled once read, and the finally block does this even if a lookup
    // throws.
    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
        R.styleable.NavigationItem, 0, 0);

    try {
      // Attribute indices: 0 = icon, 1 = text, 2 = tint
      iconResId = typedArray.getResourceId(0, -1);
      title = typedArray.getString(1);

      tintResId = typedArray.getResourceId(2, -1);

    } finally {
      typedArray.recycle();
    }
  }

  @Override
  protected void setupViews() {
    // Any exception while applying icon, tint or text is swallowed, so a bad resource id leaves
    // the row partly set up instead of failing.
    try {
      if (iconResId != -1) {
        navIcon.setImageDrawable(getResources().getDrawable(iconResId));
      }
      if (tintResId != -1) {
        navIcon.setColorFilter(getResources().getColor(tintResId));
      }
      navText.setText(title);
    } catch (Exception e) {}
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.item_navigation;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Overridden so every redraw request also reapplies selection colours; e.g. a selected row takes
   * the theme's getIdColor() colour for both icon and text.
   */
  @Override
  public void invalidate() {
    super.invalidate();
    ThemeObj themeObj = ThemeUtils.getCurrentTheme();
    if (isSelected()) {
      int color = ContextCompat.getColor(getContext(), themeObj.getIdColor());
      navIcon.setColorFilter(color);
      navText.setTextColor(color);
    } else {
      // An unselected row keeps the tint it was given, or none.
      if (tintResId != -1) {
        navIcon.setColorFilter(getResources().getColor(tintResId));
      } else {
        navIcon.clearColorFilter();
      }
      navText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_text_3));
    }
  }

  /**
   * A res of -1 is ignored and keeps the current icon.
   */
  public void setNavIcon(int res) {
    if (res != -1) {
      navIcon.setImageResource(res);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    // Calls invalidate() so the icon and text colours change together with the selection.
    super.setSelected(selected);
    invalidate();
  }

  /**
   * Only colours the icon now and leaves tintResId unchanged, so the next invalidate() on an
   * unselected row goes back to the attribute tint.
   */
  public void setTint(int resId) {
    if (resId != -1) {
      navIcon.setColorFilter(getResources().getColor(resId));
    }
  }

  /**
   * Keeps the field in step so getTitle() returns what is displayed.
   */
  public void setTitle(String title) {
    this.title = title;
    navText.setText(title);
  }
}

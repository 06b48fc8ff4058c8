/*
 * Paints a RefreshIndicator as a strip along the top of this view; the indicator takes its colors,
 * bounds and start or stop state from here. Layout sizes the indicator to the full width and a
 * height of four density-independent pixels. draw paints the view first and then the indicator
 * over it, and setRefreshing starts or stops the indicator only when the state changes.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HorizontalRefreshLayout extends View {
    private RefreshIndicator indicator;
    private boolean refreshing = false;
    private static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
    private int indicatorHeight;

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clearing this flag makes sure the view's drawing runs, so the indicator gets painted.
        setWillNotDraw(false);
        indicator = new RefreshIndicator(this);
        // Four dp in pixels: at density 2.0 this is 8 px, and the int cast truncates fractions
        // toward zero.
        indicatorHeight = (int) (getResources().getDisplayMetrics().density * 4);
        TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        // Enabled defaults to true when the layout leaves the attribute out.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    /**
     * Takes color resource ids and resolves them to color values before passing them to the
     * indicator.
     */
    public void setColorSchemeColors(int color1Resource, int color2Resource, int color3Resource, int color4Resource) {
        Resources resources = getResources();
        int color1 = resources.getColor(color1Resource);
        int color2 = resources.getColor(color2Resource);
        int color3 = resources.getColor(color3Resource);
        int color4 = resources.getColor(color4Resource);
        indicator.setColorSchemeColors(color1, color2, color3, color4);
    }

    @Override
    public void draw (Canvas canvas){
        super.draw(canvas);
        indicator.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        indicator.setBounds(0, 0, width, indicatorHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRefreshing(boolean refreshing) {
        // A call with the current value does nothing, so the indicator is never started or stopped
        // twice in a row.
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (refreshing) {
                indicator.start();
                Log.e("Progress", "Start" + this.refreshing);
            } else {
                indicator.stop();
                Log.e("Progress", "Stop" + this.refreshing);
            }
        }
    }
}

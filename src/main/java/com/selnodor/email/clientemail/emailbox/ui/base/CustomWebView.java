/*
 * A WebView that decides, on each touch and each overscroll, whether its parent may intercept
 * touch events. touchCount counts the pointers that are down, as seen in onTouchEvent. With two
 * pointers down the parent is blocked, so a pinch stays in this view. Otherwise onTouchEvent lets
 * the parent intercept only when the content fits in both directions. onOverScrolled hands events
 * back to the parent once scrolling is clamped at an edge.
 */
package com.selnodor.email.clientemail.emailbox.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    /**
     * Pointers currently down, counted from the action codes in onTouchEvent; a cancel resets it
     * to 0.
     */
    private int touchCount = 0;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);


        Log.d("MailDebug", "onOverScrolled computeVerticalScrollRange : " + computeVerticalScrollRange());
        Log.d("MailDebug", "onOverScrolled getMeasuredHeight : " + getMeasuredHeight());
        Log.d("MailDebug", "onOverScrolled scrollY : " + scrollY);

        Log.d("MailDebug", "onOverScrolled computeHorizontalScrollRange : " + computeHorizontalScrollRange());
        Log.d("MailDebug", "onOverScrolled getMeasuredWidth : " + getMeasuredWidth());
        Log.d("MailDebug", "onOverScrolled scrollX : " + scrollX);
        Log.d("MailDebug", "onOverScrolled clampedX : " + clampedX);
        Log.d("MailDebug", "onOverScrolled clampedY : " + clampedY);

        //scale out
        if (touchCount == 2) {
            requestDisallowInterceptTouchEvent(true);
        }
        //not scale out
        else if (computeVerticalScrollRange() > (getMeasuredHeight() + scrollY)
                && (computeHorizontalScrollRange() > (getMeasuredWidth() + scrollX)) &&
                scrollX != 0 && scrollY != 0) {
            // Reached when content still extends past the view to the right and below and neither
            // offset is 0. For example, a vertical range of 2000 with height 800 and scrollY 500
            // gives 2000 > 1300, so the parent stays blocked.
            requestDisallowInterceptTouchEvent(true);
        } else if (clampedX || clampedY) {
            // At a clamped edge the parent gets events back, so an outer scroll can take over.
            requestDisallowInterceptTouchEvent(false);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchCount++;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchCount--;
                break;
            case MotionEvent.ACTION_UP:
                touchCount--;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel brings no matching up events, so the count is reset instead of
                // decremented.
                touchCount = 0;
                break;
        }

        Log.d("MailDebug", "onTouchEvent computeVerticalScrollRange : " + computeVerticalScrollRange());
        Log.d("MailDebug", "onTouchEvent getMeasuredHeight : " + getMeasuredHeight());
        Log.d("MailDebug", "onTouchEvent getScrollY : " + getScrollY());

        Log.d("MailDebug", "onTouchEvent computeHorizontalScrollRange : " + computeHorizontalScrollRange());
        Log.d("MailDebug", "onTouchEvent getMeasuredWidth : " + getMeasuredWidth());
        Log.d("MailDebug", "onTouchEvent getScrollX: " + getScrollX());

        //scale out
        if (touchCount == 2) {
            requestDisallowInterceptTouchEvent(true);
        }
        //not scale out
        else if (computeVerticalScrollRange() <= getMeasuredHeight() &&
                computeHorizontalScrollRange() <= getMeasuredWidth()) {
            // Content that fits in both directions needs no scrolling here, so the parent may
            // intercept. A range of 800 against a height of 800 counts as fitting.
            requestDisallowInterceptTouchEvent(false);
        } else {
            requestDisallowInterceptTouchEvent(true);
        }

        // The intercept decision is made before the WebView handles the event, and its result is
        // returned unchanged.
        return super.onTouchEvent(event);
    }


}

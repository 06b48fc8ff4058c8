/*
 * Builds its spinner and status text in code, stacked and centred. One flag controls both the
 * spinner's visibility and whether touches are blocked.
 */
package com.selnodor.email.clientemail.emailbox.ui.signin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * Loading overlay shown while a sign-in runs: a spinner and the authenticating text. While it is
 * loading it takes every touch, so the form under it cannot be used.
 */
public class SplashScreenView extends LinearLayout {

    private final ProgressBar progressBar;
    private boolean isLoading;

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar);
        TextView tvStatus = new TextView(context);
        tvStatus.setText(R.string.msg_signing_in);
        addView(tvStatus);
    }

    /**
     * Starts the spinner when isLoading is true and stops it otherwise.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift when
        // loading changes.
        progressBar.setVisibility(isLoading ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only while loading. When idle, the normal LinearLayout handling decides, so
        // touches can reach the form underneath.
        return isLoading || super.onTouchEvent(event);
    }
}

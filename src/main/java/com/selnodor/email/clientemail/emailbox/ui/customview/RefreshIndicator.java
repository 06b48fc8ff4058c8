/*
 * Draws an animated progress strip inside a rectangle that a parent view owns. start records a
 * start time and asks for a redraw. Each draw works out the current step and fraction from the
 * elapsed time, paints the previous colour over the bounds, then a centred band of the current
 * colour, and asks for another frame. The loop keeps going only while running is true.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Horizontal progress strip: while running, each scheme colour in turn grows from the centre over
 * the previous one. The parent view calls draw; the strip redraws it until stopped.
 */
public class RefreshIndicator {
    /**
     * Length of one colour step. Elapsed time is split into whole steps plus a fraction of this
     * length.
     */
    private static final long STEP_MS = 500L;
    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int[] colors = {0xB3000000, 0x80000000, 0x4D000000, 0x1A000000};
    private long startTime;
    private boolean running;

    public RefreshIndicator(View parent) {
        this.parent = parent;
    }

    public void setColorSchemeColors(int color1, int color2, int color3, int color4) {
        colors = new int[]{color1, color2, color3, color4};
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void start() {
        // The guard stops a second start from resetting the animation time.
        if (!running) {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            parent.postInvalidate();
        }
    }

    public void stop() {
        running = false;
        parent.postInvalidate();
    }

    public void draw(Canvas canvas) {
        if (!running || bounds.isEmpty()) {
            return;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // With 1250 ms elapsed, step is 2 and fraction is 0.5: colour 1 fills the bounds and
        // colour 2 covers the middle half.
        int step = (int) (elapsed / STEP_MS);
        float fraction = (elapsed % STEP_MS) / (float) STEP_MS;
        // Adding colors.length before the modulo keeps the index non-negative, so at step 0 the
        // previous colour is the last one.
        paint.setColor(colors[(step + colors.length - 1) % colors.length]);
        canvas.drawRect(bounds, paint);
        float half = bounds.width() / 2f * fraction;
        paint.setColor(colors[step % colors.length]);
        canvas.drawRect(bounds.exactCenterX() - half, bounds.top, bounds.exactCenterX() + half,
                bounds.bottom, paint);
        // Asks for the next frame. Once stopped, draw returns early and asks for nothing, which
        // ends the loop.
        parent.postInvalidateOnAnimation();
    }
}

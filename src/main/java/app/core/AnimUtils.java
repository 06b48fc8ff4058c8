/*
 * Holds one shared fade for taps and a helper that slides a view vertically by its own height.
 */
package app.core;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class AnimUtils {

    // A short fade played on a tapped view.
    public static final Animation clickAnimation = new AlphaAnimation(0.4f, 1f);

    static {
        clickAnimation.setDuration(200);
    }

    // Slides the view in from below (show) or out downwards.
    public static void animateView(View view, boolean show) {
        // For a view 120 px high, showing moves it from 120 px below down to its place, and hiding
        // moves it from its place to 120 px below. Before layout the height is 0, so nothing
        // moves.
        TranslateAnimation slide = new TranslateAnimation(0, 0, show ? view.getHeight() : 0, show ? 0 : view.getHeight());
        slide.setDuration(250);
        // The animation neither keeps its end position nor changes visibility, so after sliding
        // out the view is drawn in place again unless it is hidden.
        view.startAnimation(slide);
    }
}

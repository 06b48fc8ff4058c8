/*
 * Holds one press fade, from full opacity to 60% over 150 ms, shared by every button that starts
 * it.
 */
package app.core;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shared view animations.
 */
public class AnimationHelper {
    /**
     * A short fade that marks a button press.
     */
    public static final Animation buttonClickAnimation = new AlphaAnimation(1f, 0.6f);

    static {
        buttonClickAnimation.setDuration(150);
    }
}

/*
 * Slides a view vertically by its own height over 300 ms. slideUp makes the view visible and moves
 * it up into place, while slideDown moves it down and leaves hiding it to the listener's end
 * event.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import core.ScreenType;

/**
 * Slides the main screen's status bar in from and out to the bottom.
 */
public class SlideAnimationUtils {
    /**
     * The CacheEntry.screenType code of a send result from a screen other than the detail one
     * (ImapMailService posts it).
     */
    public static final long SEND_MAIL_EVENT = ScreenType.OTHER;

    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Uses the laid-out height, so a view not yet measured has height 0 and appears without
        // motion.
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public static void slideDown(View view, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}

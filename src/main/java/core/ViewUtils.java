/*
 * Fades a view in or out by animating its alpha over a fixed time.
 */
package core;

import android.view.View;

/**
 * View visibility changes with a short fade.
 */
public class ViewUtils {
    private static final long FADE_MS = 200;

    /**
     * Shows the view fading in from transparent, or fades it out and then hides it.
     */
    public static void setVisibleWithFade(final View view, boolean visible) {
        // Cancelling first stops a running fade-out's end action from hiding a view that is now
        // being shown.
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(FADE_MS);
        } else {
            view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> {
                view.setVisibility(View.GONE);
                // Alpha goes back to 1 once hidden, so a later plain setVisibility shows the view
                // opaque.
                view.setAlpha(1f);
            });
        }
    }
}

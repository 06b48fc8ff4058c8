/*
 * Builds a large white letter, centred on a partly see-through dark square. It adds the letter to
 * the window manager as a separate window, layered over the activity's own window.
 */
package widget;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The big letter shown in the middle of the screen while a finger moves over the letter side bar.
 */
public class LetterOverlayFactory {

    // Adds the overlay to the window (it must be removed before the window goes) and returns it.
    public static TextView create(LayoutInflater inflater, WindowManager windowManager) {
        TextView letter = new TextView(inflater.getContext());
        letter.setTextSize(48);
        letter.setTextColor(Color.WHITE);
        letter.setBackgroundColor(0x99000000);
        letter.setGravity(Gravity.CENTER);
        letter.setMinWidth(160);
        letter.setMinHeight(160);
        // The window is neither touchable nor focusable, so touches and key events pass to the
        // window beneath and the side bar keeps getting the finger moves. TRANSLUCENT keeps the
        // alpha of the background colour.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(letter, params);
        return letter;
    }
}

/*
 * Static helpers that the screens call directly for views, the soft keyboard, click debouncing,
 * dialog fragments, text styling and avatars. The only shared state is the click-time array. All
 * three debounce methods pass through tooSoon, which reads and updates one slot of that array.
 * Letter avatars come from the nested LetterDrawable, which paints a coloured circle with a single
 * letter on it. Network images are handed to Glide instead.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

/**
 * View helpers shared by the screens: visibility, keyboard, click debouncing, dialogs, letter
 * avatars and Glide image loading.
 */
public class AppUtils {
    /**
     * Width of the debounce window used by tooSoon for every slot.
     */
    private static final long CLICK_INTERVAL_MS = 500;
    // Last accepted time per debounce: isFastClick, isFastDoubleClick, isBlocked.
    private static final long[] lastClickTimes = {-CLICK_INTERVAL_MS, -CLICK_INTERVAL_MS, -CLICK_INTERVAL_MS};
    /**
     * Palette for letter avatars; LetterDrawable indexes it by the hash of the trimmed text.
     */
    private static final int[] LETTER_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935, 0xFF00897B};

    /**
     * Null entries in views are skipped, so callers can pass views that may not be inflated.
     */
    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    /**
     * Same behaviour as setViewsVisibility, including skipping nulls.
     */
    public static void setVisibility(int visibility, View... views) {
        setViewsVisibility(visibility, views);
    }

    public static void setViewsBackground(int backgroundRes, View... views) {
        for (View view : views) {
            if (view != null) view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Even and odd rows get different backgrounds.
     */
    public static void setRowBackground(Context context, boolean even, View view) {
        // An even row gets white and an odd row gets the fixed light tint. Only the flag decides
        // the colour.
        view.setBackgroundColor(even ? Color.WHITE : 0xFFF5F5F5);
    }

    // ----------------- Keyboard -----------------

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still carries the window token that
        // hideSoftInputFromWindow needs.
        if (focus == null) focus = activity.getWindow().getDecorView();
        hideKeyboard(activity, focus);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the view is null, since there is then no window token to hide from.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void dismissKeyboard(Context context) {
        // A non-Activity context has no window, so the call does nothing.
        if (context instanceof Activity) hideSoftInput((Activity) context);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ----------------- Clicks -----------------

    private static synchronized boolean tooSoon(int slot) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTimes[slot] < CLICK_INTERVAL_MS) return true;
        lastClickTimes[slot] = now;
        return false;
    }

    /**
     * True for a click less than 500 ms after the last accepted one.
     */
    public static boolean isFastClick() {
        return tooSoon(0);
    }

    public static boolean isFastDoubleClick() {
        // Uses its own slot, so it never shares timing with isFastClick or isBlocked.
        return tooSoon(1);
    }

    /**
     * True while an action taken less than 500 ms ago blocks the next one.
     */
    public static boolean isBlocked() {
        return tooSoon(2);
    }

    // ----------------- Dialogs -----------------

    public static void showDialog(Context context, DialogFragment dialog, String tag) {
        // Any context that is not a FragmentActivity shows nothing.
        if (context instanceof FragmentActivity) showDialogFragment((FragmentActivity) context, dialog, tag);
    }

    /**
     * Shows the dialog unless the activity has already saved its state.
     */
    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialog, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Showing after state is saved would make the fragment commit throw. In that case the
        // dialog is skipped silently and is not queued.
        if (!fm.isStateSaved()) dialog.show(fm, tag);
    }

    // ----------------- Text -----------------

    public static void applyFonts(TextView... views) {
        for (TextView view : views) {
            Typeface current = view.getTypeface();
            // Keeps the view's current bold or italic style and swaps only the family. A view with
            // no typeface falls back to NORMAL.
            view.setTypeface(Typeface.create(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle()));
        }
    }

    /**
     * One line each, cut at the end.
     */
    public static void initTextViews(TextView... views) {
        for (TextView view : views) {
            // Single-line mode is what makes the END ellipsis apply, because the text cannot wrap.
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public static void alignViews(TextView first, TextView second) {
        // Same as initTextViews on both views.
        initTextViews(first, second);
    }

    public static void adjustNameAndEmailViews(TextView name, TextView email) {
        initTextViews(name, email);
    }

    // ----------------- Avatars and images -----------------

    /**
     * A circle with the text's first letter, its colour picked by the text.
     */
    public static Drawable createLetterDrawable(String text) {
        return new LetterDrawable(text);
    }

    /**
     * Same result as createLetterDrawable; setAvatarLetter, setLetterImage and showThumbnail
     * likewise all end in setLetterAvatar.
     */
    public static Drawable createProfileDrawable(String text) {
        return createLetterDrawable(text);
    }

    public static void setLetterAvatar(ImageView view, String text) {
        // The view is made visible first, because a caller may have hidden it earlier.
        view.setVisibility(View.VISIBLE);
        view.setImageDrawable(createLetterDrawable(text));
    }

    public static void setAvatarLetter(ImageView view, String text) {
        setLetterAvatar(view, text);
    }

    public static void setLetterImage(ImageView view, String text) {
        setLetterAvatar(view, text);
    }

    public static void showThumbnail(ImageView view, String text) {
        setLetterAvatar(view, text);
    }

    public static void loadImage(Context context, String path, ImageView view) {
        // Glide.with(context) ties the request to that context's lifecycle, so the load stops when
        // the screen goes away.
        Glide.with(context).load(path).into(view);
    }

    /**
     * A round image from the url; the placeholder stays while loading and when it fails.
     */
    public static void loadAvatar(Context context, String url, ImageView view, Drawable placeholder) {
        // The same drawable serves as both placeholder and error image. circleCrop makes the
        // loaded picture round to match the letter avatars.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
    }

    public static void loadThumbnail(Context context, String url, ImageView view, Drawable placeholder) {
        loadAvatar(context, url, view, placeholder);
    }

    /**
     * A drawable without bounds of its own: draw sizes the circle and the letter from whatever
     * bounds the ImageView gives it.
     */
    static class LetterDrawable extends Drawable {
        final String letter;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(String source) {
            String trimmed = source == null ? "" : source.trim();
            // Null, empty or blank text shows "?"; otherwise it shows the first character of the
            // trimmed text, upper-cased.
            letter = trimmed.isEmpty() ? "?" : trimmed.substring(0, 1).toUpperCase();
            // The remainder of the hash divided by 6 lies between -5 and 5, and Math.abs brings it
            // into 0..5. The same text therefore always gets the same colour.
            circle.setColor(LETTER_COLORS[Math.abs(trimmed.hashCode() % LETTER_COLORS.length)]);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The circle fits the shorter side, so non-square bounds still draw a round shape.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle);
            // The letter's height follows the radius: a 96 px square gives radius 48 and text size
            // 48.
            text.setTextSize(radius);
            // The ascent is negative and the descent positive, so subtracting half their sum
            // lowers the baseline until the glyph is centred vertically.
            canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
            // Both paints take the alpha, so the letter fades together with the circle.
            circle.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The filter tints only the circle, and the letter keeps its white paint.
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The area outside the circle is transparent, so the drawable cannot report itself as
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

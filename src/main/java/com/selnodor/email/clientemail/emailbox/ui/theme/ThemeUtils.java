/*
 * Returns one fixed theme object, built once from a header drawable, a sign-out button drawable
 * and a colour. Every caller gets the same instance.
 */
package com.selnodor.email.clientemail.emailbox.ui.theme;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.ThemeObj;

/**
 * The app's colour theme; there is one.
 */
public class ThemeUtils {
    private static final ThemeObj DEFAULT_THEME =
            new ThemeObj(R.drawable.bg_header_nav, R.drawable.bg_sign_out_button, R.color.theme_color_22);

    public static ThemeObj getCurrentTheme() {
        return DEFAULT_THEME;
    }
}

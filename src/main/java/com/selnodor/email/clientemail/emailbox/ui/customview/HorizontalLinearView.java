/*
 * A LinearLayout that lays children left to right and wraps its content; MultiLetterMailsView uses
 * one per row of chips.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.widget.LinearLayout;

public class HorizontalLinearView extends LinearLayout {
    public HorizontalLinearView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

}

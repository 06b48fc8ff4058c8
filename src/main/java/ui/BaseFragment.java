/*
 * DialogFragment base whose onCreate sets STYLE_NO_TITLE while keeping the theme getTheme()
 * returns.
 */
package ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }
}

package ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; getTheme() supplies the theme.
        setStyle(1, getTheme());
    }
}

package ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseFragment extends DialogFragment {
    @Override
    public void h1(Bundle savedInstanceState) {
        super.h1(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; K2() supplies the theme.
        setStyle(1, K2());
    }
}

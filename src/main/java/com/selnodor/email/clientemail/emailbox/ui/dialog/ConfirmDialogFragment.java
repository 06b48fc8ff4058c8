/*
 * Shows a dialog with a title and a checkbox, and calls a listener when the user confirms.
 * onCreate reads the title from the "BUNDLE_KEY_TITLE" argument. onCreateView then inflates the
 * layout and binds the views, and initViews writes the title and calls showConfirmCheckBox, which
 * subclasses can override to change the checkbox. Both buttons dismiss the dialog; only OK
 * notifies the listener, and it does so before dismissing.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import ui.DelayedLoadFragment;

/**
 * Class common dialog confirm for some action delete, spam,...
 */
public class ConfirmDialogFragment extends DelayedLoadFragment {
    /**
     * Public so subclasses can check its state after OK is pressed.
     */
    @BindView(R.id.cb_confirm)
    public CheckBox cbConfirm;
    @BindView(R.id.tv_title_confirm)
    TextView tvTitleConfirm;
    private OnConfirmListener listener;
    /**
     * Stays the empty string when the fragment has no arguments.
     */
    private String title = "";
    Unbinder unbinder;

    public ConfirmDialogFragment() {
    }

    /**
     * Call only after ButterKnife binding in onCreateView, because the bound views are null before that.
     */
    public void initViews(View rootView) {
        tvTitleConfirm.setText(title);
        showConfirmCheckBox();
    }

    /**
     * Subclasses override this to hide the checkbox instead; initViews calls it on every view
     * creation.
     */
    public void showConfirmCheckBox() {
        cbConfirm.setVisibility(View.VISIBLE);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("BUNDLE_KEY_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so cbConfirm and tvTitleConfirm must not be touched after
        // this.
        unbinder.unbind();
    }

    @OnClick
    public void onTvCancelClicked() {
        dismiss();
    }

    @OnClick
    public void onTvOkClicked() {
        // The listener is optional; with none set, OK just closes the dialog.
        if (listener != null) listener.onConfirm();
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

/*
 * A popup dialog that lists four mail filters, highlights the current one and reports the one the
 * user taps. newInstance puts the current filter and the screen name in the arguments, and
 * onCreate reads them back. onCreateView binds and styles the buttons, and onStart sizes the
 * window to its content and pins it to the top center. A tap on any filter notifies the
 * FilterSelectListener, if one is set, and then dismisses. On the draft screen the unread option
 * and its divider are hidden and two buttons get other backgrounds.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import app.core.AppLogger;
import app.core.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import ui.DelayedLoadFragment;

import filter.MailFilter;

public class FilterSelectDialogFragment extends DelayedLoadFragment {

    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_attachment)
    Button btnAttachment;
    @BindView(R.id.btn_flagged)
    Button btnFlagged;
    @BindView(R.id.btn_unread)
    Button btnUnread;
    @BindView(R.id.div_un_read)
    View divUnread;

    @BindDrawable(R.drawable.paperclip_active)
    Drawable icAttachActive;
    @BindDrawable(R.drawable.paperclip)
    Drawable icAttachNomal;
    @BindDrawable(R.drawable.bookmark_active)
    Drawable icFlagActive;
    @BindDrawable(R.drawable.bookmark)
    Drawable icFlagNomal;
    @BindDrawable(R.drawable.folder_multiple_active)
    Drawable icFolderActive;
    @BindDrawable(R.drawable.folder_multiple)
    Drawable icFolderNomal;
    @BindDrawable(R.drawable.circle_outline_active)
    Drawable icUnreadActive;
    @BindDrawable(R.drawable.circle_outline)
    Drawable icUnreadNomal;
    /**
     * currentFilter and currentScreen are filled only in onCreate, from the arguments.
     */
    private MailFilter currentFilter;
    private FilterSelectListener filterListener;
    private String currentScreen;
    private Unbinder unbinder;

    /**
     * The draft check runs after binding because it touches bound views. It relies on
     * currentScreen already being set in onCreate.
     */
    private void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        AppLogger.logDebug("FilterSelectDialogFragment", "CURR: " + currentScreen);
        if (isDraftScreen()) {
            AppUtils.setVisibility(View.GONE, btnUnread, divUnread);

            // With unread hidden, the flagged and attachment buttons get these selector
            // backgrounds in place of whatever the layout gives them.
            btnFlagged.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.retangle_white_selector));
            btnAttachment.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.retangle_white_light_selector));

        }
    }

    /**
     * newInstance and onCreate must use these same keys to store and read the arguments.
     */
    private static String filterTypeKey = "CUR_TYPE_MAIL_PARAMS";
    private static String screenKey = "CURR_SCREEN_FRM";

    public static FilterSelectDialogFragment newInstance(MailFilter currentFilter, String currentScreen) {

        Bundle bundle = new Bundle();
        FilterSelectDialogFragment retVal = new FilterSelectDialogFragment();
        bundle.putSerializable(filterTypeKey, currentFilter);
        // A String is Serializable, so it can go in through putSerializable; onCreate casts it
        // back from getSerializable.
        bundle.putSerializable(screenKey, currentScreen);
        retVal.setArguments(bundle);
        return retVal;
    }

    /**
     * Each button is compared with currentFilter. At most one button gets the theme color and the
     * active icon, and the rest get the normal look. For example, FLAGGED styles btnFlagged with
     * bookmark_active and leaves the other three normal. A null filter leaves all four normal.
     * btnUnread is styled even when it is hidden on the draft screen.
     */
    private void updateFilterButtons() {
        updateButtonTextColor(btnAll, currentFilter == MailFilter.ALL);
        updateButtonTextColor(btnUnread, currentFilter == MailFilter.UN_READ);
        updateButtonTextColor(btnFlagged, currentFilter == MailFilter.FLAGGED);
        updateButtonTextColor(btnAttachment, currentFilter == MailFilter.WITH_ATTACHMENTS);


        setButtonIcon(btnAll, currentFilter == MailFilter.ALL, icFolderActive, icFolderNomal);
        setButtonIcon(btnUnread, currentFilter == MailFilter.UN_READ, icUnreadActive, icUnreadNomal);
        setButtonIcon(btnFlagged, currentFilter == MailFilter.FLAGGED, icFlagActive, icFlagNomal);
        setButtonIcon(btnAttachment, currentFilter == MailFilter.WITH_ATTACHMENTS, icAttachActive, icAttachNomal);
    }

    /**
     * The window size and gravity are set here because the dialog window exists by now. Width and
     * height both wrap the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        Window dialogWindow = getDialog().getWindow();

        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * An exact match on the screen name given to newInstance. A null name yields false, because
     * equals is called on the literal.
     */
    public boolean isDraftScreen() {
        return "DraftMailFragment".equals(currentScreen);
    }

    public void setFilterListener(FilterSelectListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Uses getActivity as the color context, so the fragment must be attached when this is called.
     */
    public void updateButtonTextColor(Button textView, boolean isSelected) {
        textView.setTextColor(ContextCompat.getColor(getActivity()
                , isSelected ? R.color.theme_color_22 : R.color.black_tex_3));

    }

    /**
     * activeIcon is shown when selected and normalIcon otherwise, at the start side of the text.
     */
    public void setButtonIcon(Button textView, boolean isSelected, Drawable activeIcon, Drawable normalIcon) {
        // The intrinsic bounds spare a setBounds call. The other three drawable slots are set to
        // null, which removes any drawables there.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(!isSelected ? normalIcon : activeIcon, null, null, null);

    }

    /**
     * A host context that implements FilterSelectListener replaces any listener given earlier
     * through setFilterListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterSelectListener) {
            this.filterListener = (FilterSelectListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, so no button is highlighted and the draft
        // layout is not applied.
        if (getArguments() != null) {
            currentFilter = (MailFilter) getArguments().getSerializable(filterTypeKey);
            currentScreen = (String) getArguments().getSerializable(screenKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal;
        Dialog dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the popup without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        retVal = inflater.inflate(R.layout.all_type_mail_dialog, container, false);
        initViews(retVal);
        // Styling runs after initViews, because it needs the bound buttons and drawables.
        updateFilterButtons();

        return retVal;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Choosing the filter that is already active is still reported.
     */
    @OnClick({R.id.btn_all, R.id.btn_attachment, R.id.btn_flagged, R.id.btn_unread})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_all:
                if (this.filterListener != null) {
                    filterListener.onFilterSelected(MailFilter.ALL);
                }
                break;
            case R.id.btn_attachment:
                if (this.filterListener != null) {
                    filterListener.onFilterSelected(MailFilter.WITH_ATTACHMENTS);
                }
                break;
            case R.id.btn_flagged:
                if (this.filterListener != null) {
                    filterListener.onFilterSelected(MailFilter.FLAGGED);
                }
                break;
            case R.id.btn_unread:
                if (this.filterListener != null) {
                    filterListener.onFilterSelected(MailFilter.UN_READ);
                }
                break;
        }
        // Runs after every tap, listener or not, so the popup always closes once a filter is
        // picked.
        this.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so a detached host is not called.
        filterListener = null;
    }

    public interface FilterSelectListener {
        void onFilterSelected(MailFilter filter);
    }
}

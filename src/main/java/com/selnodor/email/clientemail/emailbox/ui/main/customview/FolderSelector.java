/*
 * Shows a list of the current account's folders in a dialog, one button per folder, so the user
 * can pick one; onCreateView uses getDialog and a click calls dismiss. newInstance puts the name
 * of the folder the dialog was opened for into the arguments, onCreate reads it back, and
 * onCreateView inflates the layout and calls initViews to build the buttons. Buttons are disabled
 * and greyed for that folder and for the folder types the rules below exclude. A click passes the
 * folder's apiName to the listener, which comes from the host context or
 * setOnFolderSelectedListener, and then closes the dialog.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;

import app.data.AccountManager;

import ui.DelayedLoadFragment;

import java.util.List;

public class FolderSelector extends DelayedLoadFragment {

    /**
     * May be null, and the click handler checks for that before calling it.
     */
    protected OnFolderSelectedListener folderSelectedListener;
    protected Unbinder unbinder;
    /**
     * Set only when arguments exist, and initViews compares it with each folder's apiName,
     * ignoring case.
     */
    protected String folderName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llAdd)
    LinearLayout linearLayout;

    /**
     * The folder name goes under BUNDLE_KEY_FOLDER_NAME, the same key onCreate reads back into
     * folderName.
     */
    public static FolderSelector newInstance(String folderName) {
        FolderSelector fragment = new FolderSelector();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_FOLDER_NAME", folderName);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.search_folder));
        // The list is read from the current account when the view is built, and if it is null no
        // buttons are added.
        List<EmailFolder> emailFolders = AccountManager.getCurrentAccount().listAnotherFolder;
        if (emailFolders != null) {
            for (EmailFolder folder : emailFolders) {
                // Folders of type 7 and 3 get no button, so they cannot be picked here.
                if (folder.folderType == 7
                        || folder.folderType == 3) {
                    continue;
                }
                Button nav = new Button(getContext());
                nav.setBackgroundResource(R.drawable.retangle_white_light_selector);
                nav.setTextColor(ContextCompat.getColor(getContext(), R.color.black_tex_3));
                ViewGroup.LayoutParams lparam =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                nav.setLayoutParams(lparam);
                nav.setText(folder.displayName);
                // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size
                // from being scaled a second time.
                nav.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small));
                nav.setAllCaps(false);
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);
                nav.setPadding(padding, padding, padding, padding);
                nav.setCompoundDrawablePadding(padding);
                nav.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                Drawable icon;
                // Each listed type has its own icon, while type 8 and any type without a case use
                // folder_multiple_active.
                switch (folder.folderType) {
                    case 1:
                        icon = ContextCompat.getDrawable(getContext(), 2131230918);
                        break;
                    case 2:
                        icon = ContextCompat.getDrawable(getContext(), 2131230956);
                        break;
                    case 4:
                        icon = ContextCompat.getDrawable(getContext(), 2131230893);
                        break;
                    case 5:
                        icon = ContextCompat.getDrawable(getContext(), 2131230960);
                        break;
                    case 6:
                        icon = ContextCompat.getDrawable(getContext(), 2131230970);
                        break;
                    case 8:
                    default:
                        icon = ContextCompat.getDrawable(getContext(), R.drawable.folder_multiple_active);
                        break;
                }
                // The folder the dialog was opened for is disabled first, whatever its type, and a
                // folderName of "Work" matches an apiName of "work".
                if (folderName.equalsIgnoreCase(folder.apiName)) {
                    nav.setEnabled(false);
                    nav.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                    // MULTIPLY with the grey colour tints the icon to match the greyed text.
                    icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Folders of type 4 or 2 are disabled whichever folder the dialog came from.
                    if (folder.folderType == 4) {
                        nav.setEnabled(false);
                        nav.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                    } else if (folder.folderType == 2) {
                        nav.setEnabled(false);
                        nav.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                    } else {
                        // from a folder of type 2, 3 or 4 a folder of type 5 cannot be chosen
                        int curFolderType = AccountManager.getFolderType(folderName);
                        // For example, when opened from a type-3 folder, a type-5 button is
                        // disabled, but when opened from a type-1 folder it stays enabled.
                        if ((curFolderType == 2
                                || curFolderType == 4
                                || curFolderType == 3)
                                && folder.folderType == 5) {
                            nav.setEnabled(false);
                            nav.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                            icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
                // The relative variant places the icon on the start side, which becomes the right
                // side in right-to-left layouts.
                nav.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                // The click handler reads the folder back from this tag to get its apiName.
                nav.setTag(folder);
                nav.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EmailFolder clickedFolder = (EmailFolder) view.getTag();
                                if (folderSelectedListener != null) {
                                    folderSelectedListener.onFolderSelected(clickedFolder.apiName);
                                }
                                // The listener is told first, and only if one is set. dismiss runs
                                // either way.
                                dismiss();
                            }
                        });
                linearLayout.addView(nav);
                // A divider follows every button, including the last one.
                View v = new View(getContext());
                v.setBackgroundResource(R.color.gray_light_div);
                // The divider is 2 raw pixels high, not dp.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                v.setLayoutParams(params);
                linearLayout.addView(v);
            }
        }
    }

    /**
     * onAttach replaces this value when the context implements the interface, and onDetach sets it back
     * to null.
     */
    public void setOnFolderSelectedListener(
            OnFolderSelectedListener onFolderSelectedListener) {
        this.folderSelectedListener = onFolderSelectedListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements the interface, and otherwise a
        // listener set earlier through the setter is kept.
        if (context instanceof OnFolderSelectedListener) {
            folderSelectedListener = (OnFolderSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderName = getArguments().getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // This removes the window's own title bar before the layout is inflated, and the layout's
        // tv_title shows the heading instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = layoutInflater.inflate(R.layout.folder_select, viewGroup, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The buttons and dividers added in code are removed while linearLayout is still bound,
        // because unbind nulls that field next.
        linearLayout.removeAllViews();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field means the fragment keeps no reference to the detached host, and it
        // also drops any listener given through the setter.
        folderSelectedListener = null;
    }

    /**
     * Receives the chosen folder's apiName, not its display name.
     */
    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderName);
    }
}

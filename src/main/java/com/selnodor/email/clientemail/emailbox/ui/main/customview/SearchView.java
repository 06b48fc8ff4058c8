/*
 * Collects search input and reports it through one SearchListener. Every action reads the current
 * state through the getters, so each callback carries the trimmed query, the condition type, both
 * checkboxes and the folder as they stand at that moment. The folder lives in the folder field and
 * the button label, both set through setFolder, which FolderSelector also uses. No callback is
 * made while no listener is set.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.core.AppUtils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.BaseRelativeView;

/**
 * Search bar of the search screen: the query, its condition (0 all, 1 from, 2 to, 3 subject) and
 * a second row with unread, flagged and the folder to search, picked with FolderSelector.
 */
public class SearchView extends BaseRelativeView implements FirstConditionSearchView.SearchConditionListener {

    private EditText edtSearch;
    private FirstConditionSearchView firstCondition;
    private View secondCondition;
    private CheckBox cbUnread;
    private CheckBox cbFlagged;
    private Button btnFolder;
    /**
     * Null until setFolder runs, and passed to the listener as it is, null included.
     */
    private String folder;
    private SearchListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        edtSearch = findViewById(R.id.edt_search);
        firstCondition = findViewById(R.id.first_condition);
        secondCondition = findViewById(R.id.ll_second_condition);
        cbUnread = findViewById(R.id.cb_unread);
        cbFlagged = findViewById(R.id.cb_flagged);
        btnFolder = findViewById(R.id.btn_search_folder);
        // This view receives the first row's condition type choices and its more-conditions tap.
        firstCondition.setFirstConditionSearchListener(this);
        findViewById(R.id.btn_search_clear).setOnClickListener(v -> {
            if (listener != null) listener.onClearRequested();
        });
        findViewById(R.id.btn_search_go).setOnClickListener(v -> {
            if (listener != null) listener.onSearchClicked(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
        });
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed. Returning false for other actions, or when there
            // is no listener, leaves the default editor handling in place.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || listener == null) return false;
            listener.onImeSearch(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
            return true;
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set through setText, so each change triggers
                // a suggestion search with the full current state.
                if (listener != null) listener.onSuggestionSearch(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
            }
        });
        // Checkbox changes report only the new value, not the whole query.
        cbUnread.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onUnreadChanged(checked);
        });
        cbFlagged.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onFlaggedChanged(checked);
        });
        btnFolder.setOnClickListener(v -> showFolderSelector());
    }

    private void showFolderSelector() {
        // The selector opens with the current folder, which may still be null.
        FolderSelector selector = FolderSelector.newInstance(folder);
        selector.setOnFolderSelectedListener(apiName -> {
            // The chosen name updates the field and label before the listener hears of it, so a
            // getFolder call from inside the listener already sees the new value.
            setFolder(apiName);
            if (listener != null) listener.onFolderChanged(apiName);
        });
        // This cast means the view must be hosted by a FragmentActivity.
        AppUtils.showDialogFragment((FragmentActivity) getContext(), selector, "FolderSelector");
    }

    @Override
    public void onConditionTypeSelected(int selectedType) {
        if (listener != null) listener.onSearchTypeChanged(selectedType);
    }

    @Override
    public void onMoreConditionClicked() {
        // Toggles the second row: visible becomes gone, and gone or invisible becomes visible.
        secondCondition.setVisibility(secondCondition.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void hideSecondCondition() {
        secondCondition.setVisibility(View.GONE);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getSearchString() {
        // Leading and trailing spaces are removed, so a query of only spaces becomes empty.
        return edtSearch.getText().toString().trim();
    }

    public int getSearchType() {
        return firstCondition.getSearchType();
    }

    public boolean isUnread() {
        return cbUnread.isChecked();
    }

    public boolean isFlagged() {
        return cbFlagged.isChecked();
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Keeps the field and the button label in step. It does not call the listener.
     */
    public void setFolder(String folder) {
        this.folder = folder;
        btnFolder.setText(folder);
    }

    public void setText(String text) {
        // The new text passes through the text watcher, so the listener receives
        // onSuggestionSearch for it.
        edtSearch.setText(text);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.search_view;
    }

    public interface SearchListener {
        void onClearRequested();

        void onImeSearch(String searchString, int type, boolean isUnread, boolean isFlagged, String folder);

        void onSuggestionSearch(String searchString, int type, boolean isUnread, boolean isFlagged, String folder);

        void onSearchClicked(String searchString, int type, boolean isUnread, boolean isFlagged, String folder);

        void onFlaggedChanged(boolean flagged);

        void onUnreadChanged(boolean unread);

        void onFolderChanged(String folder);

        void onSearchTypeChanged(int type);
    }
}

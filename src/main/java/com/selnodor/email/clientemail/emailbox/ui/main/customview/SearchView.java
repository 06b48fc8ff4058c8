package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;

import app.core.AppUtils;

/**
 * The search bar over the search results: the query, what it matches (0 all, 1 from, 2 to,
 * 3 subject), unread and flagged only, and the folder searched. Each change goes to the listener.
 */
public class SearchView extends LinearLayout {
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

    private final EditText edtSearch;
    private final View llSecondCondition;
    private final RadioGroup rgSearchType;
    private final CheckBox cbUnread;
    private final CheckBox cbFlagged;
    private final TextView tvFolder;
    private SearchListener listener;
    private String folder;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        edtSearch = findViewById(R.id.edt_search);
        llSecondCondition = findViewById(R.id.ll_second_condition);
        rgSearchType = findViewById(R.id.rg_search_type);
        cbUnread = findViewById(R.id.cb_unread);
        cbFlagged = findViewById(R.id.cb_flagged);
        tvFolder = findViewById(R.id.tv_search_folder);
        findViewById(R.id.btn_search_clear).setOnClickListener(v -> {
            if (listener != null) listener.onClearRequested();
        });
        findViewById(R.id.btn_search_go).setOnClickListener(v -> {
            if (listener != null) listener.onSearchClicked(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
        });
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || listener == null) return false;
            listener.onImeSearch(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
            return true;
        });
        edtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) llSecondCondition.setVisibility(VISIBLE);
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
                if (listener != null) listener.onSuggestionSearch(getSearchString(), getSearchType(), isUnread(), isFlagged(), folder);
            }
        });
        rgSearchType.setOnCheckedChangeListener((group, checkedId) -> {
            if (listener != null) listener.onSearchTypeChanged(getSearchType());
        });
        cbUnread.setOnCheckedChangeListener((v, checked) -> {
            if (listener != null) listener.onUnreadChanged(checked);
        });
        cbFlagged.setOnCheckedChangeListener((v, checked) -> {
            if (listener != null) listener.onFlaggedChanged(checked);
        });
        tvFolder.setOnClickListener(v -> chooseFolder());
    }

    private void chooseFolder() {
        FolderSelector selector = FolderSelector.newInstance(folder);
        selector.setOnFolderSelectedListener(apiName -> {
            setFolder(apiName);
            if (listener != null) listener.onFolderChanged(apiName);
        });
        AppUtils.showDialog(getContext(), selector, "FolderSelector");
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getSearchString() {
        return edtSearch.getText().toString().trim();
    }

    public int getSearchType() {
        int checked = rgSearchType.getCheckedRadioButtonId();
        return checked == R.id.rb_type_from ? 1 : checked == R.id.rb_type_to ? 2 : checked == R.id.rb_type_subject ? 3 : 0;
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

    public void setFolder(String folder) {
        this.folder = folder;
        tvFolder.setText(folder);
    }

    public void setText(String text) {
        edtSearch.setText(text);
    }

    public void hideSecondCondition() {
        llSecondCondition.setVisibility(GONE);
    }
}

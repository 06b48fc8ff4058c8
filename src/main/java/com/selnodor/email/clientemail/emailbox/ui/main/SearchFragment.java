/*
 * Provides the search overlay as a MailFragment with its own layout. Explicit searches, from the
 * search button or the keyboard action, go through searchEmails to the server with
 * listEmailListener as the callback. Suggestion text and filter toggles are written into a
 * FilterViewModel, whose results feed onListEmailsChanged. The folder filter follows the shared
 * view model's inboxTitle, and closing the search calls back into MainActivityMailBox.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import app.core.AppLogger;
import app.core.AppUtils;
import app.core.ContactUtils;
import app.core.NetworkUtils;
import app.core.ToastUtils;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.SearchView;

import emailbox.viewmodel.FilterViewModel;

import java.util.List;

public class SearchFragment extends MailFragment implements SearchView.SearchListener {
    @BindView(R.id.search_view)
    public SearchView searchView;

    private FilterViewModel filterViewModel;
    /**
     * Set when the suggestion query becomes empty and used up by the next onListUpdated, which
     * scrolls to the top once.
     */
    private boolean pendingScrollToTop;

    /**
     * Swipe-to-refresh handler: it drops the shown results and stops the swipe spinner, then
     * repeats the server search with the search view's current text and filters.
     */
    private void refreshSearch() {
        adapter.clearItems();
        mSwipeRefresh.setRefreshing(false);
        searchView.hideSecondCondition();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
        } else {
            searchEmails(searchView.getSearchString(), searchView.getSearchType(), searchView.isUnread(), searchView.isFlagged(), searchView.getFolder());
        }
    }

    private void setFolderFilter(String folder) {
        searchView.setFolder(folder);
    }

    private void searchEmails(String searchString, int type, boolean isUnread, boolean isFlagged, String folder) {
        // Both guards return before any progress UI appears, so an empty query or a missing
        // network leaves the list untouched.
        if (TextUtils.isEmpty(searchString)) {
            ToastUtils.showToast(getString(R.string.plz_input_text_to_search));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            return;
        }
        showHorizontalRefreshView();
        // The result arrives later through listEmailListener, which stops the refresh indicator.
        MainEmailUtils.searchEmails(searchString, type, isUnread, isFlagged, folder, listEmailListener);
        searchView.hideSecondCondition();
        AppUtils.hideSoftInput(getActivity());
    }

    public boolean onSearchBack() {
        ((MainActivityMailBox) getActivity()).onSearchDismissed();
        return false;
    }

    @Override
    public void onClearRequested() {
        // The back press goes through the activity, whose onBackPressed calls onSearchBack and
        // pops this fragment off the back stack.
        getActivity().onBackPressed();
        AppUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onImeSearch(String searchString, int type, boolean isUnread, boolean isFlagged, String folder) {
        AppLogger.debugArgs("SearchFragment onClickSearchIconFromKeyboard searchEmailsFromServer");
        searchEmails(searchString, type, isUnread, isFlagged, folder);
    }

    public void hideKeyboard() {
        ContactUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onSuggestionSearch(String searchString, int type, boolean isUnread, boolean isFlagged, String folder) {
        // Typing updates only the local filter query; no server request is made here.
        filterViewModel.query.setValue(searchString);
        if (TextUtils.isEmpty(searchString)) {
            pendingScrollToTop = true;
        } else {
            pendingScrollToTop = false;
        }
    }

    @Override
    public void onSearchClicked(String searchString, int type, boolean isUnread, boolean isFlagged, String folder) {
        searchEmails(searchString, type, isUnread, isFlagged, folder);
    }

    @Override
    public String getFolderName() {
        return getSharedViewModel().inboxTitle.getValue();
    }

    @Override
    protected int getMailboxType() {
        return getSharedViewModel().folderType;
    }

    @Override
    protected void onViewReady() {
        // Turns sync off for this fragment and starts with an empty query.
        needSync = false;
        searchView.setText("");
    }

    @Override
    protected void initListeners() {
        searchView.setListener(this);
        listEmailListener = new AccountCallback<List<Email>>() {

            @Override
            public void onSuccess(List<Email> listEmails) {
                // A successful result is used only while the fragment is visible. The list goes to
                // fillContactNames with the current folder filter and is not put into the adapter
                // here.
                if (isVisible()) {
                    AppLogger.debugArgs("MailFragment getListMails onSuccess ", listEmails.size(), getFolderName());
                    MainEmailUtils.fillContactNames(searchView.getFolder(), listEmails, false);
                    stopRefreshing();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                AppLogger.debugArgs("MailFragment getListMails onFailure", getFolderName(), msg);
                stopRefreshing();
            }
        };
        mSwipeRefresh.setOnRefreshListener(this::refreshSearch);
    }

    @Override
    protected void initView() {
        super.initView();
        hideKeyboard();
    }

    @Override
    public void onFlaggedChanged(boolean flagged) {
        // Each filter change first clears the selection, because selected emails may not be in the
        // new result set; the three methods below do the same.
        clearSelectedEmails();
        filterViewModel.flaggedOnly.setValue(flagged);
    }

    @Override
    public void onUnreadChanged(boolean unread) {
        clearSelectedEmails();
        filterViewModel.unreadOnly.setValue(unread);
    }

    @Override
    public void onFolderChanged(String folder) {
        clearSelectedEmails();
        filterViewModel.folderName.setValue(folder);
    }

    @Override
    public void onSearchTypeChanged(int type) {
        clearSelectedEmails();
        filterViewModel.filterType.setValue(type);
    }

    @Override
    protected void onListUpdated() {
        // Example: clearing the suggestion text sets the flag. The first list update after that
        // scrolls to position 0 and resets the flag, so later updates keep the scroll position.
        if (pendingScrollToTop) {
            pendingScrollToTop = false;
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(getActivity());
    }

    @Override
    protected void initViewModels() {
        // The folder filter tracks inboxTitle and is also set at once from the current value.
        getSharedViewModel().inboxTitle.observe(this, this::setFolderFilter);
        searchView.setFolder(getFolderName());

        // Scoped to this fragment, so the filter state lives as long as this search instance; the
        // folder is set before the results are observed.
        filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        filterViewModel.folderName.setValue(getFolderName());
        filterViewModel.results.observe(this, this::onListEmailsChanged);

        // Selection still goes through the shared emailMap, so the activity's action mode also
        // works on search results.
        sharedViewModel.emailMap.observe(this, this::onSelectedEmailsChange);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }
}

/*
 * Shows one mail folder as a list: emails observed from MailListViewModel fill a MailAdapter,
 * while server syncs, scroll paging, filtered loads and per-email actions go through
 * MainEmailUtils and ActionDispatcher. Subclasses supply the mailbox type and may override the
 * layout, the adapter and the onViewReady and onListUpdated hooks. onCreateView binds views,
 * builds the adapter, then adds listeners; onActivityCreated must set the activity-shared
 * InboxViewModel before initViewModels, because the folder name comes from its inboxTitle. The
 * load callbacks here only adjust the empty view, footer and refresh bars, while rows reach the
 * adapter in onListEmailsChanged. The shared emailMap holds the selection, and list updates are
 * held back while it is non-empty.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import app.core.AppLogger;
import app.core.CollectionUtils;
import app.core.ContactUtils;
import app.core.NetworkUtils;
import app.core.ToastUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.customview.CustomRecyclerView;
import com.selnodor.email.clientemail.emailbox.ui.customview.HorizontalRefreshLayout;
import com.selnodor.email.clientemail.emailbox.ui.customview.UndoSnackbar;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MainToolbar;

import action.ActionDispatcher;
import actionmode.MailFolderTracker;

import emailbox.viewmodel.InboxViewModel;
import emailbox.viewmodel.MailListViewModel;

import app.data.AccountManager;

import ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mailbox.EndlessScrollListener;
import filter.MailFilter;

public abstract class MailFragment extends Fragment implements MailAdapter.MailActionListener, BaseActivity.AccountLoadListener {

    /**
     * Stays true until the first email list emission is handled, and is set back to true on an
     * account switch; while it is true, an emission with fewer than 15 rows starts a server sync.
     */
    public boolean needSync = true;
    @BindView(R.id.recycler_view)
    CustomRecyclerView recyclerView;
    @BindView(R.id.horizontal_refresh_view)
    HorizontalRefreshLayout horizontalRefreshView;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefresh;
    protected MailAdapter adapter;
    /**
     * Activity-scoped model shared with sibling screens; it supplies the folder name (inboxTitle),
     * the current account and the selected-email map, so it must be set before getFolderName is
     * called.
     */
    public InboxViewModel sharedViewModel;

    /**
     * Created in initListeners; reset at each sync so page counting starts over.
     */
    private EndlessScrollListener loadMoreListener;
    private MailListViewModel viewModel;

    /**
     * Receives results of syncEmails; on success it sets needNotify so the next list emission
     * redraws every row.
     */
    private AccountCallback<List<Email>> syncEmailListener;
    /**
     * Receives results of paging and filtered loads; on success it posts hiding of the adapter's
     * loading footer.
     */
    public AccountCallback<List<Email>> listEmailListener;

    /**
     * Set when the filter changes and cleared by the next list emission, which scrolls to the top
     * once the new rows are in.
     */
    private boolean filterChanged = false;
    Unbinder unbinder;
    /**
     * Set after a sync succeeds, so the next list emission calls adapter.notifyDataSetChanged() once and clears it.
     */
    private boolean needNotify = false;

    protected int getLayoutId() {
        return R.layout.fragment_list_mail;
    }

    /**
     * Passed to MailListViewModel's factory; when it returns 7, snippet fetching uses the
     * account's inbox folder name instead of the current folder.
     */
    protected abstract int getMailboxType();

    public void hideHorizontalRefreshView() {
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.GONE);
            horizontalRefreshView.setRefreshing(false);
        }
    }

    /**
     * Shared failure path of both callbacks: shows the empty view, posts the footer into its
     * failed state and stops both refresh indicators.
     */
    private void handleListFailure(String error) {
        AppLogger.debugArgs("MailFragment getListEmail onFailure", getFolderName(), error);
        if(recyclerView != null) {
            recyclerView.showEmptyView();
        }
        postUpdateFooter();
        stopRefreshing();
    }

    /**
     * getListEmail successfully
     */
    private void handleListSuccess(List<Email> emails) {
        AppLogger.debugArgs("MailFragment getListEmail onSuccess ", emails.size(), getFolderName());
        // Only an empty result changes the view here; non-empty results are displayed through
        // onListEmailsChanged.
        if(emails.isEmpty() && recyclerView != null) {
            recyclerView.showEmptyView();
        }
        stopRefreshing();
    }

    /**
     * Used by long click and avatar click: the email's folder is recorded in MailFolderTracker and
     * the adapter's getSelectedEmails result is published to the shared emailMap, which triggers
     * onSelectedEmailsChange.
     */
    private void handleSelectingEmail(Email email) {
        AppLogger.debugArgs("MailFragment handleSelectingMultiEmails");
        MailFolderTracker.set(email.folderName);
        sharedViewModel.emailMap.setValue(adapter.getSelectedEmails());
    }

    /**
     * Must run after initView, because the scroll listener casts the recycler's layout manager to
     * LinearLayoutManager.
     */
    protected void initListeners() {
        listEmailListener = new AccountCallback<List<Email>>() {
            @Override
            public void onFailure(String errorMessage) {
                AppLogger.logDebug("SaSoft","onFailure errorMessage");
                // When the error text says the store was not connected and the network is up, a
                // sign-in with the current account starts with a no-op callback; the failure is
                // still shown either way.
                if (errorMessage != null && errorMessage.contains("Store was not connected !") && NetworkUtils.isNetworkAvailable()) {
                    AccountManager.signInWithCurrentAccount(ContactUtils.emptyCallback(Account.class));
                } 
                handleListFailure(errorMessage);
            }

            @Override
            public void onSuccess(List<Email> emails) {
                AppLogger.logDebug("SaSoft","getListEmailListener onSuccess emails.size() "+emails.size());
                AppLogger.logDebug("SaSoft","getListEmailListener onSuccess getFolderName "+getFolderName());
                postHideLoading();
                // Contact names are filled with false as the last argument here and with true in
                // the sync callback.
                MainEmailUtils.fillContactNames(getFolderName(), emails, false);
                handleListSuccess(emails);
                if(emails.isEmpty()) {
                    // An empty page still triggers fetching of missing snippets for the rows
                    // already in the adapter.
                    EmailActionHelper.fetchMissingSnippets(adapter.getItems(), getFolderName());
                }
            }
        };

        syncEmailListener = new AccountCallback<List<Email>>() {
            @Override
            public void onFailure(String errorMessage) {
                AppLogger.logDebug("SaSoft", "syncEmailListener onFailure : " + errorMessage);
                if (errorMessage != null && errorMessage.contains("Store was not connected !") && NetworkUtils.isNetworkAvailable()) {
                    AccountManager.signInWithCurrentAccount(ContactUtils.emptyCallback(Account.class));
                } 
                handleListFailure(errorMessage);
            }

            @Override
            public void onSuccess(List<Email> emails) {
                AppLogger.logDebug("SaSoft","syncEmailListener onSuccess emails.size() "+emails.size());
                AppLogger.logDebug("SaSoft","syncEmailListener onSuccess getFolderName "+getFolderName());
                needNotify = true;
                MainEmailUtils.fillContactNames(getFolderName(), emails, true);
                handleListSuccess(emails);
            }
        };


         mSwipeRefresh.setOnRefreshListener(this::onSwipeRefresh);

        loadMoreListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // Paging fires only once at least 12 items are loaded, so a short list never
                // requests more.
                if (totalItemsCount >= 12) {
                    loadMore(currentPage, totalItemsCount);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener); 
    }

    protected void initView() {
        AppLogger.debugArgs("MailFragment initView");
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
        }
        // The adapter starts empty, since rows come from onListEmailsChanged; its retry button
        // reruns the load-more check.
        adapter = createAdapter(new ArrayList<>(), this);
        adapter.setRetryClickListener(this::checkLoadMore);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stays in the full LOADING state until data or an error arrives.
        recyclerView.setState(CustomRecyclerView.State.LOADING);

        mSwipeRefresh.setColorSchemeResources(R.color.theme_color_22, R.color.purple,
                R.color.green, R.color.orange);
        horizontalRefreshView.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public void hideRecyclerLoading() {
        if(recyclerView != null) {
            recyclerView.hideLoading();
        }
    }

    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        return new MailAdapter(getActivity(), emails, listener);
    }

    /**
     * The swipe spinner is cleared at once and progress is shown by the horizontal bar instead;
     * offline, only a toast is shown.
     */
    private void onSwipeRefresh() {
        adapter.closeOpenSwipeLayout();
        mSwipeRefresh.setRefreshing(false);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            return;
        }
        showHorizontalRefreshView();
        // While an undo snackbar is showing, pending actions are cleared and the bar is stopped
        // after 2000 ms without loading anything.
        if(UndoSnackbar.isSnackbarShowing()) {
            ActionDispatcher.clearPendingActions();
            new Handler().postDelayed(this::stopRefreshing, 2000);
            return;
        }
        // With no filter, the database is cleared and a full sync runs; with a filter, only the
        // filtered list is reloaded.
        if (getFilterType() == MailFilter.ALL) {
            MainEmailUtils.clearDatabase();
            syncEmails(AccountManager.getCurrentAccount());
        } else {
            MainEmailUtils.loadFilteredEmails(getFilterType(), getFolderName(), listEmailListener);
        }
    }

    public void syncEmails(Account account) {
        AppLogger.debug("SaSoft", "begin syncEmails");
        // An invalid account leaves everything unchanged, including the indicators.
        if (AccountManager.isInvalidAccount(account)) {
            return;
        }
        AppLogger.debugArgs("MailFragment syncEmails", getFolderName());
        // Full LOADING state only when adapter.getItemCount() returns 0 and the recycler is bound; otherwise
        // the horizontal bar shows while rows stay visible.
        if (adapter != null && adapter.getItemCount() == 0 && recyclerView != null) {
            recyclerView.setState(CustomRecyclerView.State.LOADING);
        } else {
            showHorizontalRefreshView();
        }
        // Restarts page counting so paging after the sync begins again from the start.
        if(loadMoreListener != null) {
            loadMoreListener.reset();
        }
        // The adapter's current item count is passed along with the folder and account.
        MainEmailUtils.syncEmails(getFolderName(), adapter.getItemCount(), account, syncEmailListener);
    }

    public void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        hideHorizontalRefreshView();
    }

    public void setFilterTypeValue(MailFilter filterType) {
        viewModel.filter.setValue(filterType);
    }

    protected void clearSelectedEmails() {
        sharedViewModel.emailMap.setValue(new HashMap<String, Email>());
    }

    public MailFilter getFilterType() {
        MailFilter value = viewModel.filter.getValue();
        AppLogger.debugArgs("MailFragment getFilterType", value);
        // A filter that was never set counts as MailFilter.ALL.
        return value == null ? MailFilter.ALL : value;
    }

    /**
     * Retry path from the adapter's footer, using the same 12-item threshold as scrolling and the
     * listener's current page.
     */
    private void checkLoadMore(View view) {
        if (loadMoreListener == null) {
            return;
        }
        int itemCount = loadMoreListener.getLayoutManager().getItemCount();
        int currentPage = loadMoreListener.getCurrentPage();
        if (itemCount >= 12) {
            loadMore(currentPage, itemCount);
        }
    }

    /**
     * Posting through the recycler queues the adapter change on the UI thread instead of running
     * it inside the callback.
     */
    private void postHideLoading() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(this::hideAdapterLoading);
        }
    }

    private void hideAdapterLoading() {
        if (adapter != null)
            adapter.hideLoading();
    }

    private void notifyAdapterChangedDelayed() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same posting pattern; adapter.onLoadFailed puts the footer into its failed, retryable state.
     */
    private void postUpdateFooter() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(this::updateAdapterFooter);
        }
    }

    private void updateAdapterFooter() {
        if (adapter != null) {
            adapter.onLoadFailed();
        }
    }

    private void postShowLoading() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(this::showAdapterLoading);
        }
    }

    private void showAdapterLoading() {
        if (adapter != null) {
            adapter.showLoading();
        }
    }

    public String getFolderName() {
        // Reads inboxTitle from the shared model, so calling this before onActivityCreated sets
        // sharedViewModel throws a NullPointerException.
        return getSharedViewModel().inboxTitle.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is scoped to this fragment, while sharedViewModel comes from the provider of
        // getActivity().
        sharedViewModel = ViewModelProviders.of(getActivity()).get(InboxViewModel.class);
        // Registers for account load start, success and failure, which drive the horizontal bar.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setListener(this);
        }
        // Comes after sharedViewModel is set, because the factory needs the folder name.
        initViewModels();
    }

    public InboxViewModel getSharedViewModel() {
        return sharedViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debugArgs("MailFragment onCreateView", this.getClass().getSimpleName());
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: views are bound, the adapter and layout manager set, the subclass hook
        // runs, and only then are listeners added, since they need the layout manager.
        initView();
        onViewReady();
        initListeners();
        return view;
    }

    private MainToolbar getToolBar() {
        // Assumes the host is MainActivityMailBox; any other host throws ClassCastException.
        return ((MainActivityMailBox) getActivity()).toolBar;
    }

    protected void initViewModels() {
        // The folder name and mailbox type are fixed into the model when it is created; all
        // observers use this fragment as lifecycle owner.
        viewModel = ViewModelProviders.of(this, new MailListViewModel.Factory(getActivity().getApplication(), getFolderName(), getMailboxType())).get(MailListViewModel.class);
        viewModel.getEmailsData().observe(this, this::onListEmailsChanged);
        sharedViewModel.getAccountData().observe(this, this::onAccountChanged);
        viewModel.filter.observe(this, this::onFilterTypeChanged);
        sharedViewModel.emailMap.observe(this, this::onSelectedEmailsChange);
    }

    protected void onListEmailsChanged(List<Email> emails) {
        // A null emission is treated as an empty list.
        if (emails == null) {
            AppLogger.debug("SaSoft", "MailFragment onListEmailsChanged null");
            emails = new ArrayList<>();
        } else { 
            AppLogger.debug("SaSoft", "MailFragment onListEmailsChanged emails.size() " + emails.size());
        }
        // While any email is selected, emissions are dropped and the adapter keeps its old rows,
        // so the selection is not disturbed.
        if (!CollectionUtils.isEmpty(sharedViewModel.emailMap.getValue())) {
            AppLogger.debug("SaSoft", "MailFragment onListEmailsChanged do not update list because of selecting mode");
            return;
        }
        // The adapter receives its own copy of the list.
        adapter.updateItems(new ArrayList<>(emails));
        EmailActionHelper.clearSnippets(emails);
        Account account = AccountManager.getCurrentAccount();
        String folder = getFolderName();
        // Snippets are cleared, then missing ones are fetched for the new rows.
        EmailActionHelper.fetchMissingSnippets(emails, getMailboxType() == 7 ? account.getFolderNameInbox() : folder);
        // Example: with needSync true and 8 rows, a sync starts; later emissions skip this because
        // needSync is then false, until an account change sets it again.
        if(emails.size() < 15 && needSync) {
            syncEmails(AccountManager.getCurrentAccount());
        } 
        needSync = false;
        if (filterChanged) {
            scrollToTopImmediately();
            filterChanged = false;
        }
        if(needNotify) {
            this.adapter.notifyDataSetChanged();
            needNotify = false;
        }
        Log.d("SaSoft", "Display" + emails.size());
        onListUpdated();
    }

    /**
     * Subclass hook, called after each emission that reached the adapter.
     */
    protected void onListUpdated() {

    }

    /**
     * Jumps to the first row without animation.
     */
    protected void scrollToTopImmediately() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    protected void loadMore(int currentPage, int itemCount) {

        // Offline, the loading post is followed by the footer post, so the footer ends in its
        // failed, retryable state.
        if (!NetworkUtils.isNetworkAvailable()) {
            postShowLoading();
            postUpdateFooter();
            return;
        }
        postShowLoading();
        AppLogger.debugArgs("MailFragment onLoadMore", currentPage, itemCount);
        // round down to a whole number of pages of 15
        int nextPage = itemCount - itemCount % 15;
        // Example: 37 items give 37 - 37 % 15 = 30, and 45 items stay 45; currentPage is only
        // logged.
        MainEmailUtils.loadPage(getFolderName(), nextPage, getSharedViewModel().getAccountData().getValue(), listEmailListener);
    }

    /**
     * Applies the given action to all selected emails.
     */
    public void applyEmailAction(int action) {
        HashMap<String, Email> emailKeyMap = sharedViewModel.emailMap.getValue();
        // The selected emails come from the shared map's values; when the action completes, the
        // host's action mode is ended.
        List<Email> selectedEmails = new ArrayList<>(emailKeyMap.values());
        ActionDispatcher.performAction(getActivity(), getChildFragmentManager(), mSwipeRefresh,
                action, ContactUtils.extractEmailIds(selectedEmails),
                new ActionDispatcher.ActionCallback() {
                    @Override
                    public void onActionComplete(List<Email> emails) {
                        ((MainActivityMailBox) getActivity()).finishActionMode();
                    }
                });
    }

    @Override
    public void onAvatarClick(Email email) {
        handleSelectingEmail(email);
    }

    protected void onSelectedEmailsChange(HashMap<String, Email> emailKeyMap) {
        AppLogger.debugArgs("MailFragment onSelectedEmailsChange");
        // Nothing to do when both the selection and the list are empty.
        if (CollectionUtils.isEmpty(emailKeyMap) && CollectionUtils.isEmpty(adapter.getItems())) {
            return;
        }
        if (CollectionUtils.isEmpty(emailKeyMap)) {
            // Selection cleared: swipe is re-enabled, any adapter selection is dropped and all
            // rows are redrawn.
            adapter.setSwipeEnabled(true);
            if (!CollectionUtils.isEmpty(adapter.getSelectedEmails())) {
                adapter.clearSelection();
            }
            adapter.notifyDataSetChanged();
        } else {
            // Only the first selected email switches into selection mode: open swipes close at
            // once, swipe is disabled and rows are redrawn after 300 ms; further selections change
            // nothing here.
            if (emailKeyMap.size() == 1) {
                adapter.closeOpenSwipeLayoutImmediately();
                adapter.setSwipeEnabled(false);
                new Handler().postDelayed(this::notifyAdapterChangedDelayed, 300);
            }
        }
    }

    @Override
    public void onMailAction(int action, Email email) {
        List<Email> emails = Collections.singletonList(email);
        MailFolderTracker.set(email.folderName);
        ActionDispatcher.performAction(getActivity(), getChildFragmentManager(), mSwipeRefresh, action, ContactUtils.extractEmailIds(emails), new ActionDispatcher.ActionCallback() {
            @Override
            public void onActionComplete(List<Email> emails) {
                Email updatedEmail = emails.get(0);
                // Only for actions 3 and 1 is the row replaced with the first returned email;
                // other actions leave the adapter alone.
                List<Integer> list = Arrays.asList(3, 1);
                if (list.contains(action)) {
                    adapter.replaceEmail(updatedEmail);
                }
            }
        });
    }

    /**
     * Account loading events from BaseActivity map directly onto the horizontal bar.
     */
    @Override
    public void onLoadStarted() {
        showHorizontalRefreshView();
    }

    @Override
    public void onLoadSucceeded() {
        hideHorizontalRefreshView();
    }

    @Override
    public void onLoadFailed() {
        hideHorizontalRefreshView();
    }

    /**
     * Item clicked
     */
    @Override
    public void onMailClick(Email email) {
        AppLogger.debugArgs("MailFragment onItemClick");
        // Clicks are ignored when there is no adapter or adapter.getItemCount() returns 0.
        if (this.adapter == null || this.adapter.getItemCount() == 0) {
            return;
        }
        adapter.closeOpenSwipeLayoutImmediately();
        // The selection is cleared before the host opens the email, together with a selection
        // built from the email's position in the adapter.
        clearSelectedEmails();
        MainActivityMailBox activity = (MainActivityMailBox) getActivity();
        activity.onEmailSelected(email, ContactUtils.buildSelection(this.adapter, ContactUtils.findSelection(adapter, email)));
    }

    @Override
    public void onMailLongClick(Email email) {
        handleSelectingEmail(email);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which the null checks in the posting and refresh
        // methods rely on once the view is gone.
        unbinder.unbind();
    }

    /**
     * Redraws every row; does nothing without an adapter.
     */
    public void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Subclass hook run from onCreateView after initView and before initListeners.
     */
    protected void onViewReady() {

    }

    private void onAccountChanged(Account account) {

        AppLogger.debugArgs("MailFragment onAccountChanged");
        if (AccountManager.isInvalidAccount(account)) {
            AppLogger.debugArgs("MailFragment onAccountChanged : invalid");
            // Resetting lastAccountEmail, the last handled account email, makes the next
            // valid account count as new.
            sharedViewModel.lastAccountEmail = "";
        } else if (!TextUtils.equals(sharedViewModel.lastAccountEmail, account.getAccountEmail())) {
            hideHorizontalRefreshView();
            onChangedToNewAccount(account);
            sharedViewModel.lastAccountEmail = account.getAccountEmail();
        }
    }

    private void onFilterTypeChanged(MailFilter filterType) {
        AppLogger.debugArgs("MailFragment onChanged filterType", filterType);
        // Every filter change, ALL included, marks filterChanged and updates the toolbar; only a
        // filter other than ALL starts a filtered load, since ALL rows come from the observed
        // list.
        this.filterChanged = true;
        getToolBar().setFilterType(filterType);
        if (filterType != MailFilter.ALL) {
            showHorizontalRefreshView();
            MainEmailUtils.loadFilteredEmails(filterType, getFolderName(), listEmailListener);
        }
        scrollToTopImmediately();
        if (adapter != null) {
            this.adapter.closeOpenSwipeLayoutImmediately();
        }
    }

    private void onChangedToNewAccount(Account newAccount) {
        AppLogger.debugArgs("MailFragment onChangedToNewAccount");
        this.adapter.closeOpenSwipeLayoutImmediately();
        this.needSync = true;
        // Setting the filter to ALL fires onFilterTypeChanged through the observer; with needSync
        // true, the next emission syncs if it has fewer than 15 rows.
        setFilterTypeValue(MailFilter.ALL);
    }

    /**
     * Landscape turns the recycler's scrolling off, and any other orientation turns it on.
     */
    public void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setScrollingEnabled(false);
        } else {
            recyclerView.setScrollingEnabled(true);
        }
    }

    public void showHorizontalRefreshView() {
        AppLogger.debugArgs("MailFragment showHorizontalRefreshView", horizontalRefreshView);
        // The null check covers calls after the view has been unbound.
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.VISIBLE);
            horizontalRefreshView.setRefreshing(true);
        }
    }
}

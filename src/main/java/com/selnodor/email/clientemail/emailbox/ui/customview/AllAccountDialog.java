/*
 * Shows a dialog listing the stored accounts, where the user can switch to one, remove one or ask
 * to add another, and reports each outcome to an AccountDialogListener. setAccounts must run
 * before the view is created, because initViews hands that list to the adapter and both then share
 * it; removals change it in place. Switching calls AccountManager.signIn and starts a ten-second
 * CountDownTimer. A success or error callback cancels the timer; if the timer finishes first, it
 * makes the switch itself. Each path sets the current account, reports the change, hides the
 * loading indicator and dismisses.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import callback.AccountCallback;

import app.data.AccountManager;

import app.core.AppLogger;
import app.core.ContactUtils;
import app.core.TimeUtils;

import ui.DelayedLoadFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import java.util.ArrayList;
import java.util.List;

public class AllAccountDialog extends DelayedLoadFragment implements AccountMailAdapter.AccountActionListener {
    private Unbinder unbinder;
    private AccountDialogListener listener;
    private LinearLayoutManager layoutManager;
    private AccountMailAdapter adapter;
    /**
     * Fallback for a slow sign-in; either sign-in callback cancels it.
     */
    private CountDownTimer switchTimer;

    @BindView(R.id.rv_accounts)
    RecyclerView rvAllAccounts;

    private ArrayList<Account> accounts;
    /**
     * Email of the account already in use; choosing it again only closes the dialog. The empty
     * default stays when no arguments were set.
     */
    private String currentEmail = "";

    private void initViews(View view) {
        // The binder is released in onDestroyView; a new binding is made each time the view is
        // created.
        unbinder = ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getContext());
        rvAllAccounts.setLayoutManager(layoutManager);
        // Hands over the accounts list itself, so removals made in onRemoveRequested reach the
        // adapter through notifyDataSetChanged. If setAccounts was never called the adapter gets
        // null and shows zero rows.
        adapter = new AccountMailAdapter(getContext(), accounts);
        adapter.setListener(this);
        rvAllAccounts.setAdapter(adapter);
    }

    public static AllAccountDialog newInstance(String currentEmail) {
        AllAccountDialog fragment = new AllAccountDialog();
        Bundle args = new Bundle();
        // onCreate reads this same key back.
        args.putString("CURRENT_EMAIL_ACCOUNT", currentEmail);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateRecyclerViewHeight() {
        ViewGroup.LayoutParams params = rvAllAccounts.getLayoutParams();
        // More than three rows caps the list at a fixed dimension so it scrolls; three or fewer
        // wrap their content, so two accounts give a list exactly two rows tall.
        if (adapter != null && adapter.getItemCount() > 3)
            params.height = (int) getResources().getDimension(R.dimen.max_height_rv_account_dialog);
        else
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rvAllAccounts.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null anywhere in this chain (activity, dialog or window) is caught and logged, and the
        // reload is then skipped.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Refreshes the rows and the list height each time the dialog resumes.
            reload();
        } catch (NullPointerException e) {
            Log.d("AllAccountDialog", "onResume NullPointerException");
        }
    }

    @Override
    public void onRemoveRequested(final int position) {
        // The confirmation cannot be cancelled by other means, so only OK or Cancel closes it.
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogDanger))
                .setTitle(getString(R.string.title_warning))
                .setMessage(getString(R.string.msg_delete_this_account))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Sign-out must come before remove, while get(position) still returns that
                        // account. It clears the stored current account, so that is read first and
                        // kept when another account is removed.
                        Account current = AccountManager.getCurrentAccount();
                        // Compares email addresses to tell whether the row being removed is the
                        // current account.
                        boolean removedCurrent = accounts.get(position).getAccountEmail().equals(current.getAccountEmail());
                        AccountManager.signOut(accounts.get(position));
                        accounts.remove(position);
                        if (!removedCurrent) {
                            AccountManager.setCurrentAccount(current);
                        }
                        if (listener != null) {
                            // With no accounts left, the host is told the list is empty and no new
                            // account is signed in.
                            if (accounts.isEmpty())
                                listener.onAccountsEmpty();
                            else if (removedCurrent) {
                                // Picks the account that moved into the removed slot, or the first
                                // one if the last row was removed. Removing index 2 of 3 leaves
                                // two rows, so 2 < 2 fails and index 0 is chosen.
                                Account account = position < accounts.size() ? accounts.get(position) : accounts.get(0);
                                // The current account is set and reported right after signIn is
                                // called, without waiting for its callback; onSuccess only passes
                                // the returned account on through onAccountUpdated.
                                AccountManager.signIn(account, new AccountCallback<Account>() {
                                    @Override
                                    public void onSuccess(Account account) {
                                        if (listener != null) {
                                            listener.onAccountUpdated(account);
                                        }
                                    }
                                });
                                AccountManager.setCurrentAccount(account);
                                listener.onAccountChanged(account);
                            }
                        }
                        // Refreshes the rows before the dialog closes.
                        adapter.notifyDataSetChanged();
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * reload and refresh do the same work, and both use the adapter, so both need the view to have
     * been created.
     */
    public void reload() {
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the listener is picked up here; otherwise setListener must be
        // called.
        if (context instanceof AccountDialogListener) {
            listener = (AccountDialogListener) context;
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        updateRecyclerViewHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, currentEmail keeps its empty default.
        if (getArguments() != null)
            currentEmail = getArguments().getString("CURRENT_EMAIL_ACCOUNT");
    }

    public void setListener(AccountDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list so that removals made here leave the caller's list unchanged; must run
     * before onCreateView, which reads it.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = new ArrayList<>();
        this.accounts.addAll(accounts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this comes before
        // inflating.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.all_account_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings so that views from the destroyed layout are not held.
        unbinder.unbind();
    }


    @OnClick({R.id.lnl_add_account})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_add_account:
                // Without a listener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onAddAccount();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the close on every detach, then drops the listener.
        if (listener != null)
            listener.onDismiss();
        listener = null;
    }

    @Override
    public void onAccountSelected(final Account selectedAccount) {
        // Choosing the account already in use closes the dialog without a sign-in.
        if (currentEmail.equals(selectedAccount.getAccountEmail())) {
            dismiss();
            return;
        }
        // Runs ten seconds in total with one-second ticks; the ticks do nothing, so only onFinish
        // matters.
        switchTimer = new CountDownTimer(TimeUtils.secondsToMillis(10), TimeUtils.secondsToMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                AppLogger.debug("Northwind", "Switch Account TimeOut !!!!!!!!!!!!!");
                // On timeout the account becomes current without any sign-in result.
                AccountManager.setCurrentAccount(selectedAccount);
                if (listener != null)
                    listener.onAccountChanged(selectedAccount);
                ContactUtils.hideLoading();
                dismiss();
            }
        };
        switchTimer.start();
        // Loading is shown after the timer starts, and each of the three outcomes hides it.
        ContactUtils.showLoading(getContext(), getString(R.string.status_authenticating));
        AccountManager.signIn(selectedAccount, new AccountCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                // Cancelling the timer here stops onFinish from repeating the switch.
                switchTimer.cancel();
                // The account returned by sign-in goes to onAccountUpdated, while onAccountChanged
                // receives the selected account object.
                if (listener != null)
                    listener.onAccountUpdated(account);
                AccountManager.setCurrentAccount(selectedAccount);
                if (listener != null)
                    listener.onAccountChanged(selectedAccount);
                ContactUtils.hideLoading();
                dismiss();
            }

            @Override
            public void onError(String error) {
                switchTimer.cancel();
                // A failed sign-in still switches to the selected account.
                AccountManager.setCurrentAccount(selectedAccount);
                if (listener != null)
                    listener.onAccountChanged(selectedAccount);
                ContactUtils.hideLoading();
                dismiss();
            }
        });
    }

    /**
     * Callbacks to the host: onDismiss comes from onDetach, and the others come from user actions.
     */
    public interface AccountDialogListener {
        void onDismiss();

        void onAccountsEmpty();

        void onAddAccount();

        void onAccountChanged(Account account);

        void onAccountUpdated(Account account);
    }
}

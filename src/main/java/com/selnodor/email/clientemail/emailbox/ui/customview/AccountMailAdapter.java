/*
 * Shows a list of accounts, one row each, and reports row taps to an AccountActionListener.
 * onCreateViewHolder inflates a row and binds its views, then onBindViewHolder fills the holder
 * from the account at that position. The holder remembers that position so its click handler can
 * look the account up again in the same list. The constructor stores the list it is given rather
 * than a copy, so changes made by its owner show after a notify call.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import app.core.AppUtils;
import app.core.AnimationHelper;
import app.core.EmailValidator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountMailAdapter extends RecyclerView.Adapter<AccountMailAdapter.MyViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount then
     * reports zero rows.
     */
    List<Account> accounts = new ArrayList<>();
    /**
     * May stay null; a click then does nothing more than its animation.
     */
    private AccountActionListener listener;
    private Context context;

    public AccountMailAdapter(Context context, ArrayList<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindAccount(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_email, parent, false);
        return new MyViewHolder(view);
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlt_container)
        View rltContainer;
        @BindView(R.id.tv_full_name)
        TextView tvFullName;
        @BindView(R.id.tv_email_address)
        TextView tvEmailAddress;
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.imv_avatar_letter)
        ImageView imvAvatarLetter;

        /**
         * Position of the last bind, read by onClick; it is set again each time a recycled holder
         * is rebound.
         */
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindAccount(int position) {
            this.position = position;
            Account account = accounts.get(position);
            // Row backgrounds alternate by parity: positions 0, 2 and 4 get one style, and 1, 3
            // and 5 get the other.
            AppUtils.setRowBackground(context, (position % 2) == 0, rltContainer);
            tvFullName.setText(account.getDisplayInfo());
            tvEmailAddress.setText(account.getAccountEmail());
            // The letter drawable is built in both cases because loadAvatar also receives it when
            // a thumbnail exists.
            Drawable drawable = AppUtils.createLetterDrawable(account.getDisplayInfo());
            // With no thumbnail URL the letter image is shown; otherwise it is hidden and the
            // avatar is loaded into the circular image.
            if (EmailValidator.isEmpty(account.getThumbnailUrl())) {
                imvAvatarLetter.setVisibility(View.VISIBLE);
                imvAvatarLetter.setImageDrawable(drawable);
            } else {
                imvAvatarLetter.setVisibility(View.GONE);
                AppUtils.loadAvatar(context, account.getThumbnailUrl(), imgAvatar, drawable);
            }
        }

        @OnClick({R.id.cv_container, R.id.btn_remove})
        void onClick(View v) {
            // A click that AppUtils.isFastClick judges too fast is dropped before any action.
            if (AppUtils.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.cv_container:
                    if (listener != null) {
                        listener.onAccountSelected(accounts.get(position));
                    }
                    break;
                case R.id.btn_remove:
                    // Only the remove button animates; a container click goes straight to the
                    // listener.
                    v.startAnimation(AnimationHelper.buttonClickAnimation);
                    if (listener != null) {
                        // Passes the index rather than the account, so the listener removes by
                        // index from the same shared list.
                        listener.onRemoveRequested(position);
                    }
                    break;
            }
        }
    }

    /**
     * AllAccountDialog implements these row callbacks.
     */
    public interface AccountActionListener {
        void onAccountSelected(Account account);

        void onRemoveRequested(int position);
    }
}

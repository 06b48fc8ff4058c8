/*
 * Fills in EmailAdapter's create, bind and layout hooks for five row kinds: mail, secondary,
 * native ad, loading and retry. Mail rows are bound by MailViewHolder from the Email at the given
 * position. Taps, swipe buttons and long presses are reported to the MailActionListener passed to
 * the constructor. Selection lives in each Email's isSelected flag, so it survives row recycling
 * and is read back by getSelectedEmails. The adapter also remembers the last row whose swipe
 * finished opening so that it can be closed, and subclasses swap in their own holder via
 * createBasicHolder to hide buttons or change text.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdBannerHelper;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.ContactUtils;
import app.core.EmailUtils;
import app.core.EmailValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import ui.EmailAdapter;

public class MailAdapter
        extends EmailAdapter<Email, MailAdapter.MailViewHolder, MailAdapter.NativeAdViewHolder, LoadingViewHolder, MailAdapter.RetryViewHolder> {

    /**
     * A single default style object is shared by every ad row.
     */
    NativeTemplateStyle templateStyle = new NativeTemplateStyle.Builder().build();

    /**
     * Must be non-null: every mail row handler calls it without checking.
     */
    private MailActionListener actionListener;
    private View.OnClickListener retryClickListener;
    private Context context;
    /**
     * Set by a row's swipe listener once that row is fully open; it is not reset when the row
     * closes or is recycled.
     */
    private SwipeLayout openSwipeLayout;

    /**
     * Read in bindEmail, so a change through setSwipeEnabled only affects rows bound afterwards.
     */
    private boolean swipeEnabled = true;

    public MailAdapter(Context context, List<Email> emails, MailActionListener actionListener) {
        super(emails);
        this.actionListener = actionListener;
        this.context = context;
    }

    private static void bindNativeAd(TemplateView templateView, NativeAd nativeAd) {
        templateView.setNativeAd(nativeAd);
    }

    /**
     * Only the flags change here; rows already on screen keep their check icon until they are
     * bound again.
     */
    public void clearSelection() {
        for (Email email : getItems()) {
            if (email.isSelected) {
                email.isSelected = false;
            }
        }
    }

    public void closeOpenSwipeLayout() {
        if (openSwipeLayout != null)
            openSwipeLayout.close();
    }

    /**
     * The false argument closes the layout without the sliding animation that closeOpenSwipeLayout
     * uses.
     */
    public void closeOpenSwipeLayoutImmediately() {
        if (openSwipeLayout != null)
            openSwipeLayout.close(false);
    }

    /**
     * Returns a map keyed by emailId, holding a new Email built from each selected item. Two
     * selected items with the same id leave only the later one, and the map is empty when nothing
     * is selected.
     */
    public HashMap<String, Email> getSelectedEmails() {
        HashMap<String, Email> emails = new HashMap<>();
        for (Email email : getItems()) {
            if (email.isSelected) {
                emails.put(email.emailId, new Email(email));
            }
        }
        return emails;
    }

    public void replaceEmail(Email updated) {
        // Works on the list returned by copyList and passes it to updateItems. Only the first item
        // whose emailId matches is replaced; with no match, the list goes back unchanged.
        List<Email> emails = ContactUtils.copyList(getItems());
        for (int i = 0; i < emails.size(); i++) {
            if (emails.get(i).emailId.equals(updated.emailId)) {
                emails.set(i, updated);
                break;
            }

        }
        updateItems(emails);
    }

    @Override
    public void bindAds(NativeAdViewHolder holder, int position) {
        TemplateView templateView = holder.nativeAdView;
        templateView.setStyles(templateStyle);
        AdLoader.Builder builder = new AdLoader.Builder(context, AdBannerHelper.getNativeAdUnitId());
        AdLoader adLoader = builder.forNativeAd(nativeAd -> bindNativeAd(templateView, nativeAd)).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                templateView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                templateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void bindBasic(MailViewHolder holder, int position) {
        holder.bindEmail(position);
        ItemViewHelper.onBind(holder.itemView, position);
    }

    @Override
    public NativeAdViewHolder createAdsHolder(View view) {
        return new NativeAdViewHolder(view);
    }

    @Override
    public MailViewHolder createBasicHolder(View view) {
        return new MailViewHolder(view);
    }

    @Override
    public LoadingViewHolder createLoadingHolder(View view) {
        return new LoadingViewHolder(view);
    }

    @Override
    public RetryViewHolder createRetryHolder(View view) {
        return new RetryViewHolder(view);
    }

    /**
     * Loading and retry rows need no per-position data; retry taps are routed by RetryViewHolder
     * through retryClickListener.
     */
    @Override
    public void bindLoading(LoadingViewHolder holder, int position) {

    }

    @Override
    public void bindRetry(RetryViewHolder holder, int position) {

    }

    public void setRetryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setSwipeEnabled(boolean isEnable) {
        this.swipeEnabled = isEnable;
    }

    /**
     * Bold while the email is unread, normal otherwise, applied to each view passed in; a null
     * email leaves the views as they were.
     */
    protected void applyReadStyle(Email email, TextView... views) {
        if (email == null)
            return;
        for (TextView view :
                views) {
            view.setTypeface(null, email.isUnRead ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected int getBasicLayoutId() {
        return R.layout.item_inbox_mail;
    }

    @Override
    protected int getLoadingLayoutId() {
        return R.layout.item_loading_more_email;
    }

    @Override
    protected int getAdsLayoutId() {
        return R.layout.native_ads;
    }

    @Override
    protected int getSecondaryLayoutId() {
        return R.layout.item_inbox_mail_end;
    }

    @Override
    protected int getRetryLayoutId() {
        return R.layout.item_retry;
    }

    /**
     * Every position uses the same swipe layout id, so all mail rows share one swipe structure.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Sets the flag on the row's own Email and on the first list item with the same emailId. These
     * can be different objects after replaceEmail has put an updated Email into the list but the
     * row has not been rebound yet.
     */
    private void setEmailSelected(Email rowEmail, boolean isSelected) {
        rowEmail.isSelected = isSelected;
        for (Email email :
                getItems()) {
            if (email.emailId.equals(rowEmail.emailId)) {
                email.isSelected = isSelected;
                break;
            }
        }
    }

    /**
     * The actionType values come from MailViewHolder.onClick, one per swipe button: btn_read 1,
     * btn_move 2, btn_flag 3, btn_spam 4, btn_delete 5.
     */
    public interface MailActionListener {
        void onMailAction(int actionType, Email email);

        void onMailClick(Email email);

        void onMailLongClick(Email email);

        void onAvatarClick(Email email);
    }

    public class MailViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item last bound by bindEmail; every click handler acts on it, so a row reports
         * whatever email it showed most recently.
         */
        protected Email email;
        @BindView(R.id.view_main_container)
        View rltMainContainer;

        @BindView(R.id.lnl_more_action_mail)
        View lnlMoreActionView;

        @BindView(R.id.img_avatar)
        CircleImageView imvAvatar;

        @BindView(R.id.imv_avatar_letter)
        ImageView imvAvatarLetter;

        @BindView(R.id.imv_status)
        ImageView imvStatus;
        @BindView(R.id.imv_flag)
        ImageView imvFlag;
        @BindView(R.id.imv_clip)
        ImageView imvClip;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_mail_sender)
        TextView tvMailSender;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.tv_short_mail_content)
        TextView tvShortMailContent;
        @BindView(R.id.ic_check_item_inbox)
        ImageView iconCheck;

        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;

        @BindView(R.id.btn_read)
        public ImageButton btnMarkRead;
        @BindView(R.id.btn_move)
        public ImageButton btnMove;
        @BindView(R.id.btn_flag)
        public ImageButton btnMarkFlag;
        @BindView(R.id.btn_spam)
        public ImageButton btnMarkSpam;
        @BindView(R.id.btn_delete)
        ImageButton imgDelete;
        @BindView(R.id.container_profile)
        View avatarView;

        public MailViewHolder(View view) {
            super(view);
            // Must run before any view field is touched, because it is what fills them from the
            // row layout.
            ButterKnife.bind(this, view);

            AppUtils.applyFonts(tvMailSender, tvTime, tvSubject, tvShortMailContent);

            // In left-only mode the right swipe is turned off and the drag edge moves to the left
            // side.
            if (ContactUtils.isSwipeLeftOnly()) {
                swipeLayout.setRightSwipeEnabled(false);
                swipeLayout.setDragEdge(SwipeLayout.DragEdge.Left);
            }

            // Keeps only one row swiped open at a time
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    super.onStartOpen(layout);
                    // Closes the previously recorded row as soon as this one starts opening,
                    // before it reaches the open state.
                    closeOpenSwipeLayout();
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    super.onOpen(layout);
                    // Recorded only when fully open, so a swipe abandoned midway never becomes
                    // openSwipeLayout.
                    openSwipeLayout = swipeLayout;
                }
            });
        }

        @OnClick({R.id.view_main_container, R.id.btn_read, R.id.btn_move, R.id.btn_flag, R.id.btn_spam, R.id.btn_delete,
                R.id.container_profile})
        void onClick(View view) {
            // The read and flag buttons close the swipe without animation, while move, spam and
            // delete close it with animation; a tap on the row body opens the mail and leaves
            // selection unchanged.
            switch (view.getId()) {
                case R.id.view_main_container:
                    actionListener.onMailClick(email);
                    break;
                case R.id.btn_read:
                    actionListener.onMailAction(1, email);
                    swipeLayout.close(false);
                    break;

                case R.id.btn_move:
                    actionListener.onMailAction(2, email);
                    swipeLayout.close(true);
                    break;

                case R.id.btn_flag:
                    actionListener.onMailAction(3, email);
                    swipeLayout.close(false);
                    break;

                case R.id.btn_spam:
                    actionListener.onMailAction(4, email);
                    swipeLayout.close(true);
                    break;

                case R.id.btn_delete:
                    actionListener.onMailAction(5, email);
                    swipeLayout.close(true);
                    break;

                case R.id.container_profile:
                    onContainerProfileClick();
                    break;
            }
        }

        /**
         * Selection flips before the listener is called, so onAvatarClick sees the new isSelected
         * value.
         */
        protected void onContainerProfileClick() {
            toggleSelection();
            actionListener.onAvatarClick(email);
        }

        @OnLongClick(R.id.view_main_container)
        protected boolean onItemLongClick(View view) {
            toggleSelection();
            actionListener.onMailLongClick(email);
            return true;
        }

        private void toggleSelection() {
            // Needs a bound email: the flag is read from the Email set by bindEmail.
            boolean isSelected = !(email.isSelected);
            setEmailSelected(email, isSelected);
            updateSelectionState(isSelected);
        }

        /**
         * A selected row shows the check over a visible avatar container and hides both avatar
         * images with INVISIBLE, so the layout keeps its size. An unselected row hides the check,
         * shows the avatar images, and removes the whole container with GONE when avatars are
         * turned off in preferences.
         */
        private void updateSelectionState(boolean isSelected) {
            if (isSelected) {
                avatarView.setVisibility(View.VISIBLE);
                iconCheck.setVisibility(View.VISIBLE);
                imvAvatar.setVisibility(View.INVISIBLE);
                imvAvatarLetter.setVisibility(View.INVISIBLE);
            } else {
                if (!AppPreferences.getInstance().isAvatarEnabled()) {
                    avatarView.setVisibility(View.GONE);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                }
                iconCheck.setVisibility(View.INVISIBLE);
                imvAvatar.setVisibility(View.VISIBLE);
                imvAvatarLetter.setVisibility(View.VISIBLE);
            }
        }

        /**
         * position is used directly as an index into getItems().
         */
        public void bindEmail(int position) {
            email = getItems().get(position);
            // Applied on every bind because holders are recycled; a subclass that disables swipe
            // must do so after calling super.
            swipeLayout.setSwipeEnabled(MailAdapter.this.swipeEnabled);
            ContactUtils.applyRowStyle(position, rltMainContainer, lnlMoreActionView);

            // Both icons are chosen again on each bind, so a recycled row never keeps the previous
            // email's icon.
            btnMarkSpam.setImageDrawable(ContextCompat.getDrawable(EmailBoxApplication.getInstance(),
                    email.getFolderType() == 5 ? 2131230972 : 2131230971));
            btnMarkRead.setImageDrawable(ContextCompat.getDrawable(EmailBoxApplication.getInstance(),
                    email.isUnRead ? 2131230921 : 2131230922));

            tvMailSender.setText(EmailUtils.toAccount(email).getDisplayInfo());
            tvTime.setText(ContactUtils.formatDate(EmailBoxApplication.getInstance(), email.dateLong));
            // An empty subject falls back to the no-subject string, and an empty snippet is set as
            // blank text rather than leaving the recycled row's old snippet.
            tvSubject.setText(!EmailValidator.isEmpty(email.subject) ? email.subject
                    : EmailBoxApplication.getInstance().getString(R.string.msg_no_subject_mail));
            applyReadStyle(email, tvTime, tvSubject, tvMailSender);
            tvShortMailContent.setText(!EmailValidator.isEmpty(email.snippet) ? email.snippet : "");

            // The unread and flag markers use GONE, while the clip uses INVISIBLE, so the
            // attachment slot keeps its width when there is no attachment.
            imvStatus.setVisibility(email.isUnRead ? View.VISIBLE : View.GONE);
            imvClip.setVisibility(email.isContainAttachment ? View.VISIBLE : View.INVISIBLE);
            imvFlag.setVisibility(email.isFlagged ? View.VISIBLE : View.GONE);

            AppUtils.setAvatarLetter(imvAvatarLetter, EmailUtils.toAccount(email).getDisplayInfo());
            // Selection visuals are taken from the Email flag, which is how a selection persists
            // when a row scrolls off and is bound again.
            updateSelectionState(email.isSelected);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private TemplateView nativeAdView;

        NativeAdViewHolder(View view) {
            super(view);
            // The ad layout must contain my_template; bindAds uses this view directly without a
            // check.
            nativeAdView = view.findViewById(R.id.my_template);
        }
    }

    public class RetryViewHolder extends RecyclerView.ViewHolder {

        public RetryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_retry)
        void onClick(View view) {
            // Taps are dropped until setRetryClickListener has been called.
            if (retryClickListener != null)
                retryClickListener.onClick(view);
        }
    }

}

/*
 * Lists contacts in a RecyclerView with a letter header above the first row of each initial, and
 * reports a tapped row to a listener. Before each bind the adapter stores the initial of the row
 * above. The holder compares that initial with its own contact's, ignoring case, and hides the
 * header on a match. With rows "Adam", "alice", "Bob": "alice" sees "A" and hides its header, and
 * "Bob" sees "a" and shows "B". Display names must be non-empty, as their first character is
 * taken.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import app.core.AppUtils;
import app.core.EmailValidator;

import android.content.Context;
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
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SuggestedAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Initial of the row above the one being bound, set before each bind, so a header shows over
     * the first row of each letter whatever order rows bind in.
     */
    private String lastInitial;

    /**
     * May be null; the adapter then reports zero rows.
     */
    private List<Contact> contacts;
    private SuggestedAccountAdapter.OnAccountSelectedListener listener;

    public SuggestedAccountAdapter(Context context, List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Resets the stored initial; onBindViewHolder also sets it before every bind.
     */
    public void clearLastInitial() {
        lastInitial = null;
    }

    public void setListener(OnAccountSelectedListener listener) {
        this.listener = listener;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        // Rebinds every row, so each header is worked out again against the new order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 gets null, so its header always shows.
        lastInitial = position > 0 ? contacts.get(position - 1).getDisplayInfo().substring(0, 1) : null;
        ((MyViewHolder) holder).bindContact(contacts.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since there is a single view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggess_account, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Inner class, so it reads the adapter's lastInitial and listener directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.div_top)
        View divTop;
        @BindView(R.id.tv_alphabet)
        TextView tvAlphabet;
        @BindView(R.id.img_avatar)
        CircleImageView imvThumbnail;
        @BindView(R.id.imv_avatar_letter)
        ImageView imvThumbnailLetter;

        @BindView(R.id.tv_name)
        TextView tvFullName;
        @BindView(R.id.tv_address_mail)
        TextView tvAddress;

        private Contact contact;

        public MyViewHolder(View v) {
            super(v);
            // Looks up the annotated views and wires the container click to onClick.
            ButterKnife.bind(this, v);
        }

        private void bindContact(Contact contact) {
            // Kept so a later click reports the contact last bound to this holder.
            this.contact = contact;
            tvFullName.setText(contact.getDisplayInfo());
            tvAddress.setText(contact.email);

            AppUtils.setLetterAvatar(imvThumbnailLetter, contact.getDisplayInfo());

            if (!EmailValidator.isEmpty(lastInitial)
                    && contact.getDisplayInfo().substring(0, 1).equalsIgnoreCase(lastInitial)) {
                // INVISIBLE rather than GONE keeps the header's space, so rows keep the same
                // height.
                AppUtils.setVisibility(View.INVISIBLE, divTop, tvAlphabet);
            } else {
                tvAlphabet.setText(contact.getDisplayInfo().substring(0, 1));
                AppUtils.setVisibility(View.VISIBLE, divTop, tvAlphabet);
                // Records the initial just shown; the next bind overwrites it from the row above
                // anyway.
                lastInitial = tvAlphabet.getText().toString();
            }
        }

        @OnClick
        void onClick(View v) {
            // Only the row container triggers selection, and with no listener set the tap is
            // ignored.
            if (v.getId() == R.id.cv_container) {
                if (listener != null) {
                    listener.onAccountSelected(contact);
                }
            }
        }
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(Contact contact);
    }
}

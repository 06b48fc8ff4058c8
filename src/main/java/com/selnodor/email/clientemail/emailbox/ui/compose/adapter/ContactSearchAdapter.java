/*
 * Shows contacts as suggestion rows and narrows them by a text constraint, matching it against
 * each contact's lowercased, normalized display name and email. The constructor copies the given
 * list into sourceContacts and builds searchItems from that copy in the same order, so index i in
 * both lists refers to one contact. The filter runs on a worker thread and builds a fresh result
 * list. The main thread then empties the adapter and refills it with the matches. When a
 * suggestion is picked, the contact's email is the text that goes into the field.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import app.core.AppUtils;
import app.core.EmailValidator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends ArrayAdapter<Contact> {
    private List<Contact> allContacts;
    /**
     * Full set searched on every keystroke; it is a separate copy because clear() in
     * publishResults empties the list handed to super, which is allContacts.
     */
    private List<Contact> sourceContacts;
    private List<Contact> filteredContacts;
    private ArrayList<SearchItem> searchItems;

    private boolean smallLayout;
    private boolean filterSuspended = false;

    public ContactSearchAdapter(Context context, List<Contact> allContacts) {
        super(context, android.R.layout.simple_list_item_1, allContacts);
        this.allContacts = allContacts;
        this.sourceContacts = new ArrayList<>(allContacts);
        this.filteredContacts = new ArrayList<>(allContacts);

        // Must come after the copy into sourceContacts, since the search items are built from it.
        this.rebuildSearchItems();
        this.smallLayout = false;
    }

    /**
     * Rebuilds the normalized search keys from sourceContacts; performFiltering reads searchItems
     * and sourceContacts by the same index, so both must hold the same contacts in the same order.
     */
    public void rebuildSearchItems(){
        this.searchItems = new ArrayList<>();
        for (Contact item : this.sourceContacts) {
            String name = item.getDisplayInfo();
            String email = item.email;
            SearchItem searchItem = new SearchItem(name, email);
            this.searchItems.add(searchItem);
        }
    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance on every call.
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object obj) {
            // A picked row puts the email, not the display name, into the text field.
            return ((Contact) obj).email;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint or a suspended filter falls through to an empty result.
            if (constraint != null && !filterSuspended) {
                // Each call fills a new list, so results still being published from an earlier
                // call are not changed under the main thread.
                filteredContacts = new ArrayList<>();
                // The constraint gets the same lowercasing and normalizing as the search items, so
                // matching ignores case.
                constraint = EmailValidator.normalize(constraint.toString().toLowerCase());
                for (int i = 0; i < ContactSearchAdapter.this.searchItems.size(); i++) {
                    ContactSearchAdapter.SearchItem searchItem = ContactSearchAdapter.this.searchItems.get(i);
                    Contact contact = sourceContacts.get(i);
                    // Substring match on either key: of three contacts where only the second's
                    // normalized email contains the constraint, the result holds one contact and
                    // count is 1.
                    if(searchItem.getName().contains(constraint)
                            || searchItem.getEmail().contains(constraint)) {
                        filteredContacts.add(contact);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                filterResults.count = filteredContacts.size();
                return filterResults;
            }

            // An empty result has count 0 and null values, so publishResults leaves the adapter
            // empty.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; rows are cleared first, so a zero count shows no
            // suggestions.
            clear();
            if (results != null && results.count > 0) {
                addAll((ArrayList<Contact>) results.values);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = getItem(position);
        View v;
        if (convertView == null) {
            // The layout is picked only when inflating, so a recycled view keeps the layout it was
            // made with.
            v = LayoutInflater.from(getContext()).inflate(smallLayout ? R.layout.item_suggess_account_small :  R.layout.item_suggess_account, parent, false);
        } else {
            v = convertView;
        }

        TextView tvFullName = v.findViewById(R.id.tv_name);
        TextView tvAddress = v.findViewById(R.id.tv_address_mail);

        AppUtils.initTextViews(
                tvFullName,
                tvAddress);
        ImageView imvThumbnailLetter =  v.findViewById(R.id.imv_avatar_letter);
        tvFullName.setText(contact.getDisplayInfo());
        tvAddress.setText(contact.email);

        AppUtils.setLetterAvatar(imvThumbnailLetter, contact.getDisplayInfo());
       return v;
    }
    /**
     * Holds the lowercased, normalized name and email so filtering does not normalize every contact per
     * keystroke.
     */
    class SearchItem {
        String name;
        String email;
        public SearchItem(String name, String email) {
            // Keys are normalized once here, when the item is built, not on each filter pass.
            this.name = EmailValidator.normalize(name.toLowerCase());
            this.email = EmailValidator.normalize(email.toLowerCase());
        }
        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

    }
}

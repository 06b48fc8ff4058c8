/*
 * Adapts a replaceable contact list to a ListView, recycling rows and filling each with the
 * display name, the address and a letter avatar made from the name. Callers swap results in
 * through setContacts, which redraws the list.
 */
package adapters;

import app.core.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import java.util.List;

/**
 * Rows of contacts found by a search, name above address.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private List<Contact> contacts;

    public SearchResultAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the view read the counts and
     * rows again. A null list would fail in getCount.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setContacts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_suggess_account_small, parent, false);
        Contact contact = contacts.get(position);
        ((TextView) v.findViewById(R.id.tv_name)).setText(contact.getDisplayInfo());
        ((TextView) v.findViewById(R.id.tv_address_mail)).setText(contact.email);
        AppUtils.setLetterAvatar(v.findViewById(R.id.imv_avatar_letter), contact.getDisplayInfo());
        return v;
    }
}

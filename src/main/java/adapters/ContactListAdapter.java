/*
 * Shows contacts in list order, working out each row's initial every time it is needed. The same
 * initial drives the header letter, the section index and the position lookup. Finding whether a
 * row is the first of its letter scans from the top, so drawing a row costs time in proportion to
 * its position.
 */
package adapters;

import app.core.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import java.util.List;

/**
 * Contact rows in list order with a letter header over the first row of each initial. As a
 * SectionIndexer a section is a letter's character code ('#' for anything not A-Z).
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<Contact> contacts;

    public ContactListAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * Letters are upper-cased first, so "anna" gives 'A'. A null or empty display text, or one
     * starting with a digit or an accented letter, gives '#'.
     */
    private static char initialOf(Contact contact) {
        String text = contact.getDisplayInfo();
        char c = text == null || text.isEmpty() ? '#' : Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_suggess_account, parent, false);
        Contact contact = contacts.get(position);
        char initial = initialOf(contact);
        // For Anna, Ben, Bob, the header shows above Anna and Ben but not above Bob. Recycled rows
        // get their visibility reset each time.
        boolean header = getPositionForSection(initial) == position;
        TextView tvAlphabet = v.findViewById(R.id.tv_alphabet);
        tvAlphabet.setText(String.valueOf(initial));
        AppUtils.setVisibility(header ? View.VISIBLE : View.GONE, tvAlphabet, v.findViewById(R.id.div_top));
        ((TextView) v.findViewById(R.id.tv_name)).setText(contact.getDisplayInfo());
        ((TextView) v.findViewById(R.id.tv_address_mail)).setText(contact.email);
        AppUtils.setLetterAvatar(v.findViewById(R.id.imv_avatar_letter), contact.getDisplayInfo());
        return v;
    }

    @Override
    public Object[] getSections() {
        // The array is empty, so a fast-scroll overlay gets no labels. Positions and sections
        // still work through the char codes.
        return new Object[0];
    }

    // The first row whose initial is the given character, or -1.
    @Override
    public int getPositionForSection(int section) {
        // A linear scan. Section 'B' (code 66) returns the first row whose initial is B.
        for (int i = 0; i < contacts.size(); i++) {
            if (initialOf(contacts.get(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char as an int, which is the same value getPositionForSection takes.
        return initialOf(contacts.get(position));
    }
}

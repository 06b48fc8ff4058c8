/*
 * Gives MailFragment folder type 7 and SnoozedMailAdapter, an adapter no other folder shown uses.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.SnoozedMailAdapter;

import java.util.ArrayList;

/**
 * The snoozed mails (type 7): rows show the snooze time.
 */
public class StarredFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 7;
    }

    @Override
    protected SnoozedMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // getActivity must be non-null here, so this runs only while the fragment is attached.
        return new SnoozedMailAdapter(getActivity(), emails, listener);
    }
}

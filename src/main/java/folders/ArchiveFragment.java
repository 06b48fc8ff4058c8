/*
 * Specialises MailFragment through two overrides: the folder type number 3, and a SentMailAdapter
 * for its rows, the same adapter the sent and drafts folders use.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.SentMailAdapter;

import java.util.ArrayList;

/**
 * The outbox (type 3): mails waiting to be sent, shown by recipient.
 */
public class ArchiveFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 3;
    }

    @Override
    protected SentMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // getActivity supplies the adapter's context, so this must run while the fragment is
        // attached.
        return new SentMailAdapter(getActivity(), emails, listener);
    }
}

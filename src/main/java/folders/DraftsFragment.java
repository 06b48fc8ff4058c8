/*
 * Gives MailFragment folder type 4 and a SentMailAdapter, so drafts rows use the same adapter as
 * sent mail.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.SentMailAdapter;

import java.util.ArrayList;

/**
 * The drafts folder (type 4): rows show the recipients.
 */
public class DraftsFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 4;
    }

    @Override
    protected SentMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // The host activity is the adapter's context; getActivity is null once the fragment is
        // detached.
        return new SentMailAdapter(getActivity(), emails, listener);
    }
}

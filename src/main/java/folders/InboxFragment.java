/*
 * Gives MailFragment folder type 1 and InboxMailAdapter, the adapter used only for this folder
 * among those shown.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.InboxMailAdapter;

import java.util.ArrayList;

/**
 * The inbox (folder type 1).
 */
public class InboxFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 1;
    }

    @Override
    protected InboxMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // Row actions go to the listener the caller passes in; the activity serves as context.
        return new InboxMailAdapter(getActivity(), emails, listener);
    }
}

/*
 * Gives MailFragment folder type 5 and SpamMailAdapter, an adapter used by no other folder shown.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.SpamMailAdapter;

import java.util.ArrayList;

/**
 * The spam folder (type 5).
 */
public class SpamFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 5;
    }

    @Override
    protected SpamMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // Row actions reach the listener given by the caller; the activity supplies the context.
        return new SpamMailAdapter(getActivity(), emails, listener);
    }
}

/*
 * Gives MailFragment folder type 6 and TrashMailAdapter, an adapter used by no other folder shown.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.TrashMailAdapter;

import java.util.ArrayList;

/**
 * The trash (type 6).
 */
public class TrashFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 6;
    }

    @Override
    protected TrashMailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // The host activity is the adapter's context; row actions go to the given listener.
        return new TrashMailAdapter(getActivity(), emails, listener);
    }
}

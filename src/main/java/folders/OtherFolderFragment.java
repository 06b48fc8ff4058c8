/*
 * Gives MailFragment folder type 8 and the plain MailAdapter, with no folder-specific adapter.
 */
package folders;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.MailFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.adapter.MailAdapter;

import java.util.ArrayList;

/**
 * Any other server folder (type 8).
 */
public class OtherFolderFragment extends MailFragment {
    @Override
    protected int getMailboxType() {
        return 8;
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        // Needs the fragment attached, since getActivity supplies the adapter's context.
        return new MailAdapter(getActivity(), emails, listener);
    }
}

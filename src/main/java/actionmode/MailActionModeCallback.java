/*
 * Builds the selection toolbar from menu_mail_action_mode and fixes its titles and visibility
 * once, when the mode is created, from the folder type and the selection state passed in. Clicks
 * are turned into the shared action codes and sent to the listener. The listener is also told when
 * the mode ends.
 */
package actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * The toolbar shown while mails are selected. Its items send the row actions' codes (read 1,
 * move 2, flag 3, spam 4, delete 5, snooze 6) to the listener; the folder decides which items show.
 */
public class MailActionModeCallback implements ActionMode.Callback {
    public interface ActionListener {
        void onToolbarOptionSelected(int id);

        void onDestroyActionMode();
    }

    private final int folderType;
    /**
     * True means the selection is unread, so the read item offers marking read. flagged works the
     * same way for the flag item.
     */
    private final boolean unread;
    private final boolean flagged;
    private final ActionListener listener;

    public MailActionModeCallback(int folderType, boolean unread, boolean flagged, ActionListener listener) {
        this.folderType = folderType;
        this.unread = unread;
        this.flagged = flagged;
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_mail_action_mode, menu);
        menu.findItem(R.id.action_read).setTitle(unread ? R.string.action_mark_read : R.string.action_mark_unread);
        menu.findItem(R.id.action_flag).setTitle(flagged ? R.string.action_unflag : R.string.action_flag);
        // Sent and trash keep only delete, like their rows' swipe buttons.
        boolean deleteOnly = folderType == 2 || folderType == 6;
        menu.findItem(R.id.action_read).setVisible(!deleteOnly);
        menu.findItem(R.id.action_move).setVisible(!deleteOnly);
        menu.findItem(R.id.action_flag).setVisible(!deleteOnly);
        // In spam the spam item takes mails out of it; snooze only where mails come from the server.
        menu.findItem(R.id.action_spam).setVisible(!deleteOnly).setTitle(folderType == 5 ? R.string.action_not_spam : R.string.action_spam);
        // Snooze is also hidden for folder types 7 and 3.
        menu.findItem(R.id.action_snooze).setVisible(!deleteOnly && folderType != 7 && folderType != 3);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu is never rebuilt while the mode runs. A change in the
        // selection's state needs a new action mode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        // Maps menu ids to codes in the same order the listener expects. Any other id becomes 0.
        int action = id == R.id.action_read ? 1 : id == R.id.action_move ? 2 : id == R.id.action_flag ? 3
                : id == R.id.action_spam ? 4 : id == R.id.action_delete ? 5 : id == R.id.action_snooze ? 6 : 0;
        // Unknown items are left unconsumed, and the listener is not called.
        if (action == 0) return false;
        listener.onToolbarOptionSelected(action);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.onDestroyActionMode();
    }
}

/*
 * Tests the delete confirm dialog's title, its callback and its remembered "don't ask again"
 * choice, plus the title argument the spam confirm puts in its bundle. The delete dialog is shown
 * on a bare FragmentActivity and driven through its own views.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.selnodor.email.clientemail.emailbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogFragmentTest {

    @Test
    public void deleteConfirmShowsItsTextAndRemembersDontAsk() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A count of 1 selects the single-mail delete message asserted below.
        DeleteConfirmDialogFragment dialog = DeleteConfirmDialogFragment.newInstance(1);
        AtomicBoolean confirmed = new AtomicBoolean();
        dialog.setListener(() -> confirmed.set(true));
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_delete_one_email), dialog.tvTitleConfirm.getText().toString());
        // Ticking the box before OK is what makes the dialog store KEY_DONT_ASK_CONFIRM_DELETE as
        // true in Paper, alongside the callback.
        dialog.cbConfirm.setChecked(true);
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get());
        assertTrue(Paper.book().read("KEY_DONT_ASK_CONFIRM_DELETE", false));
        // The spam dialog is never shown; only the title that newInstance(5) writes into its
        // arguments under BUNDLE_KEY_TITLE is read.
        assertEquals(activity.getString(R.string.confirm_un_spam),
                SpamConfirmDialogFragment.newInstance(5).getArguments().getString("BUNDLE_KEY_TITLE"));
    }
}

/*
 * Follows one attachment from the mail detail into DownloadAttachmentActivityMailBox and back out
 * to a viewer. A mail carrying 5000 random bytes is opened, its first attachment row is clicked,
 * and the captured intent starts the download activity. Once btn_open is enabled, its click must
 * yield the FileProvider Uri of the file whose path DownloadAttachmentHelper gives, and that file
 * must hold exactly the delivered bytes. A second activity built from the same intent must open
 * the same Uri on its first click, without any wait for a download.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.attachment;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.ui.detail.DetailMail;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadAttachmentActivityMailBoxTest {

    @Test
    public void downloadsTheAttachmentAndOpensItFromItsPathNextTime() throws Exception {
        String tag = Long.toString(System.nanoTime(), 36);
        byte[] bytes = new byte[5000];
        // Random content makes the byte comparison fail on an empty, truncated or stale file.
        new Random().nextBytes(bytes);
        DetailMail.deliver("Bob <bob@example.test>", "Files " + tag, "<p>see</p>", tag + ".bin", bytes);
        MailDetailActivityMailBox detail = DetailMail.open(DetailMail.store(AppHost.signIn("alice", true), tag), 0);
        View page = DetailMail.page(detail);
        // The summary line counts one attachment; only its start is checked, so the size text that
        // may follow is ignored.
        assertTrue(((TextView) page.findViewById(R.id.tv_all_size)).getText().toString().startsWith("1 file"));
        RecyclerView strip = page.findViewById(R.id.rv_attachments);
        // The supplier is null until the strip has bound its first row, so the click waits for the
        // row to exist.
        answer(() -> strip.findViewHolderForAdapterPosition(0)).itemView.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        DownloadAttachmentActivityMailBox first = Robolectric.buildActivity(DownloadAttachmentActivityMailBox.class, intent).setup().get();
        View open = first.findViewById(R.id.btn_open);
        // Open is clicked only once it reports enabled, which here is after the download has
        // finished.
        answer(() -> open.isEnabled() ? open : null).performClick();
        Uri uri = shadowOf(first).getNextStartedActivity().getData();
        EmailAttachmentFile file = (EmailAttachmentFile) intent.getSerializableExtra("CURR_ATTACH_FILE");
        // The saved file is located through the same helper the app uses, keyed by the
        // EmailAttachmentFile that the detail put in the intent.
        File saved = new File(new email.attachment.download.DownloadAttachmentHelper().getLocalPath(file));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The authority is the package name plus ".fileprovider"; the viewer intent must carry
        // this content Uri rather than a file path.
        assertEquals(FileProvider.getUriForFile(first, first.getPackageName() + ".fileprovider", saved), uri);

        DownloadAttachmentActivityMailBox second = Robolectric.buildActivity(DownloadAttachmentActivityMailBox.class, intent).setup().get();
        // No wait here: the file saved by the first activity lets the second one open it right
        // away.
        second.findViewById(R.id.btn_open).performClick();
        assertEquals(uri, shadowOf(second).getNextStartedActivity().getData());
    }
}

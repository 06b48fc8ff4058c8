/*
 * Drives the compose screen end to end under Robolectric: each test signs an account in, opens
 * ComposeMailActivityMailBox, and types recipients through ComposeTestSupport so chips form. It
 * then sends, attaches, picks a contact or backs out. A send goes through sendAndWait, which
 * returns the CacheEntry the engine posts. Delivery is then checked by signing the recipient in
 * and finding the mail by its tagged subject. The file picker and suggestion picker are never
 * really shown: their started intents are captured and a result is fed back with receiveResult,
 * and the main looper is then idled so the screen can handle it.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.AppHost.find;
import static com.selnodor.email.clientemail.emailbox.AppHost.signIn;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.tap;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.sendAndWait;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.data.AccountManager;
import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import core.ScreenType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ui.CacheEntry;

@RunWith(RobolectricTestRunner.class)
public class ComposeMailActivityMailBoxTest {
    /**
     * Base-36 text of System.nanoTime(), new for each test instance. It is appended to subjects
     * and names so that find and the contact list match only what this test wrote, not equal
     * subjects left by earlier tests.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    // Nothing an earlier test stored (another signature for alice in Paper) is read here.
    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    private ComposeMailActivityMailBox open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeMailActivityMailBox.class)
                .putExtra("TYPE_FROM", 1);
        // setup() takes the activity through create, start and resume, so its bound views are
        // usable as soon as it is returned.
        return Robolectric.buildActivity(ComposeMailActivityMailBox.class, intent).setup().get();
    }

    // The chosen files come back from the file picker the clip button and the chooser opened.
    private void attach(ComposeMailActivityMailBox compose, File... files) throws Exception {
        // The permission is granted before the clip tap. The lines right after expect the
        // AttachFileDialog fragment to exist, so the flow must reach the chooser on this tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(compose.findViewById(R.id.img_clip));
        DialogFragment chooser = (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag("AttachFileDialog");
        tap(chooser.getDialog().findViewById(R.id.btn_file));
        // The file button must have started FilesMangerActivityMailBox for a result. Its intent is
        // captured so the answer can be routed back as if that picker had returned.
        ShadowActivity.IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(FilesMangerActivityMailBox.class.getName(), picker.intent.getComponent().getClassName());
        // The files travel as an ArrayList under files_select, the key PickersTest shows the real
        // picker filling. Idling afterwards lets the activity add them before the caller asserts.
        shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("files_select", new ArrayList<>(Arrays.asList(files))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newMailWithTwoRecipientsCcAndAttachmentArrives() throws Exception {
        signIn("alice", true);
        ComposeMailActivityMailBox compose = open();
        type(compose.inputToMailsView, "bob@example.test ");
        type(compose.inputToMailsView, "alice@example.test ");
        // bob is accepted in CC even though he is already in To. The repeat that gets dropped is
        // the one within a single field, shown in the next test.
        type(compose.inputCcMailsView, "bob@example.test ");
        // A half-typed address stops the send with the whole message; typed out, it becomes a chip.
        type(compose.inputBccMailsView, "bob@");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        assertEquals("The address <bob@> is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        type(compose.inputBccMailsView, "example.test ");
        compose.edtSubject.setText("Hello " + tag);
        compose.edtComposeMail.setText("Body " + tag);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(file.toPath(), tag.getBytes());
        attach(compose, file);
        // The summary counts files and bytes. The file holds the tag's bytes, so a 12-character
        // tag gives "1 file, 12 B".
        assertEquals("1 file, " + file.length() + " B", compose.tvAllSize.getText().toString());

        CacheEntry sent = sendAndWait(() -> shadowOf(compose).clickMenuItem(R.id.action_send));
        // A good send sets RESULT_OK and finishes the screen. The signature field still shows the
        // current account's signature, and the built full body carries the app link.
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        assertTrue(compose.isFinishing());
        assertEquals(ScreenType.OTHER, sent.screenType);
        assertEquals(AccountManager.getCurrentSignature(), compose.edtMySignature.getText().toString());
        assertTrue(compose.fullBody.contains(">Email Box App</a>"));
        assertTrue(sent.success);

        // Delivery is checked from bob's side. To keeps the typed order, and the attachment keeps
        // its file name.
        Account bob = signIn("bob", true);
        Email received = answer(() -> find(bob, "INBOX", "Hello " + tag));
        assertEquals(Arrays.asList(new Contact("bob@example.test"), new Contact("alice@example.test")), received.toAddress);
        assertEquals(Arrays.asList(new Contact("bob@example.test")), received.ccAddress);
        assertEquals("plan.txt", received.attachFiles.get(0).getName());
    }

    @Test
    public void aDuplicateIsDroppedATappedChipIsRemovedAndAnInvalidAddressMakesNoChip() throws Exception {
        signIn("alice", true);
        ComposeMailActivityMailBox compose = open();
        type(compose.inputToMailsView, "bob@example.test ");
        type(compose.inputToMailsView, "bob@example.test ");
        // The second identical address in the same field adds no chip, so the list stays at one.
        assertEquals(1, compose.inputToMailsView.getListContact().size());

        // Tapping the chip offers to remove it.
        EditText input = compose.inputToMailsView.findViewById(R.id.searchView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point form a tap. x is 5 px past the total left padding,
        // where the text and so the first chip begin, and y 5 is on the first line.
        input.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, input.getTotalPaddingLeft() + 5, 5, 0));
        input.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, input.getTotalPaddingLeft() + 5, 5, 0));
        // Idling lets the touch handling show RemoveInputMailDialog before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment remove = (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag("RemoveInputMailDialog");
        tap(remove.getDialog().findViewById(R.id.btn_remove));
        assertTrue(compose.inputToMailsView.isContactListEmpty());

        // Text that is not an address makes no chip, and the toast quotes it after a "<", the same
        // form asserted for bob@ in the first test.
        type(compose.inputToMailsView, "not-an-address ");
        assertTrue(compose.inputToMailsView.isContactListEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("<not-an-address"));
    }

    @Test
    public void attachmentsOverTheLimitWithWhatIsAttachedAreRefused() throws Exception {
        signIn("alice", true);
        ComposeMailActivityMailBox compose = open();
        // 20 MB is attached first. Adding 6 MB would make 26 MB, over the 25 MB limit, so the
        // second file is refused and only big.bin stays.
        File big = sparse("big.bin", 20), more = sparse("more.bin", 6);
        attach(compose, big);
        attach(compose, more);
        assertEquals(1, compose.attachments.size());
        assertEquals("Attachments may not exceed 25 MB", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Makes a file of the given size by setting its length, with no data written. The 1024L
     * factors make the product long, so 20 gives 20971520 bytes and values of 2048 or more do not
     * overflow int.
     */
    private static File sparse(String name, int megabytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(megabytes * 1024L * 1024L);
        }
        return file;
    }

    @Test
    public void aPickedContactLandsInTheFieldThatAsked() throws Exception {
        signIn("alice", true);
        HashMap<String, String> names = new HashMap<>();
        names.put("carol@example.test", "Carol " + tag);
        // Carol is saved with a tagged name so the picker lists her and the returned name can be
        // told apart from one other tests saved.
        EmailRepository.getInstance().saveContactNames(names);
        ComposeMailActivityMailBox compose = open();
        // The add button of the CC field starts the suggestion picker for a result. The captured
        // request is used both to build the picker and to route its answer back.
        tap(compose.inputCcMailsView.findViewById(R.id.btn_add_suggess));
        ShadowActivity.IntentForResult request = shadowOf(compose).getNextStartedActivityForResult();

        AllSuggessAccountMailActivityMailBox picker = Robolectric.buildActivity(AllSuggessAccountMailActivityMailBox.class,
                request.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.rv_all_account);
        // The lambda yields null until the adapter has rows. Measure and layout follow so the
        // RecyclerView creates a view holder for position 0 to tap.
        answer(() -> list.getAdapter().getItemCount() > 0 ? true : null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_container));
        assertTrue(picker.isFinishing());

        // The picker's result code and intent reach the compose screen under the original request.
        // The contact must land in CC, the field whose button was tapped, carrying its saved name.
        shadowOf(compose).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<Contact> cc = compose.inputCcMailsView.getListContact();
        assertEquals("carol@example.test", cc.get(0).email);
        assertEquals("Carol " + tag, cc.get(0).name);
    }

    @Test
    public void aChangedNewMailLeftUnsentIsSavedInDrafts() {
        Account alice = signIn("alice", true);
        ComposeMailActivityMailBox compose = open();
        shadowOf(Looper.getMainLooper()).idle();
        type(compose.inputToMailsView, "bob@example.test ");
        compose.edtSubject.setText("Draft " + tag);
        // Back on a changed, unsent new mail stores it. The draft is then found in the account's
        // draft folder by its tagged subject, with the typed recipient kept.
        compose.onBackPressed();
        assertEquals("bob@example.test", answer(() -> find(alice, alice.getFolderNameDraft(), "Draft " + tag)).toAddress.get(0).email);
    }
}

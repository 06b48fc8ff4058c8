/*
 * Exercises the three pickers the compose screen starts: the file browser, the media grid and the
 * contact list. Each is built directly with Robolectric and fed data from external storage, a stub
 * MediaStore provider or saved contact names. Each is then tapped through its rows and asked for
 * its result intent. That intent's extras are what the compose screen reads back: files_select,
 * media_select, to_address and to_address_full_name.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AccountManager;
import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.MediaObj;
import com.selnodor.email.clientemail.emailbox.ui.compose.contact.ContactMailBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Finds the row whose tv_name reads name and taps its cv_container. The looper is drained,
     * then the list is measured and laid out 4000 px tall so rows exist as children. Only laid-out
     * children are searched, and a name not among them fails with an AssertionError.
     */
    private static void tapRow(RecyclerView list, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv.getText().toString().equals(name)) {
                tap(list.getChildAt(i).findViewById(R.id.cv_container));
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theFilePickerOpensFoldersGoesBackUpAndReturnsTheChosenFile() throws Exception {
        AccountManager.setCurrentAccount(new Account("alice@example.test", 4));
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Docs");
        docs.mkdirs();
        File note = new File(docs, "note.txt");
        Files.write(note.toPath(), "note".getBytes());
        FilesMangerActivityMailBox picker = Robolectric.buildActivity(FilesMangerActivityMailBox.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_files);
        // The list starts at the storage root's entry. Tapping it, then Docs, walks into the
        // folder, and tapping note.txt selects the file while the title stays on the Docs path.
        tapRow(list, root.getName());
        tapRow(list, "Docs");
        tapRow(list, "note.txt");
        assertEquals(docs.getAbsolutePath(), picker.getSupportActionBar().getTitle().toString());
        // Back goes up one level to the root's path instead of closing the picker.
        picker.onBackPressed();
        assertEquals(root.getAbsolutePath(), picker.getSupportActionBar().getTitle().toString());
        assertFalse(picker.isFinishing());

        // Done returns the selected files under files_select, here just the note.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(note), shadowOf(picker).getResultIntent().getSerializableExtra("files_select"));
    }

    // The device's image index with one photo and no videos.
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) cursor.addRow(new Object[]{1, "/sdcard/DCIM/cat.jpg", "cat.jpg", 2048, 1});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theMediaPickerReturnsTheTappedImage() throws Exception {
        AccountManager.setCurrentAccount(new Account("alice@example.test", 4));
        // Registered under MediaStore.AUTHORITY so the picker's MediaStore queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AllMediaActivityMailBox picker = Robolectric.buildActivity(AllMediaActivityMailBox.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_media);
        // Waits until the single image is in the adapter, then idles and lays the grid out so
        // child 0 exists to tap.
        answer(() -> grid.getAdapter().getItemCount() == 1 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        tap(grid.getChildAt(0).findViewById(R.id.cv_container));
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // The selection comes back as a serialized list under media_select, holding the path from
        // the stub row.
        List<MediaObj> picked = (List<MediaObj>) shadowOf(picker).getResultIntent().getSerializableExtra("media_select");
        assertEquals("/sdcard/DCIM/cat.jpg", picked.get(0).getPath());
    }

    @Test
    public void theLetterIndexedContactPickerSearchesAndReturnsTheTappedContact() {
        HashMap<String, String> names = new HashMap<>();
        names.put("carol@example.test", "Carol");
        names.put("dave@example.test", "Dave");
        EmailRepository.getInstance().saveContactNames(names);
        ActivityController<ContactMailBoxActivity> screen = Robolectric.buildActivity(ContactMailBoxActivity.class).setup();
        ContactMailBoxActivity picker = screen.get();
        ListView all = picker.findViewById(R.id.contactlistView);
        // The lambda yields null until both saved contacts are in the full list.
        answer(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2 ? true : null);

        shadowOf(picker).clickMenuItem(R.id.action_search);
        ((EditText) picker.findViewById(R.id.edt_search)).setText("DÁV");
        ListView found = picker.findViewById(R.id.lst_search);
        assertEquals(1, found.getAdapter().getCount());
        // left for a moment and back: the reloaded contacts are searched again
        ListAdapter before = found.getAdapter();
        // The old adapter is kept so the wait below can tell when resuming has replaced it with a
        // new search over the reloaded contacts.
        screen.pause().resume();
        answer(() -> found.getAdapter() != before ? true : null);
        assertEquals(1, found.getAdapter().getCount());
        // Clicking the result finishes the picker with the contact's address and full name as
        // extras.
        shadowOf(found).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals("dave@example.test", shadowOf(picker).getResultIntent().getStringExtra("to_address"));
        assertEquals("Dave", shadowOf(picker).getResultIntent().getStringExtra("to_address_full_name"));
    }
}

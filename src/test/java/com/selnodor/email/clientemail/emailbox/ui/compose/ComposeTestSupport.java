/*
 * Helpers the compose tests share. tap clicks a view and drains the main looper. type inserts text
 * at the end of a recipient field's search box. sendAndWait runs a send while an EventBus
 * subscriber captures the CacheEntry the engine posts, and hands it back.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.mail.imap.ImapMailService;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.InputMoreMailsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.atomic.AtomicReference;

import ui.CacheEntry;

/**
 * Taps, types and sends on the compose screens and waits for the outcome.
 */
class ComposeTestSupport {
    // The engine the app uses now (a test's new process replaces it).
    static ImapMailService mail() {
        return ImapMailService.getInstance();
    }

    // Runs the send and waits for the outcome the engine posts when it is done.
    static CacheEntry sendAndWait(Runnable send) {
        // The watcher is registered before the send runs, so an entry posted during run() is not
        // missed. It is unregistered in finally so it never lingers into later tests, even when
        // answer throws.
        SendWatcher watcher = new SendWatcher();
        EventBus.getDefault().register(watcher);
        try {
            send.run();
            return answer(watcher.outcome::get);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    public static class SendWatcher {
        final AtomicReference<CacheEntry> outcome = new AtomicReference<>();

        @Subscribe
        public void onSent(CacheEntry entry) {
            outcome.set(entry);
        }
    }

    /**
     * A tap, then the main looper runs, which lets ButterKnife's debounced clicks through again. A
     * re-enable an earlier test left queued is dropped when Robolectric resets the looper, so the
     * flag is set first.
     */
    static void tap(View view) throws Exception {
        AppHost.openDebounce();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Types into a recipient field the way the keyboard does; a trailing space makes the chip.
    static void type(InputMoreMailsView field, String text) {
        EditText input = field.findViewById(R.id.searchView);
        // Focus and a caret at the end come first, so the insert lands after any earlier text and
        // the field's listeners see it as typed input. Idling then lets them act on it.
        input.requestFocus();
        input.setSelection(input.length());
        input.getText().insert(input.length(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

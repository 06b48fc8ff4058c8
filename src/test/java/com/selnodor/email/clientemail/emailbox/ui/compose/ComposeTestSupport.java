package com.selnodor.email.clientemail.emailbox.ui.compose;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.data.AccountManager;
import app.mail.imap.ImapMailService;

import butterknife.internal.DebouncingOnClickListener;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.InputMoreMailsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import ui.CacheEntry;

/**
 * Signs in on the local mail server (stubs/mailserver) as the app does and waits for answers.
 */
class ComposeTestSupport {
    static final ImapMailService MAIL = ImapMailService.getInstance();

    static Account signIn(String user) {
        Account account = (Account) call(cb -> MAIL.signInManually(user + "@example.test", user + "-secret", 4,
                "127.0.0.1", "3993", "127.0.0.1", "3465", true, cb));
        AccountManager.setCurrentAccount(account);
        return account;
    }

    // Runs the send and waits for the outcome the engine posts when it is done.
    static CacheEntry sendAndWait(Runnable send) {
        SendWatcher watcher = new SendWatcher();
        EventBus.getDefault().register(watcher);
        try {
            send.run();
            return await(watcher.outcome::get);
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

    static Email find(Account account, String folder, String subject) {
        for (Object email : (List<?>) call(cb -> MAIL.fetchEmails(folder, 0, 99, account, false, cb))) {
            if (subject.equals(((Email) email).subject)) return (Email) email;
        }
        return null;
    }

    /**
     * A tap, then the main looper runs, which lets ButterKnife's debounced clicks through again. A
     * re-enable an earlier test left queued is dropped when Robolectric resets the looper, so the
     * flag is set first.
     */
    static void tap(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Types into a recipient field the way the keyboard does; a trailing space makes the chip.
    static void type(InputMoreMailsView field, String text) {
        EditText input = field.findViewById(R.id.searchView);
        input.requestFocus();
        input.setSelection(input.length());
        input.getText().insert(input.length(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Object call(java.util.function.Consumer<AccountCallback> start) {
        AtomicReference<Object> answer = new AtomicReference<>();
        start.accept(new AccountCallback() {
            @Override
            public void onSuccess(Object result) {
                answer.compareAndSet(null, result);
            }

            @Override
            public void onFailure(String message) {
                answer.compareAndSet(null, "error: " + message);
            }
        });
        return await(answer::get);
    }

    // Room refuses the main thread.
    static <T> T db(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            result = value.get();
        }
        assertNotNull("no answer", result);
        return result;
    }
}

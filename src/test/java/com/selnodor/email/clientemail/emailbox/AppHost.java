/*
 * Drives the app under Robolectric the way a device would, keeping its own back stack of activity
 * controllers. start runs the lifecycle initializer and launches the launcher activity. step then
 * idles the main looper, launches what the top activity asked for and destroys finishing
 * activities, handing results back to their callers. waitMillis and await advance fake time and
 * real time together, so background threads can finish. Static helpers sign in, fetch mail, wait
 * for callback answers and reset the app's singletons between tests, while screen, texts and
 * savePng read what the top window shows.
 */
package com.selnodor.email.clientemail.emailbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.data.AccountManager;
import app.mail.imap.ImapMailService;

import butterknife.internal.DebouncingOnClickListener;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Does the host's part for the app under Robolectric: runs the manifest's lifecycle initializer
 * (Robolectric creates no providers), launches the launcher activity, and then, as time passes,
 * starts the activities the app starts, hands results back and tears down finished ones.
 */
public class AppHost {
    /**
     * One activity on the host's stack: its controller, the entry that started it for a result
     * (null for the launcher), and the request code it was started with.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        /**
         * Set by launch when a new activity covers this one; finish reads it to decide whether
         * pause and stop are still owed, and whether the activity below must be restarted.
         */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The last element is the top, visible activity; entries are removed only in step, once their
     * activity is finishing.
     */
    private final List<Entry> stack = new ArrayList<>();

    /** Signs user in on the local mail server (stubs/mailserver) as the app does, over TLS or STARTTLS; the account becomes current. */
    public static Account signIn(String user, boolean ssl) {
        // The ssl flag picks both the incoming and the outgoing port. A failure answer is an
        // "error: ..." string, so the cast to Account throws ClassCastException instead of
        // returning it.
        Account account = (Account) call(cb -> ImapMailService.getInstance().signInManually(user + "@example.test", user + "-secret",
                4, "127.0.0.1", ssl ? "3993" : "3143", "127.0.0.1", ssl ? "3465" : "3587", ssl, cb));
        // Making the account current is what lets later calls that read AccountManager act for
        // this user.
        AccountManager.setCurrentAccount(account);
        return account;
    }

    /** The mail of the folder with the subject, as the list fetch gives it, or null. */
    public static Email find(Account account, String folder, String subject) {
        // Only mails returned by this one fetch are searched; the first one whose subject is equal
        // wins.
        for (Object email : (List<?>) call(cb -> ImapMailService.getInstance().fetchEmails(folder, 0, 99, account, false, cb))) {
            if (subject.equals(((Email) email).subject)) return (Email) email;
        }
        return null;
    }

    /** Runs start with a callback and waits for its first answer; failures answer "error: ...". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object call(Consumer<AccountCallback> start) {
        // Each callback method uses compareAndSet from null, so the first answer wins and later
        // ones are ignored. onSuccessWithMessage counts as a failure. A null onSuccess result
        // leaves the reference empty, so answer keeps waiting and then fails.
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

            @Override
            public void onSuccessWithMessage(Object result, String message) {
                answer.compareAndSet(null, "error: " + message);
            }
        });
        // Callbacks posted to the main thread only arrive because answer idles the main looper
        // while it polls.
        return answer(answer::get);
    }

    /** Runs the main looper until value gives something, for up to 20 s. */
    public static <T> T answer(Supplier<T> value) {
        // The deadline is 20,000 ms of wall-clock time. The value is checked once before the loop,
        // so a ready value returns without idling. Each round idles the main looper and sleeps 20
        // ms, so background threads can progress.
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
        // A timeout fails as an AssertionError with the message "no answer".
        assertNotNull("no answer", result);
        return result;
    }

    /** Runs a database call off the main thread, as Room wants, and gives its result. */
    public static <T> T db(Callable<T> query) {
        try {
            // Submits to a new single-thread executor and blocks on get. Any failure, including
            // the query's own exception wrapped in an ExecutionException, becomes an
            // AssertionError.
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** user's mailbox on the local mail server, connected; the caller closes it. */
    public static Store mailbox(String user) throws MessagingException {
        // Uses the same address and password pattern that signIn uses, so it reaches the account
        // signIn creates.
        Store store = Session.getInstance(new Properties()).getStore("imaps");
        store.connect("127.0.0.1", 3993, user + "@example.test", user + "-secret");
        return store;
    }

    /** Opens ButterKnife's shared debounce, which a click another test left pending keeps closed. */
    public static void openDebounce() throws Exception {
        // Writes the private static field through reflection, which re-enables clicks for every
        // listener at once.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Clears what a new process would not have: the app's singletons (the files stay). */
    public static void newProcess() throws Exception {
        // Each pair names a class and the static field holding its singleton. Nulling the fields
        // means nothing built on the previous application is reused.
        String[][] singletons = {{"com.selnodor.email.clientemail.emailbox.data.local.EmailBoxDatabase", "INSTANCE"},
                {"app.data.EmailRepository", "instance"}, {"app.mail.imap.ImapMailService", "instance"},
                {"app.core.AppPreferences", "instance"}, {"app.core.SignInConfigRepository", "instance"},
                {"app.data.ProviderRegistry", "instance"}};
        for (String[] singleton : singletons) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // The old database stays open: closing it under a write the old process still runs (an
            // AsyncTask account insert) hangs that write, and with it every later AsyncTask.
            field.set(null, null);
        }
        // Clearing Paper's static book map drops books that were opened under the previous
        // application.
        java.lang.reflect.Field books = io.paperdb.Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((java.util.Map<?, ?>) books.get(null)).clear();
        // the process lifecycle starts over, observed by this process's application only
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Zero started and resumed counts, with pause and stop already marked as sent, describe a
        // process with no visible activity. The new registry holds no observers from earlier.
        Object[][] state = {{"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true}, {"mStopSent", true},
                {"mRegistry", new LifecycleRegistry(owner)}};
        for (Object[] value : state) {
            java.lang.reflect.Field field = ProcessLifecycleOwner.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(owner, value[1]);
        }
        // The application is registered again only if it observes the lifecycle, because the
        // replaced registry dropped it.
        if (RuntimeEnvironment.getApplication() instanceof LifecycleObserver) {
            owner.getLifecycle().addObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
        }
    }

    public static AppHost start() {
        // This must run before the launch, so the process lifecycle sees the launcher activity
        // start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppHost host = new AppHost();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher gets no caller and request code -1, so finish never delivers a result for
        // it.
        host.launch(launch, null, -1);
        // Anything the launcher starts while it is created is launched before start returns.
        host.step();
        return host;
    }

    private void launch(Intent intent, Entry caller, int requestCode) {
        // An implicit intent is resolved through the package manager to a concrete activity.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) return; // no app here for it (store links)
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            // Only activity classes on the classpath can be built; an unknown class becomes an
            // IllegalStateException.
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The order follows Android: the covered activity pauses, setup() creates and resumes the
        // new one, and then the covered one stops. An activity below that is already stopped or is
        // finishing is left alone.
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean stopBelow = below != null && !below.stopped && !below.controller.get().isFinishing();
        if (stopBelow) below.controller.pause();
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        if (stopBelow) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Runs what is due on the main thread, then starts and finishes activities, until nothing changes. */
    public void step() {
        // Repeats until a pass changes nothing. Each pass first idles the main looper, then
        // launches at most one intent started by the top activity.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top.controller.get()).getNextStartedActivityForResult();
            if (next != null) {
                launch(next.intent, top, next.requestCode);
                changed = true;
            }
            // Scanning from the top down keeps lower indices valid after a removal. For example,
            // with stack [A, B, C] and B finishing, B is removed with wasTop false, and C stays on
            // top without any restart.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (!entry.controller.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                finish(entry, wasTop);
                changed = true;
            }
        }
    }

    private void finish(Entry entry, boolean wasTop) {
        Activity activity = entry.controller.get();
        // below is the new top only when the finished entry was the top; finishing a covered
        // activity restarts nothing.
        Entry below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        // The finishing activity pauses, the activity below restarts, receives the result and
        // resumes, and only then does the finished activity stop and get destroyed. This follows
        // Android's order of delivering a result before the caller resumes.
        if (!entry.stopped) entry.controller.pause();
        if (below != null && below.stopped) below.controller.restart();
        // A result is delivered only when the activity was started for one (requestCode >= 0) and
        // its caller is still on the stack.
        if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
            shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (below != null && below.stopped) {
            below.controller.resume();
            below.stopped = false;
        }
        if (!entry.stopped) entry.controller.stop();
        entry.controller.destroy();
    }

    /** Lets time pass: main-thread tasks fall due and background work (mail server, database) runs. */
    public void waitMillis(long millis) {
        // Each round advances the fake clock by 50 ms but sleeps only 20 ms of real time. For
        // example, waitMillis(500) runs 10 rounds: 500 ms of looper time and about 200 ms of
        // sleep. An interrupt is recorded on the thread, and the loop keeps going.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits up to 30 s for the condition; false if it never held. */
    public boolean await(BooleanSupplier condition) {
        // There are up to 600 rounds, each advancing 50 ms, so 600 × 50 = 30 s of looper time. The
        // condition is checked one last time after the final round.
        for (int i = 0; i < 600; i++) {
            step();
            if (condition.getAsBoolean()) return true;
            waitMillis(50);
        }
        return condition.getAsBoolean();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        // An empty stack or another activity type gives null, because isInstance(null) is false.
        return type.isInstance(top) ? type.cast(top) : null;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /** The window on top: a showing dialog's, else the top activity's. */
    public View screen() {
        // Only the most recently created dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context context = dialog == null ? null : dialog.getContext();
        // Unwraps ContextWrappers until an activity is reached, so a dialog that belongs to a
        // covered activity is not taken as the screen.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && context == top()) return dialog.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The visible texts on the screen, one "id: text" a line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        View root = screen();
        if (root != null) collectTexts(root, sb);
        return sb.toString();
    }

    private static void collectTexts(View view, StringBuilder sb) {
        // A view that is not visible skips its whole subtree. Output follows depth-first child
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Views without an id print "-"; otherwise the id's resource entry name is
                // printed.
                String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
                sb.append(id).append(": ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), sb);
        }
    }

    /** Draws the screen into a PNG file. */
    public void savePng(File file) throws Exception {
        View root = screen();
        // Width and height are clamped to at least 1, because Bitmap.createBitmap rejects a zero
        // size, for example for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates any missing parent directories before writing. PNG is lossless, so the quality
        // of 100 does not change the output.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

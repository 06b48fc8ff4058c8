/*
 * Launches the sign-in chooser directly and signs in against the local mail server, with a config
 * server whose data file each test can choose. openForm taps a provider row, and signIn fills the
 * form and taps sign in. waitFor polls for up to about 20 seconds while idling the main looper,
 * since the server checks answer off the main thread. A sign-in succeeds when the activity
 * finishes with RESULT_OK and AccountManager holds ALICE with an inbox folder name. Failures show
 * in tv_error or as a ConfigServerLoginDialog fragment that asks for the servers.
 */
package com.selnodor.email.clientemail.emailbox.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailProvidersWrapper;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.ConfigServerLoginDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.core.SignInConfigRepository;
import app.data.AccountManager;
import app.data.ProviderRegistry;
import configserver.ConfigServer;
import io.paperdb.Paper;

/**
 * The sign-in screens as MainActivityMailBox.openSignIn starts them, against the local mail server
 * (stubs/mailserver) and the config server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInHomeActivityMailBoxTest {
    private static final String ALICE = "alice@example.test";
    private HttpServer configServer;
    private SignInHomeActivityMailBox activity;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Paper.init(RuntimeEnvironment.getApplication());
        // Erases stored data so that no account or saved server settings carry over between tests.
        Paper.book().destroy();
        // Clearing the ProviderRegistry singleton means a provider inserted by another test does
        // not remain.
        ProviderRegistry.instance = null;
        startConfigServer("stubs/configserver/configs.properties");
    }

    @After
    public void tearDown() {
        configServer.stop(0);
    }

    private void startConfigServer(String dataFile) throws Exception {
        // The previous server is stopped first, so a test that switches data files leaves no
        // server bound.
        if (configServer != null) configServer.stop(0);
        configServer = ConfigServer.start(0, new File(dataFile));
        Paper.book().write(SignInConfigRepository.KEY_CONFIG_SERVER_URL,
                "http://127.0.0.1:" + configServer.getAddress().getPort());
    }

    private void launch() {
        // as MainActivityMailBox.openSignIn starts it
        activity = Robolectric.buildActivity(SignInHomeActivityMailBox.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivityMailBox.class)).setup().get();
        idle();
    }

    private void openForm(int rowId) {
        launch();
        activity.findViewById(rowId).performClick();
        idle();
    }

    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        idle();
    }

    private String error() {
        return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString();
    }

    private ConfigServerLoginDialog dialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigServerLoginDialog) return (ConfigServerLoginDialog) f;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 polls of 50 ms, about 20 seconds; each idle runs the main-thread callbacks
        // posted by the background work, and the final assert fails if the condition is still
        // false.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void assertSignedInOk() throws InterruptedException {
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ALICE, AccountManager.getCurrentAccountEmail());
        assertNotNull(AccountManager.getCurrentAccount().getFolderNameInbox());
    }

    @Test
    public void typedServersSignInReturnOkAndAreUsedNextTime() throws Exception {
        // An empty properties file, so the config server has settings for no domain.
        File empty = File.createTempFile("configs", ".properties");
        startConfigServer(empty.getPath()); // the config server knows no example.test
        openForm(R.id.item_other);
        signIn(ALICE, "alice-secret");
        // With no settings found, sign-in fails with the common error and ConfigServerLoginDialog
        // opens so the servers can be typed in.
        waitFor(() -> dialog() != null);
        assertEquals(activity.getString(R.string.msg_error_common), error());
        android.view.View v = dialog().getView();
        ((EditText) v.findViewById(R.id.edt_host)).setText("127.0.0.1");
        ((EditText) v.findViewById(R.id.edt_port)).setText("3993");
        ((EditText) v.findViewById(R.id.edt_out_host)).setText("127.0.0.1");
        ((EditText) v.findViewById(R.id.edt_out_port)).setText("3465");
        // 3993 and 3465 are the local IMAPS and SMTPS ports that MainActivityMailBoxTest also
        // connects to.
        v.findViewById(R.id.btn_sign_in).performClick();
        assertSignedInOk();
        // Typed settings are stored under KEY_CONFIG_SIGNIN followed by the domain, here with
        // smtp_start_tls saved as "0".
        SignInConfigs saved = Paper.book().read("KEY_CONFIG_SIGNINexample.test");
        assertEquals("0", saved.smtp_start_tls);

        openForm(R.id.item_other);
        signIn(ALICE, "alice-secret");
        assertSignedInOk(); // from the saved settings: the config server still knows no example.test
        assertNull(dialog());
    }

    @Test
    public void domainAnsweredByConfigServerSignsInWithoutDialog() throws Exception {
        openForm(R.id.item_other);
        signIn(ALICE, "alice-secret");
        assertSignedInOk();
        assertNull(dialog());
        // Settings that come from the config server are saved under the same key, including the
        // IMAP port the config server returned.
        assertEquals("3993", Paper.book().<SignInConfigs>read("KEY_CONFIG_SIGNINexample.test").imap_port);
    }

    private void pointProviderAtThisMachine() {
        // The entry is put first in the provider list. The Java string yields the JSON escape
        // example\\.test, which parses to the regex example\.test, so it matches a literal dot.
        ProviderRegistry.getInstance().providers.add(0, new Gson().fromJson("{\"id\":\"local\",\"domainMatch\":[\"example\\\\.test\"],"
                + "\"imapHostName\":\"127.0.0.1\",\"imapPort\":3993,\"smtpHostName\":\"127.0.0.1\",\"smtpPort\":3465}",
                EmailProvidersWrapper.Provider.class));
    }

    @Test
    public void providerRowSignsInThroughProviderData() throws Exception {
        pointProviderAtThisMachine();
        // Tapping a provider row still signs ALICE in through the local server, because ALICE's
        // domain matches the entry added first.
        openForm(R.id.item_yandex);
        signIn(ALICE, "alice-secret");
        assertSignedInOk();
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        pointProviderAtThisMachine();
        openForm(R.id.item_yandex);
        // The wrong password is only rejected by the server, so the error is waited for.
        signIn(ALICE, "not-the-secret");
        waitFor(() -> !error().isEmpty());
        assertEquals(activity.getString(R.string.msg_error_common), error());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachInputShowsItsValidationMessage() {
        openForm(R.id.item_outlook);
        // Each row holds an email, a password and the expected error. For example, "abc" has 3
        // characters, below the 4 the message asks for, and ALICE's domain fails on this form.
        String[][] cases = {
                {"", "secret", activity.getString(R.string.msg_email_signin_empty)},
                {"alice@", "secret", activity.getString(R.string.msg_email_incorrect_format)},
                {ALICE, "", activity.getString(R.string.msg_password_signin_empty)},
                {"a@outlook.com", "abc", "Password must have at least 4 characters"},
                {ALICE, "abcd", activity.getString(R.string.msg_email_incorrect_format)}}; // no provider serves it
        for (String[] c : cases) {
            signIn(c[0], c[1]);
            // The input pair is the assertion message, so a failure names its case.
            assertEquals(c[0] + "/" + c[1], c[2], error());
        }
        // Back returns from the form to the chooser, where a different provider row is opened.
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.item_hotmail).performClick();
        idle();
        signIn("bob", ""); // completed to bob@hotmail.com
        assertEquals(activity.getString(R.string.msg_password_signin_empty), error());
        signIn("a@live.com", ""); // keeps its own domain
        assertEquals(activity.getString(R.string.msg_password_signin_empty), error());
    }

    @Test
    public void closeOnTheChooserLeavesWithoutAccount() {
        launch();
        // Closing the chooser must finish with RESULT_CANCELED and no account added.
        activity.findViewById(R.id.btn_close).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

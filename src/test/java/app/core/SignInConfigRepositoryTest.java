/*
 * Tests SignInConfigRepository.fetchConfigs against the local ConfigServer. A known domain answers
 * its IMAP host and port, an unknown one answers a message, and a stopped server answers failure.
 * The server's address reaches the repository only through the URL stored in Paper. That write
 * must therefore come before the first fetch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import callback.AccountCallback;
import configserver.ConfigServer;
import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class SignInConfigRepositoryTest {

    // What the callback heard, as "method:value".
    private String fetch(String domain) throws InterruptedException {
        StringBuilder heard = new StringBuilder();
        SignInConfigRepository.getInstance().fetchConfigs(domain, new AccountCallback<SignInConfigs>() {
            @Override public void onSuccess(SignInConfigs result) { heard.append("success:" + result.imap_host + ":" + result.imap_port); }
            @Override public void onFailure(String message) { heard.append("failure"); }
            @Override public void onSuccessWithMessage(SignInConfigs result, String message) { heard.append("message:" + message); }
        });
        // Polls up to 200 times, every 25 ms, for about 5 s in all. Each pass runs the main looper
        // so callbacks posted there arrive. An empty string means no answer came in time.
        for (int i = 0; i < 200 && heard.length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString();
    }

    @Test
    public void answersSettingsMessageOrFailure() throws Exception {
        // Paper must be initialised before the book write below.
        Paper.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = ConfigServer.start(0, new File("stubs/configserver/configs.properties"));
        Paper.book().write(SignInConfigRepository.KEY_CONFIG_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            assertEquals("success:127.0.0.1:3993", fetch("example.test"));
            // An unknown domain still reaches onSuccessWithMessage, not onFailure.
            assertTrue(fetch("unknown.test").startsWith("message:No server settings"));
        } finally {
            server.stop(0);
        }
        // The same domain fails once the server is stopped, so no earlier answer is reused.
        assertEquals("failure", fetch("example.test"));
    }
}

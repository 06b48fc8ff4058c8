/*
 * Fetches IMAP and SMTP settings for a mail domain. fetchConfigs runs the blocking requestConfigs
 * on an RxJava io thread and routes the parsed answer to the AccountCallback's success, message or
 * failure event on the main thread. requestConfigs reads the server address from Paper on every
 * call, so a changed setting applies to the next fetch. One shared instance is created on first
 * use.
 */
package app.core;

import com.google.gson.Gson;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import callback.AccountCallback;
import io.paperdb.Paper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Client of the sign-in configuration server, which answers GET {url}/configs?domain=... with
 * {"data": {imap_host, imap_port, smtp_host, smtp_port, smtp_start_tls}} for a domain it knows and
 * {"message": "..."} for one it does not. The server's address is a setting (Paper
 * "KEY_CONFIG_SERVER_URL").
 */
public class SignInConfigRepository {

    public static final String KEY_CONFIG_SERVER_URL = "KEY_CONFIG_SERVER_URL";
    private static final String DEFAULT_CONFIG_SERVER_URL = "http://127.0.0.1:8089";

    private static SignInConfigRepository instance;

    public static SignInConfigRepository getInstance() {
        if (instance == null) {
            instance = new SignInConfigRepository();
        }
        return instance;
    }

    /**
     * Settings found: onSuccess. The server knows no settings for the domain: onSuccessWithMessage
     * with its message. No answer or a bad one: onFailure. Callbacks run on the main thread.
     */
    public void fetchConfigs(String domain, AccountCallback<SignInConfigs> callback) {
        Single.fromCallable(() -> requestConfigs(domain))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.data != null) {
                        callback.onSuccess(response.data);
                    } else {
                        // A 200 answer without data, e.g. {"message": "unknown domain"}, lands
                        // here; if the server sent neither field, the message is null too.
                        callback.onSuccessWithMessage(null, response.message);
                    }
                }, e -> callback.onFailure(e.toString()));
    }

    private ConfigResponse requestConfigs(String domain) throws IOException {
        String serverUrl = Paper.book().read(KEY_CONFIG_SERVER_URL, DEFAULT_CONFIG_SERVER_URL);
        // String.valueOf turns a null domain into the text null, and encoding turns, e.g., "a
        // b.com" into "a+b.com" before it is appended to the query.
        URL url = new URL(serverUrl + "/configs?domain=" + URLEncoder.encode(String.valueOf(domain), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten-second limits on connecting and on each read turn a silent server into an
        // IOException, which reaches onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                ConfigResponse response = new Gson().fromJson(reader, ConfigResponse.class);
                // Gson returns null for an empty body; that is treated as a failed request, not as
                // a domain without settings.
                if (response == null) {
                    throw new IOException("empty answer");
                }
                return response;
            }
        } finally {
            // Runs on every path, after the reader is closed, releasing the connection whatever
            // the outcome.
            connection.disconnect();
        }
    }

    static class ConfigResponse {
        SignInConfigs data;
        String message;
    }
}

package app.config;

/**
 * Stand-in for the Google sign-in service that gives a type-1 (Gmail) account its OAuth token
 * (AccountManager.signIn). There is no such service here: every request is answered with no
 * token, so the OAuth sign-in runs to its failure callback.
 */
public class AutoConfigResolver {
    private static AutoConfigResolver instance;

    public interface Callback {
        void onResult(String token);
    }

    public static synchronized AutoConfigResolver getInstance() {
        if (instance == null) {
            instance = new AutoConfigResolver();
        }
        return instance;
    }

    public void resolve(String accountEmail, Callback callback) {
        callback.onResult(null);
    }
}

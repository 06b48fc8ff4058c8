package app.config;

/**
 * Stand-in for the Google sign-in service that hands AccountManager an OAuth access token for a
 * Google account (type 1). No such service can be reached here: it answers with no token, so the
 * token sign-in that follows fails and reports to its failure callback.
 */
public class AutoConfigResolver {

    public interface Callback {
        void onResolved(String token);
    }

    private static AutoConfigResolver instance;

    public static AutoConfigResolver getInstance() {
        if (instance == null) {
            instance = new AutoConfigResolver();
        }
        return instance;
    }

    public void resolve(String email, Callback callback) {
        callback.onResolved(null);
    }
}

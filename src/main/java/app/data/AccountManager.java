/*
 * Keeps the signed-in account and its signature in the Paper key-value store, and copies them into
 * the database tables through EmailRepository on a background thread. Sign-in takes one of three
 * routes by account type. Type 1 resolves a domain and signs in with a token. Type 4 on an
 * uncommon domain may use stored server settings. Other cases go to the plain IMAP sign-in.
 * signInWithCurrentAccount signs the stored account in again and keeps the result only while it
 * still matches that account; refreshSessionIfExpired relies on the time recorded by the type 1
 * route.
 */
package app.data;

import app.core.AppLogger;
import app.core.ContactUtils;
import app.core.EmailValidator;

import android.os.AsyncTask;
import android.text.TextUtils;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.selnodor.email.clientemail.emailbox.data.entity.Signature;
import com.selnodor.email.clientemail.emailbox.ui.main.MainEmailUtils;
import com.selnodor.email.clientemail.emailbox.ui.signin.SignInFragment;

import app.mail.imap.ImapMailService;

import app.config.AutoConfigResolver;

import io.paperdb.Paper;

public class AccountManager {

    /**
     * Set only on the type 1 route of signIn and kept for the life of the process; zero means no
     * such sign-in has run yet.
     */
    private static long lastSignInTime;

    // Folder types: 1 inbox, 2 sent, 4 draft, 5 spam, 6 trash
    public static String getFolderName(Account account, int type, String emailFolderName) {
        // Types with no branch here (3 outbox, 7 snoozed, 8 other) fall through, and the caller's
        // emailFolderName is returned unchanged.
        if (type == 1) {
            return account.getFolderNameInbox();
        }
        if (type == 2) {
            return account.getFolderNameSent();
        }
        if (type == 5) {
            return account.getFolderNameSpam();
        }
        if (type == 4) {
            return account.getFolderNameDraft();
        }
        if (type == 6) {
            return account.getFolderNameTrash();
        }


        return emailFolderName;
    }

    /**
     * Read fresh from Paper on each call; when the key is absent the caller gets a new empty
     * Account, whose email is empty, so isInvalidAccount reports it as invalid.
     */
    public static Account getCurrentAccount() {
        return Paper.book().read("CURRENT_ACCOUNT", new Account());
    }

    public static String getCurrentAccountEmail() {
        return Paper.book().read("CURRENT_ACCOUNT_EMAIL", "");
    }

    /**
     * The email key and the account object are written to Paper synchronously, so readers see the
     * new account at once. The database insert runs later on an AsyncTask thread.
     */
    public static void setCurrentAccount(Account user) {
        AccountManager.setCurrentAccountEmail(user.getAccountEmail());
        Paper.book().write("CURRENT_ACCOUNT", user);

        AsyncTask.execute(() -> saveAccount(user));
    }

    public static void setCurrentAccountEmail(String accountEmail) {
        Paper.book().write("CURRENT_ACCOUNT_EMAIL", accountEmail);
    }

    /**
     * The checks run in a fixed order, so if two folder names are equal the first match wins. For
     * example, an inbox and a trash that share one name give 1.
     */
    public static int getFolderType(String folderName) {
        Account account = getCurrentAccount();
        if (folderName.equals(account.getFolderNameInbox())) {
            return 1;
        }
        if (folderName.equals(account.getFolderNameSent())) {
            return 2;
        }
        if (folderName.equals(account.getFolderNameSpam())) {
            return 5;
        }
        if (folderName.equals(account.getFolderNameDraft())) {
            return 4;
        }
        if (folderName.equals(account.getFolderNameTrash())) {
            return 6;
        }
        if (folderName.equals(account.getFolderNameOutbox())) {
            return 3;
        }

        // Checked only after every account folder name, so an account folder that is literally
        // named "snoozed" keeps its own type.
        if (folderName.equals("snoozed")) {
            return 7;
        }

        // Any name that matches nothing, such as a custom label, is type 8.
        return 8;
    }

    public static void setCurrentSignature(String signature) {
        Account account = getCurrentAccount();
        account.setSignature(signature);
        Signature entity = new Signature();
        // The signature is keyed by the account email, or by the fixed key "CURRENT_SIGNATURE"
        // when no account email is stored. getCurrentSignature reads with the same rule. The
        // Signature row uses the same key as its accountEmail.
        if (TextUtils.isEmpty(account.getAccountEmail())) {
            entity.accountEmail = "CURRENT_SIGNATURE";
            Paper.book().write("CURRENT_SIGNATURE", signature);
        } else {
            entity.accountEmail = account.getAccountEmail();
            Paper.book().write(account.getAccountEmail(), signature);
        }
        entity.signature = signature;

        AsyncTask.execute(() -> saveSignature(entity));
    }

    /**
     * Finds the key the same way setCurrentSignature does, and falls back to the default text only
     * when nothing was stored. An empty string that was stored is returned as it is.
     */
    public static String getCurrentSignature() {
        Account account = getCurrentAccount();
        String currentSignature = null;
        if (TextUtils.isEmpty(account.getAccountEmail())) {
            currentSignature = Paper.book().read("CURRENT_SIGNATURE", null);
        } else {
            currentSignature = Paper.book().read(account.getAccountEmail(), null);
        }
        if (currentSignature == null) {
            currentSignature = getDefaultSignature();
        }
        return currentSignature;
    }

    /**
     * Built from two string resources with the fixed app name placed between them, using
     * EmailValidator.format.
     */
    public static final String getDefaultSignature() {
        return EmailValidator.format(EmailBoxApplication.getInstance().getString(R.string.msg_sent_from_email_client_app_0), "Email Box App", EmailBoxApplication.getInstance().getString(R.string.msg_sent_from_email_client_app_2));
    }

    public static boolean isInvalidAccount(Account account) {
        return account == null || TextUtils.isEmpty(account.getAccountEmail());
    }

    /**
     * Runs on a background thread, started from setCurrentAccount; the returned row id is only
     * logged.
     */
    private static void saveAccount(Account account) {

        long rowId = EmailRepository.getInstance().database.accountDao().insert(account);
        AppLogger.debugArgs("AccountManager setCurrentAccount", rowId);
    }

    private static void saveSignature(Signature entity) {

        long rowId = EmailRepository.getInstance().database.signatureDao().insert(entity);
        AppLogger.debugArgs("AccountManager change signature", rowId);
    }

    public static void signIn(Account account, AccountCallback<Account> callback) {

        // An invalid account returns at once, and the callback is not called.
        if (isInvalidAccount(account)) {
            return;
        }

        AppLogger.debugArgs("AccountManager signIn");

        if (account.getAccountType() == 1) {
            // The time is recorded before the asynchronous domain lookup starts, so
            // refreshSessionIfExpired measures from the request and not from its completion.
            lastSignInTime = System.currentTimeMillis();
            AutoConfigResolver.getInstance().resolve(account.getAccountEmail(), domain -> signInWithOAuth(account, callback, domain));
        } else {
            // Type 4 accounts on a domain that isCommonDomain does not recognise first look for
            // stored server settings. Common domains and every other non-1 type take the plain
            // sign-in below.
            if (account.getAccountType() == 4 &&
                    !SignInFragment.isCommonDomain(account.getAccountEmail())) {
                SignInConfigs configs = ContactUtils.getSignInConfigs(account.getAccountEmail());
                // With no stored settings, this falls back to the same plain sign-in as the else
                // branch.
                if (configs == null) {
                    ImapMailService.getInstance().signIn(account.getAccountEmail(), account.getPassword(), account.getAccountType(), callback);
                } else {
                    // The config value "1" for smtp_start_tls is passed on as startTls true; any
                    // other value, including null, gives false.
                    signInWithServer(account, configs.imap_host, configs.imap_port, configs.smtp_host, configs.smtp_port, "1".equals(configs.smtp_start_tls), callback);
                }
            } else {
                ImapMailService.getInstance().signIn(account.getAccountEmail(), account.getPassword(), account.getAccountType(), callback);
            }
        }
    }

    public static void signInWithServer(Account account, String incomingServer, String incomingPort, String outgoingServer, String outgoingPort, boolean startTls, AccountCallback<Account> callback) {
        // The flag passed to signInManually is the negation of startTls, so startTls true passes
        // false.
        ImapMailService.getInstance().signInManually(account.getAccountEmail(), account.getPassword(), account.getAccountType(), incomingServer, incomingPort, outgoingServer, outgoingPort, !startTls, callback);
    }

    public static void signInWithCurrentAccount(AccountCallback<Account> callback) {
        AppLogger.debugArgs("AccountManager signInWithCurrentAccount");
        // The stored account is read again inside the callback, so changes made while sign-in runs
        // are taken into account.
        if (isInvalidAccount(getCurrentAccount())) {
            return;
        }
        signIn(getCurrentAccount(), new AccountCallback<Account>() {
                    @Override
                    public void onResult(Account user) {
                        // The result is stored and forwarded in three cases: there is no stored
                        // account, the stored one has no email, or the emails are equal. For
                        // example, if the user switches from a@x to b@y before a@x's sign-in
                        // finishes, the a@x result is neither stored nor passed to the callback.
                        if (getCurrentAccount() == null) {
                            setCurrentAccount(user);
                            if (callback != null) {
                                callback.onResult(user);
                            }
                        } else {
                            if (TextUtils.isEmpty(getCurrentAccount().getAccountEmail())) {
                                setCurrentAccount(user);
                                if (callback != null) {
                                    callback.onResult(user);
                                }
                            } else {
                                if (getCurrentAccount().getAccountEmail().equals(user.getAccountEmail())) {
                                    setCurrentAccount(user);
                                    if (callback != null) {
                                        callback.onResult(user);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    // Signs a type 1 account in again once its last sign-in is older than 50 minutes
    public static void refreshSessionIfExpired() {
        // Only type 1 sessions are refreshed. lastSignInTime must be non-zero, so nothing happens
        // until a type 1 sign-in has run in this process.
        if (AccountManager.getCurrentAccount().getAccountType() != 1) return;

        // The limit is 50 * 60 * 1000 = 3,000,000 ms. Passing a null callback means the refreshed
        // account is stored but nobody is notified.
        if (lastSignInTime != 0 && (System.currentTimeMillis() - lastSignInTime) > 50 * 60 * 1000) {
            AccountManager.signInWithCurrentAccount(null);
        }
    }

    public static void signOut(Account account) {

        if (account == null) {
            return;
        }

        // The mails and the database account row are removed before the Paper keys are cleared.
        // The row delete runs asynchronously, so it may finish after this method returns.
        MainEmailUtils.deleteAccountEmails(account);
        EmailRepository.getInstance().removeAccount(account);

        Paper.book().delete("CURRENT_ACCOUNT_EMAIL");
        Paper.book().delete("CURRENT_ACCOUNT");
    }

    /**
     * The domain comes from AutoConfigResolver, and the whole Account object is passed on with its
     * email and type.
     */
    private static void signInWithOAuth(Account account, AccountCallback<Account> callback, String domain) {
        ImapMailService.getInstance().signInWithToken(account.getAccountEmail(), domain, account.getAccountType(), account, callback);
    }
}

/*
 * Talks to one mail account at a time over IMAP and SMTP with JavaMail, keeping shared state in a
 * singleton: the connected Store, an SMTP Session and a map of open folders by full name that most
 * workers reuse or fill. Sign-in runs disconnect first, then a connect method builds both
 * sessions, connects the store and rebuilds the account's folder list. Most server work runs in
 * RxJava on the io scheduler and reaches an AccountCallback on the main thread. Moves, flag
 * changes and deletes that throw are queued in local tables for applyPendingActions and
 * processPendingDeletes; bodies load on a background thread, attachments through AsyncTasks.
 */
package app.mail.imap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.ActionEmailEnum;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAction;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;
import com.selnodor.email.clientemail.emailbox.ui.base.MailDisplayMode;
import com.selnodor.email.clientemail.emailbox.ui.main.EmailActionHelper;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.core.AppLogger;
import app.core.ContactUtils;
import app.core.EmailValidator;
import app.core.FileUtils;
import app.core.NetworkUtils;
import core.ScreenType;

import app.data.AccountManager;
import app.data.EmailRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import email.attachment.download.DownloadCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.scheduler.MainThreadScheduler;

import org.greenrobot.eventbus.EventBus;

import ui.CacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import org.jsoup.Jsoup;

/**
 * Handles the IMAP / SMTP operations of the mail client through JavaMail.
 */
public class ImapMailService {

    /**
     * Built by each connect method and used only to get the store, so every sign-in replaces it.
     */
    private Session imapSession;
    /**
     * Holds the SMTP authenticator. Every MimeMessage built here for sending, drafts or the outbox
     * is created on this session, and Transport.send uses the session of the message it sends, so
     * that is where the SMTP login comes from.
     */
    private Session smtpSession;
    /**
     * The single IMAP connection all workers share; null until the first connect. Most workers
     * check that it is non-null and connected before doing anything and report "Store was not
     * connected !" otherwise.
     */
    private Store store;
    /**
     * Folder that BodyFetchThread opens read-write when it has to search for a message. It is kept
     * outside openFolders and is closed and cleared by closeAllFolders.
     */
    private IMAPFolder currentFolder;
    /**
     * Sent folder, opened by the first send that appends a copy and then kept open and reused by
     * later sends until closeAllFolders closes it and sets it to null.
     */
    private Folder sentFolder;
    /**
     * The one body-fetch thread this service still points to. A replaced thread is only flagged to
     * stop, so it may still finish the message it is working on.
     */
    private BodyFetchThread bodyFetchThread;
    /**
     * Subscriptions of the read, move, mark, delete-list and sign-in Observables. disconnectAll
     * clears it, which disposes them so their results are no longer delivered. Draft, outbox,
     * send, single-delete and checkConnection subscriptions are not added here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Most recent single-attachment download, kept so cancelDownload can cancel it. Being static
     * it is shared across the process, and each new download replaces the reference.
     */
    private static AsyncTask<Void, Integer, String> downloadTask;
    /**
     * Most recent multi-attachment download, kept so cancelAttachmentTask can cancel it; each new
     * call replaces the reference.
     */
    private static AsyncTask<Void, Integer, List<EmailAttachmentFile>> attachmentTask;

    // Caches
    private Folder cacheFolder;
    /**
     * Message-ID to the IMAPMessage fetched by the listing, filter and search workers.
     * BodyFetchThread takes messages from here so it needs no server search. Cleared by resetState
     * and closeAllFolders, so it only holds messages of the latest listing.
     */
    private Map<String, IMAPMessage> messageCache = new HashMap<>();
    /**
     * IDs whose body BodyFetchThread has already stored. Each ID is checked before fetching, so a
     * body is fetched once until clearFetchedIds or unmarkBodyFetched forgets it.
     */
    private HashSet<String> fetchedBodyIds = new HashSet<>();
    /**
     * Full folder name to an IMAPFolder opened read-write, shared by the workers so a folder is
     * opened once per connection. The server can close an entry, so each user checks isOpen and
     * reopens and re-caches the folder before reuse.
     */
    private Map<String, IMAPFolder> openFolders = new HashMap<>();

    /**
     * The lone instance, created lazily by getInstance.
     */
    private static ImapMailService instance;

    /**
     * Callers get the shared object through getInstance; direct construction would split the state
     * held in these fields.
     */
    protected ImapMailService() {
    }

    /**
     * synchronized so two threads calling at the same moment cannot each create an instance and
     * end up with separate connections and caches.
     */
    public static synchronized ImapMailService getInstance() {
        if (instance == null) {
            instance = new ImapMailService();
        }
        return instance;
    }

    // ── Connection ────────────────────────────────────────────────────────────

    private Account connectWithProvider(Account account) throws MessagingException {
        // Implicit-TLS IMAP on the provider's port (993). With socketFactory.fallback false JavaMail does not retry
        // over a plain socket when the SSL socket fails.
        Properties props = new Properties();
        // The store protocol imaps selects the mail.imaps.* keys that follow; getStore below also
        // asks for imaps by name.
        props.put("mail.store.protocol", "imaps");
        props.put("mail.imaps.host", account.getProvider().getImapHostName());
        props.put("mail.imaps.port", "" + account.getProvider().getImapPort());
        props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imaps.socketFactory.fallback", "false");
        props.setProperty("mail.imaps.socketFactory.port", "" + account.getProvider().getImapPort());
        // With partial fetch off, JavaMail fetches each message part whole in one request instead
        // of in fetchsize-byte chunks; both the imap and imaps keys are set so the setting holds
        // under either protocol name.
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        // Session.getInstance, not getDefaultInstance, gives a fresh session on every sign-in, so
        // properties from a previous account do not carry over.
        imapSession = Session.getInstance(props);

        Properties smtpProps = new Properties();
        smtpProps.setProperty("mail.transport.protocol", "smtp");
        smtpProps.setProperty("mail.smtp.host", account.getProvider().getSMTPHostName());
        // With mail.smtp.auth true JavaMail logs in before sending, taking the user name and
        // password from the Authenticator given to this session.
        smtpProps.put("mail.smtp.auth", "true");
        smtpProps.put("mail.smtp.port", "" + account.getProvider().getSMTPPort());
        // Account type 2 starts SMTP in plain text and upgrades with STARTTLS; every other type
        // opens an SSL socket on the SMTP port from the start.
        if (account.getAccountType() == 2) {
            smtpProps.put("mail.smtp.starttls.enable", "true");
        } else {
            smtpProps.put("mail.smtp.socketFactory.port", "" + account.getProvider().getSMTPPort());
            smtpProps.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        // The Authenticator reads the account's address and password at the moment SMTP asks for
        // them, not when the session is created.
        smtpSession = Session.getInstance(smtpProps, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(account.getAccountEmail(), account.getPassword());
            }
        });

        store = imapSession.getStore("imaps");
        // The IMAP login receives the credentials directly here, so imapSession needs no
        // Authenticator.
        store.connect(account.getProvider().getImapHostName(), account.getProvider().getImapPort(),
                account.getAccountEmail(), account.getPassword());

        // list("*") returns folders at every depth below the root, which populateFolders turns
        // into the account's folder list.
        populateFolders(store.getDefaultFolder().list("*"), account);
        account.signedInTime = System.currentTimeMillis();
        // disconnect, which every sign-in runs before connecting, has already closed and removed
        // the old store's folders; this clear makes sure the map starts empty for the new store.
        clearFolderCache();
        return account;
    }

    /**
     * Same as connectWithProvider but with hosts and ports the user typed. imapPort must parse as
     * an int, or Integer.parseInt throws and the sign-in fails.
     */
    private Account connectWithHost(Account account, String imapHost, String imapPort,
            String smtpHost, String smtpPort, boolean sslEnabled) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.store.protocol", "imaps");
        // These imap.* host and port keys only matter for the plain imap store; host and port are
        // also passed to store.connect below, so they take effect under either protocol.
        props.put("mail.imap.host", imapHost);
        props.put("mail.imap.port", imapPort);
        props.setProperty("mail.imap.socketFactory.port", imapPort);
        // With SSL the imaps store opens an SSL socket and does not fall back to a plain one;
        // without it the imap store connects in plain text and upgrades with STARTTLS when the
        // server offers it.
        if (sslEnabled) {
            props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.imaps.socketFactory.fallback", "false");
        } else {
            props.put("mail.imap.starttls.enable", "true");
        }
        // Same whole-part fetching as connectWithProvider, again set for both protocol names.
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        imapSession = Session.getInstance(props);

        Properties smtpProps = new Properties();
        smtpProps.setProperty("mail.transport.protocol", "smtp");
        smtpProps.setProperty("mail.smtp.host", smtpHost);
        smtpProps.put("mail.smtp.auth", "true");
        smtpProps.put("mail.smtp.port", smtpPort);
        // Without sslEnabled SMTP connects on smtpPort with no SSL socket and upgrades with
        // STARTTLS when the server offers it.
        if (sslEnabled) {
            smtpProps.put("mail.smtp.socketFactory.port", smtpPort);
            smtpProps.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        } else {
            smtpProps.put("mail.smtp.starttls.enable", "true");
        }
        smtpSession = Session.getInstance(smtpProps, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(account.getAccountEmail(), account.getPassword());
            }
        });

        // The store protocol follows sslEnabled so that it reads the matching set of properties
        // written above.
        store = imapSession.getStore(sslEnabled ? "imaps" : "imap");
        store.connect(imapHost, Integer.parseInt(imapPort),
                account.getAccountEmail(), account.getPassword());

        populateFolders(store.getDefaultFolder().list("*"), account);
        account.signedInTime = System.currentTimeMillis();
        clearFolderCache();
        return account;
    }

    private Account connectGmailOAuth(Account account, String oauthToken) throws MessagingException {
        Properties props = new Properties();
        // ssl.enable makes the imap store below connect over SSL, and XOAUTH2 makes JavaMail send
        // the password argument as an OAuth access token.
        props.put("mail.imap.ssl.enable", "true");
        props.put("mail.imap.auth.mechanisms", "XOAUTH2");
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        imapSession = Session.getInstance(props);

        Properties smtpProps = new Properties();
        smtpProps.setProperty("mail.transport.protocol", "smtp");
        smtpProps.setProperty("mail.smtp.host", "smtp.gmail.com");
        smtpProps.put("mail.smtp.auth", "true");
        // Gmail's SMTP server is reached on 587 in plain text, upgraded with STARTTLS, and logged
        // in with XOAUTH2.
        smtpProps.put("mail.smtp.port", "587");
        smtpProps.put("mail.smtp.starttls.enable", "true");
        smtpProps.put("mail.imap.ssl.enable", "true");
        smtpProps.put("mail.smtp.auth.mechanisms", "XOAUTH2");
        smtpSession = Session.getInstance(smtpProps, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                // The token goes where a password would go, and XOAUTH2 sends it as the access
                // token.
                return new PasswordAuthentication(account.getAccountEmail(), oauthToken);
            }
        });

        store = imapSession.getStore("imap");
        // No port is given, so the store uses its default port for an SSL IMAP connection.
        store.connect("imap.gmail.com", account.getAccountEmail(), oauthToken);

        populateFolders(store.getDefaultFolder().list("*"), account);
        account.signedInTime = System.currentTimeMillis();
        clearFolderCache();
        return account;
    }

    // ── Folders ───────────────────────────────────────────────────────────────

    private void populateFolders(Folder[] folderArray, Account account) throws MessagingException {
        // An empty array returns before listAnotherFolder is replaced, so the account keeps its
        // earlier folders and gets no outbox or snoozed entry.
        if (folderArray.length <= 0) {
            return;
        }
        // A fresh list on each call, so refreshing through loadFolders does not duplicate entries.
        account.listAnotherFolder = new ArrayList<>();
        for (int i = 0; i < folderArray.length; i++) {
            IMAPFolder folder = (IMAPFolder) folderArray[i];
            EmailFolder emailFolder = new EmailFolder();
            emailFolder.displayName = folder.getName();
            // A parent with an empty name counts as the root, so top-level folders keep their
            // plain name and only nested folders get a path prefix.
            if (folder.getParent() != null && !TextUtils.isEmpty(folder.getParent().getName())) {
                IMAPFolder current = (IMAPFolder) folder.getParent();
                // depth counts the non-root ancestors. For A/B/C/D the walk passes C, B and A,
                // depth 3, giving "A / ... / D"; A/B/C has depth 2 and gives "A / C"; A/B has
                // depth 1 and gives "A / B". Only the topmost ancestor and the folder's own name
                // appear.
                int depth = 1;
                while (current.getParent() != null
                        && !TextUtils.isEmpty(current.getParent().getName())) {
                    current = (IMAPFolder) current.getParent();
                    depth++;
                }
                if (depth > 2) {
                    emailFolder.displayName = current.getName() + " / ... / " + emailFolder.displayName;
                } else {
                    emailFolder.displayName = current.getName() + " / " + emailFolder.displayName;
                }
            }
            // parentName is the immediate parent's name; for a top-level folder that is the root's
            // name.
            emailFolder.parentName = folder.getParent().getName();
            emailFolder.attrs = folder.getAttributes();
            emailFolder.folderType = 8; // Default
            // apiName keeps the full server name, which the open, search and move calls later use;
            // displayName is only for showing and may be replaced by a localized label.
            emailFolder.apiName = folder.getFullName();
            boolean isInbox = false;
            if (folder.getAttributes().length > 0) {
                // Every attribute is checked, and contains means a substring match. A folder with
                // two matching attributes ends with the type and label of the last one, while each
                // match also records the folder's full name in the account.
                for (int j = 0; j < folder.getAttributes().length; j++) {
                    String attr = folder.getAttributes()[j];
                    if (attr.contains("\\Spam") || attr.contains("\\Junk")) {
                        emailFolder.folderType = 5;
                        account.setFolderNameSpam(folder.getFullName());
                        emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.spam);
                    } else if (attr.contains("\\Sent")) {
                        emailFolder.folderType = 2;
                        account.setFolderNameSent(folder.getFullName());
                        emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.sent);
                    } else if (attr.contains("\\Drafts")) {
                        emailFolder.folderType = 4;
                        account.setFolderNameDraft(folder.getFullName());
                        emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.drafts);
                    } else if (attr.contains("\\Trash")) {
                        emailFolder.folderType = 6;
                        account.setFolderNameTrash(folder.getFullName());
                        emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.trash);
                    } else if (attr.contains("\\Inbox")) {
                        emailFolder.folderType = 1;
                        isInbox = true;
                        account.setFolderNameInbox(folder.getFullName());
                        emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.inbox);
                    }
                }
            }
            // Fallback for servers that send no \Inbox attribute: a top-level folder whose label,
            // after the renaming above, is INBOX in any letter case becomes the inbox.
            if (emailFolder.displayName.equalsIgnoreCase("INBOX") && !isInbox && (folder.getParent() == null || TextUtils.isEmpty(folder.getParent().getName()))) {
                emailFolder.folderType = 1;
                account.setFolderNameInbox(folder.getFullName());
                emailFolder.displayName = EmailBoxApplication.getInstance().getString(R.string.inbox);
            }
            // A server folder whose full name is exactly Outbox, case-sensitive, is left out; the
            // list gets its own local outbox entry below instead.
            boolean isOutbox = emailFolder.apiName != null && emailFolder.apiName.equals("Outbox");
            if (!isOutbox) {
                account.listAnotherFolder.add(emailFolder);
            }
        }
        EmailFolder outbox = new EmailFolder();
        outbox.displayName = EmailBoxApplication.getInstance().getString(R.string.outbox);
        outbox.folderType = 3;
        // "outbox" is also the folderName sendMimeEmail gives a mail it could not send.
        outbox.apiName = "outbox";
        account.listAnotherFolder.add(outbox);
        // Snoozed mails wait in the local folder "snoozed" (type 7) until their time comes.
        account.listAnotherFolder.add(new EmailFolder(EmailBoxApplication.getInstance().getString(R.string.snoozed), null, "snoozed", null, 7));
        // The resulting order is Inbox (1), Sent (2), Outbox (3), Drafts (4), Spam (5), Trash (6), Snoozed (7),
        // then all other folders (8), each group sorted by display name.
        Comparator<EmailFolder> comparator = (first, second) -> ImapMailService.compareFolders(first, second);
        Collections.sort(account.listAnotherFolder, comparator);
    }

    /**
     * Orders by folderType first, then by displayName with String.compareTo, which is
     * case-sensitive: "Zeta" sorts before "alpha" because uppercase letters come before lowercase.
     */
    private static int compareFolders(EmailFolder folder1, EmailFolder folder2) {
        if (folder1.folderType < folder2.folderType) {
            return -1;
        }
        if (folder1.folderType > folder2.folderType) {
            return 1;
        }
        return folder1.displayName.compareTo(folder2.displayName);
    }

    public void getListFolder(AccountCallback<Account> callback) {
        // The network check runs on the calling thread, so without a connection the callback
        // answers at once with the localized message and nothing is scheduled.
        if (!NetworkUtils.isConnected()) {
            callback.onError(EmailBoxApplication.getInstance().getString(R.string.msg_please_check_internet_connect));
            return;
        }
        // loadFolders runs on an io thread; onNext and onError come back on the main thread, and
        // the disposable joins disposables so disconnect can stop the answer from arriving.
        Observable.<Account>create(emitter -> loadFolders(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Account>() {
                    @Override
                    public void onError(Throwable e) {
                        // The error text is the message notifyError built, such as "getListFolder
                        // Store was not connected !".
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Account account) {
                        callback.onSuccess(account);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Refreshes the current account's folder list on the existing connection without signing in
     * again. A null or empty listing leaves the old list in place, and the account is emitted
     * either way.
     */
    private void loadFolders(ObservableEmitter<Account> emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "getListFolder Store was not connected !");
                return;
            }
            Account account = AccountManager.getCurrentAccount();
            Folder[] folders = store.getDefaultFolder().list("*");
            if (folders != null && folders.length > 0) {
                populateFolders(folders, account);
            }
            emitter.onNext(account);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    // ── Folder Cache Helpers ──────────────────────────────────────────────────

    private void clearFolderCache() {
        // Only forgets the folders; it does not close them, which is closeAllFolders' job.
        if (openFolders != null) {
            openFolders.clear();
        }
    }

    /**
     * Closes every cached folder, then sentFolder, currentFolder and cacheFolder, setting each
     * field to null. close(false) leaves messages flagged deleted in place instead of expunging
     * them. Each close has its own catch, so one failure does not keep the rest open.
     */
    private void closeAllFolders() {
        try {
            Iterator<String> it = openFolders.keySet().iterator();
            while (it.hasNext()) {
                IMAPFolder folder = openFolders.get(it.next());
                if (folder != null) {
                    try {
                        if (folder.isOpen()) {
                            AppLogger.logDebug("AcmeMail", "cancelAllProcessed imapFolder.close : " + folder.getFullName());
                            folder.close(false);
                        }
                    } catch (Exception e) {
                        AppLogger.logDebug("AcmeMail", "cancelAllProcessed imapFolder.close Exception imapFolder name : " + folder.getFullName());
                        AppLogger.logDebug("AcmeMail", "cancelAllProcessed imapFolder.close Exception : " + e.getMessage());
                        AppLogger.errorArgs("JavaMailApi cancelAllProcessed error", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            openFolders.clear();
        } catch (Exception e2) {
        }
        // Cached messages belong to the folders being closed here, so they are dropped as well.
        messageCache.clear();
        try {
            if (sentFolder != null && sentFolder.isOpen()) {
                sentFolder.close(false);
            }
        } catch (Exception e3) {
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed sentFolder.close Exception : " + e3.getMessage());
        }
        sentFolder = null;
        try {
            // The field is copied so the null check and the close act on one reference even if
            // another thread changes the field; closing a folder that is already closed throws,
            // and that is only logged.
            IMAPFolder currentFolderCopy = currentFolder;
            if (currentFolderCopy != null) {
                currentFolderCopy.close(false);
            }
        } catch (Exception e4) {
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed currentThreadFolder.close Exception foldername : " + currentFolder.getFullName());
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed currentThreadFolder.close Exception : " + e4.getMessage());
        }
        currentFolder = null;
        try {
            Folder cacheFolderCopy = cacheFolder;
            if (cacheFolderCopy != null && cacheFolderCopy.isOpen()) {
                cacheFolder.close(false);
            }
        } catch (Exception e5) {
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed folderCache.close Exception foldername : " + cacheFolder.getFullName());
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed folderCache.close Exception : " + e5.getMessage());
        }
        cacheFolder = null;
    }

    /**
     * Drops the message cache, flags the body thread to stop and forgets which bodies were
     * fetched, so the next listing starts clean. It closes nothing: the store and openFolders stay
     * as they are, and cacheFolder is only forgotten.
     */
    public void resetState() {
        messageCache.clear();
        if (bodyFetchThread != null) {
            // The thread ends at its next check of running, after the message it is on.
            bodyFetchThread.setStopped(true);
            bodyFetchThread = null;
        }
        cacheFolder = null;
        clearFetchedIds();
    }

    // ── Body Fetch ────────────────────────────────────────────────────────────

    public void startBodyFetch(List<String> emailIds, String folderName) {
        // Starts a body fetch that reports to no callback. A null or empty list does nothing, an
        // earlier thread is flagged to stop, and the new thread takes over; without network it
        // only logs.
        if (!NetworkUtils.isConnected()) {
            AppLogger.debugArgs("JavaMailApi getBodyForMails", "no internet");
            return;
        }
        if (emailIds != null && emailIds.size() != 0) {
            if (bodyFetchThread != null) {
                bodyFetchThread.setStopped(true);
                bodyFetchThread = null;
            }
            bodyFetchThread = new BodyFetchThread(emailIds, folderName);
            bodyFetchThread.start();
        }
    }

    public void fetchBodies(List<String> emailIds, String folderName,
            AccountCallback<String> callback) {
        // Fetches bodies for emailIds in folderName on a background thread. Without network the
        // callback gets "no internet". A null or empty list answers "Ok" at once.
        if (!NetworkUtils.isConnected()) {
            AppLogger.debugArgs("JavaMailApi getBodyForMails", "no internet");
            if (callback != null) {
                callback.onError("no internet");
            }
            return;
        }
        if (emailIds == null || emailIds.size() == 0) {
            if (callback != null) {
                callback.onSuccess("Ok");
            }
            return;
        }
        // Decides whether a new thread is needed. The folder counts as changed only when
        // folderName matches neither currentFolder nor cacheFolder; for example with both on INBOX
        // and folderName Sent, the old thread is stopped and a new one starts.
        if (currentFolder != null || cacheFolder != null) {
            String currentName = currentFolder == null ? "" : currentFolder.getFullName();
            String cacheName = cacheFolder != null ? cacheFolder.getFullName() : "";
            boolean folderChanged = !currentName.equals(folderName) && !cacheName.equals(folderName);
            if (folderChanged) {
                if (bodyFetchThread != null) {
                    bodyFetchThread.setStopped(true);
                    bodyFetchThread = null;
                }
                bodyFetchThread = new BodyFetchThread(emailIds, folderName, callback);
                bodyFetchThread.start();
            } else if (bodyFetchThread == null) {
                bodyFetchThread = new BodyFetchThread(emailIds, folderName, callback);
                bodyFetchThread.start();
            } else if (bodyFetchThread.running) {
                AppLogger.verboseArgs("FetchBodyThread thread not end : + getBody");
                bodyFetchThread.addBodyIds(emailIds);
            } else {
                bodyFetchThread = new BodyFetchThread(emailIds, folderName, callback);
                bodyFetchThread.start();
            }
        } else {
            // No folder known yet: a new thread starts for these IDs.
            bodyFetchThread = new BodyFetchThread(emailIds, folderName, callback);
            bodyFetchThread.start();
        }
    }

    /**
     * Fetches and stores bodies for a growing list of Message-IDs in one folder. For each ID not
     * yet fetched it takes the message from messageCache or searches folderName, fetches envelope,
     * content info, flags and the X-mailer header, converts the body with MessageConverter and
     * stores the body plus a 100-character plain-text snippet.
     */
    private class BodyFetchThread extends Thread {
        private List<String> pendingIds;
        private String folderName;
        /**
         * volatile so setStopped from another thread is seen by the loop. It starts true, so
         * fetchBodies treats a thread that has not begun yet as running and appends to it.
         */
        public volatile boolean running;
        private FetchProfile profile;
        private AccountCallback<String> callback;

        public BodyFetchThread(List<String> emailIds, String folderName) {
            // Copied so later changes to the caller's list do not reach this thread; only
            // addBodyIds adds to it, from the caller's thread, so the list is synchronized.
            this.pendingIds = Collections.synchronizedList(new ArrayList<>());
            this.pendingIds.addAll(emailIds);
            this.folderName = folderName;
            this.running = true;
            this.profile = new FetchProfile();
            this.profile.add(FetchProfile.Item.ENVELOPE);
            this.profile.add(FetchProfile.Item.CONTENT_INFO);
            this.profile.add(FetchProfile.Item.FLAGS);
            this.profile.add("X-mailer");
            AppLogger.verboseArgs("FetchBodyThread FetchBodyThread create new thread finish");
        }

        /**
         * Same as the first constructor plus a callback; threads made by the first constructor
         * report to nobody.
         */
        public BodyFetchThread(List<String> emailIds, String folderName, AccountCallback<String> callback) {
            AppLogger.errorArgs("FetchBodyThread FetchBodyThread create new thread");
            this.callback = callback;
            this.pendingIds = Collections.synchronizedList(new ArrayList<>());
            this.pendingIds.addAll(emailIds);
            this.folderName = folderName;
            this.running = true;
            this.profile = new FetchProfile();
            this.profile.add(FetchProfile.Item.ENVELOPE);
            this.profile.add(FetchProfile.Item.CONTENT_INFO);
            this.profile.add(FetchProfile.Item.FLAGS);
            this.profile.add("X-mailer");
            AppLogger.verboseArgs("FetchBodyThread FetchBodyThread create new thread finish");
        }

        /**
         * Only sets the flag. The loop checks it before each ID and again before storing a body,
         * so a stop takes effect between steps, not in the middle of a server request.
         */
        public void setStopped(boolean stopped) {
            this.running = !stopped;
        }

        /**
         * The loop re-reads pendingIds.size() on every pass, so IDs appended while it runs are
         * processed, provided the loop has not already ended.
         */
        public void addBodyIds(List<String> emailIds) {
            AppLogger.verboseArgs("FetchBodyThread updateListEmailIds, ", emailIds.size());
            this.pendingIds.addAll(emailIds);
        }

        @Override
        public void run() {
            AppLogger.verboseArgs("FetchBodyThread start running");
            try {
                // With no connection the thread reports through its callback and returns without
                // touching the server.
                if (store == null || !store.isConnected()) {
                    AppLogger.verboseArgs("FetchBodyThread start running store not connected");
                    if (callback != null) {
                        callback.onError("store.!isConnected()");
                    }
                    return;
                }
                // i walks forward over a list that may grow; running turning false ends the loop
                // early, and the onSuccess after the loop still fires.
                for (int i = 0; this.running && i < this.pendingIds.size(); i++) {
                    Message[] messages;
                    AppLogger.verboseArgs("FetchBodyThread run", this.pendingIds.size());
                    String emailId = this.pendingIds.get(i);
                    // Already stored since the last clearFetchedIds: skipped without a server
                    // call.
                    if (isBodyFetched(emailId)) {
                        AppLogger.debugArgs("FetchBodyThread", "run isBodyAlreadyGet: ", emailId);
                    } else {
                        // A message from the latest listing is used directly, and its own folder
                        // becomes cacheFolder for the fetch, sparing a server search.
                        IMAPMessage message = messageCache.get(emailId);
                        if (message != null) {
                            messages = new Message[]{message};
                            AppLogger.verboseArgs("FetchBodyThread run", "get folder time 1");
                            cacheFolder = (IMAPFolder) message.getFolder();
                            AppLogger.verboseArgs("FetchBodyThread run", "get folder time 2");
                        } else {
                            AppLogger.verboseArgs("FetchBodyThread run", "search message");
                            // The folder is reopened when there is none yet, it was closed or it
                            // has a different name. It is opened read-write (2).
                            if (currentFolder == null || !currentFolder.isOpen() || !folderName.equals(currentFolder.getFullName())) {
                                currentFolder = (IMAPFolder) store.getFolder(folderName);
                                currentFolder.open(Folder.READ_WRITE);
                            }
                            // Searches by the Message-ID header; the result can hold several
                            // messages or none.
                            Message[] searchResults = currentFolder.search(new MessageIDTerm(emailId));
                            cacheFolder = currentFolder;
                            messages = searchResults;
                        }
                        AppLogger.verboseArgs("FetchBodyThread run", " before fetching");
                        // No message found: nothing is stored and the ID stays unmarked, so a
                        // later request tries it again.
                        if (messages != null && messages.length > 0) {
                            try {
                                // One batched fetch of envelope, content info, flags and X-mailer
                                // for the found messages before conversion.
                                cacheFolder.fetch(messages, this.profile);
                            } catch (Exception e) {
                                AppLogger.errorArgs("TAG", "FetchBodyThread run: ", e.getMessage());
                                // A fetch can fail when the folder was closed under it. The retry
                                // reopens folderName read-write, searches again and fetches there;
                                // if that fails too, the outer catch ends the thread with onError.
                                currentFolder = (IMAPFolder) store.getFolder(folderName);
                                currentFolder.open(Folder.READ_WRITE);
                                messages = currentFolder.search(new MessageIDTerm(emailId));
                                currentFolder.fetch(messages, this.profile);
                            }
                            // Each match is converted and stored under the same emailId and
                            // folderName.
                            for (int j = 0; j < messages.length; j++) {
                                IMAPMessage imapMessage = (IMAPMessage) messages[j];
                                AppLogger.verboseArgs("FetchBodyThread run", "before converting body");
                                String body = MessageConverter.convertBody(imapMessage);
                                AppLogger.verboseArgs("FetchBodyThread run", "before parsing body");
                                // An empty body becomes a single space. The snippet is the visible
                                // text Jsoup extracts, cut to 100 characters: "<p>Hello
                                // <b>there</b></p>" gives "Hello there".
                                if (TextUtils.isEmpty(body)) {
                                    body = " ";
                                }
                                String bodySnippet = Jsoup.parse(body).text();
                                if (bodySnippet.length() > 100) {
                                    bodySnippet = bodySnippet.substring(0, 100);
                                }
                                String bodyContent = " ";
                                // A stop that arrives during conversion skips storing, so the ID
                                // stays unmarked.
                                if (this.running) {
                                    // Very large bodies are cut or dropped before they are stored
                                    try {
                                        // Limits are in characters. Up to 180000 the body is kept
                                        // whole; from 180001 to 1000000 it is kept whole only if
                                        // it encodes to at most 1048576 bytes in the platform
                                        // charset, else bodyContent stays " "; above 1000000 only
                                        // the first 180000 characters are kept. A 500000-character
                                        // body of three-byte characters (1500000 bytes) is stored
                                        // as " " and still marked fetched.
                                        if (body.length() > 180000) {
                                            if (body.length() > 1000000) {
                                                bodyContent = body.substring(0, 180000);
                                            } else if (body.getBytes().length <= 1048576) {
                                                bodyContent = body;
                                            }
                                        } else {
                                            bodyContent = body;
                                        }
                                    } catch (Exception e2) {
                                    }
                                    // Stored before markBodyFetched, so an exception here leaves
                                    // the ID unmarked and ends the thread through the outer catch.
                                    EmailRepository.getInstance().updateEmailFields(emailId, folderName,
                                            bodyContent, bodySnippet);
                                    markBodyFetched(emailId);
                                    AppLogger.verboseArgs("FetchBodyThread updateBodyEmail", emailId, bodySnippet);
                                }
                            }
                        }
                    }
                }
                // Reached after the last ID or after a stop, so onSuccess("Ok") does not tell the
                // two apart.
                if (callback != null) {
                    callback.onSuccess("Ok");
                }
                this.running = false;
            } catch (Exception e3) {
                // running is cleared on failure so fetchBodies starts a new thread next time
                // instead of appending to this one.
                this.running = false;
                if (callback != null) {
                    callback.onError(e3.getMessage());
                }
                e3.printStackTrace();
            }
        }

        @Override
        public synchronized void start() {
            super.start();
        }
    }

    /**
     * True once markBodyFetched has recorded the ID, until unmarkBodyFetched or clearFetchedIds
     * removes it; called from the body thread and from callers.
     */
    public boolean isBodyFetched(String emailId) {
        AppLogger.verboseArgs("JavaMailApi isBodyAlreadyGet", emailId);
        return fetchedBodyIds.contains(emailId);
    }

    public void markBodyFetched(String emailId) {
        fetchedBodyIds.add(emailId);
    }

    /**
     * Forgetting an ID lets the next body fetch load and store that body again.
     */
    public void unmarkBodyFetched(String emailId) {
        if (fetchedBodyIds != null && fetchedBodyIds.size() > 0) {
            fetchedBodyIds.remove(emailId);
        }
    }

    /**
     * Forgetting every ID, as resetState does, makes later fetches reload every body.
     */
    public void clearFetchedIds() {
        fetchedBodyIds.clear();
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public void signIn(String email, String password, int accountType, AccountCallback<Account> callback) {
        // A null email returns without calling the callback.
        if (email == null) {
            return;
        }
        AppLogger.debugArgs("JavaMailApi signIn");
        // Signing in always disconnects first. The store is closed only when the address differs
        // from the signed-in account's; the connect that follows replaces the store field either
        // way. The consumer runs on the main thread and starts the sign-in Observable.
        disconnect(
                unused -> signInAsync(email, accountType, password, callback, unused),
                !email.equals(AccountManager.getCurrentAccountEmail())
        );
    }

    private void signInAsync(String email, int accountType, String password,
            AccountCallback<Account> callback, Boolean unused) {
        // A fresh Account object is built for every attempt; only on success does the callback
        // receive it, with its folders filled in.
        Account account = new Account(email, accountType);
        account.setPassword(password);
        account.setAccountType(accountType);
        Observable.<Account>create(emitter -> signInWithAccount(account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Account>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Account result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void signInWithAccount(Account account, ObservableEmitter<Account> emitter) {
        try {
            // Any exception from connecting, including a refused login, reaches the callback as
            // "Exception :" plus the exception's text.
            emitter.onNext(connectWithProvider(account));
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    public void signInManually(String email, String password, int accountType,
            String imapHost, String imapPort, String smtpHost, String smtpPort,
            boolean sslEnabled, AccountCallback<Account> callback) {
        AppLogger.debugArgs("JavaMailApi signIn manually");
        if (email == null) {
            return;
        }
        // Same disconnect rule as signIn; the typed hosts and ports travel through unchanged to
        // connectWithHost.
        disconnect(
                unused -> signInWithCredentialsAsync(email, accountType, password,
                        imapHost, imapPort, smtpHost, smtpPort, sslEnabled, callback, unused),
                !email.equals(AccountManager.getCurrentAccountEmail())
        );
    }

    private void signInWithCredentialsAsync(String email, int accountType, String password,
            String imapHost, String imapPort, String smtpHost, String smtpPort,
            boolean sslEnabled, AccountCallback<Account> callback, Boolean unused) {
        Account account = new Account(email, accountType);
        account.setPassword(password);
        account.setAccountType(accountType);
        Observable.<Account>create(emitter -> signInWithCredentials(account, imapHost, imapPort, smtpHost, smtpPort, sslEnabled, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Account>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Account result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void signInWithCredentials(Account account, String imapHost, String imapPort,
            String smtpHost, String smtpPort, boolean sslEnabled, ObservableEmitter<Account> emitter) {
        try {
            Account result = connectWithHost(account, imapHost, imapPort, smtpHost, smtpPort, sslEnabled);
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    public void signInWithToken(String email, String token, int accountType, Account account,
            AccountCallback<Account> callback) {
        // Unlike signIn, the caller's account object is reused; email serves only for the null
        // check and for deciding whether disconnect closes the store.
        if (email == null) {
            return;
        }
        AppLogger.debugArgs("JavaMailApi signInByToken");
        disconnect(
                unused -> signInWithTokenAsync(account, accountType, token, callback, unused),
                !email.equals(AccountManager.getCurrentAccountEmail())
        );
    }

    private void signInWithTokenAsync(Account account, int accountType, String token,
            AccountCallback<Account> callback, Boolean unused) {
        // The type is written onto the caller's account before connecting, so it stays changed
        // even if the sign-in fails.
        account.setAccountType(accountType);
        Observable.<Account>create(emitter -> connectWithToken(account, token, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Account>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Account result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void connectWithToken(Account account, String token, ObservableEmitter<Account> emitter) {
        try {
            // With no token (the sign-in service gave none) the sign-in fails here, before any connect.
            if (token == null) throw new MessagingException("No OAuth token");
            Account result = connectGmailOAuth(account, token);
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Replays queued deletes. Any error reaches callback.onResult(false, message); success always
     * reports true, whatever value was emitted.
     */
    public void processPendingDeletesAsync(AccountCallback<Boolean> callback) {
        Observable.<Boolean>create(emitter -> processPendingDeletes(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(false, "Error when replay pending deletes :" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the current account's queued deletes and works through them row by row, emitting TRUE
     * once the loop ends even if some rows failed and stayed queued.
     */
    private void processPendingDeletes(ObservableEmitter<Boolean> emitter) {
        List<EmailDelete> deletes = EmailRepository.getInstance().database.getDeleteDao()
                .getByAccount(AccountManager.getCurrentAccount().getAccountEmail());
        if (deletes != null && !deletes.isEmpty()) {
            try {
                // The connection is checked only when there is something to replay; with no rows
                // TRUE comes back without touching the server.
                if (store == null || !store.isConnected()) {
                    notifyError(emitter, "Store was not connected !");
                    return;
                }
                for (EmailDelete del : deletes) {
                    try {
                        IMAPFolder folder;
                        String folderName = del.apiFolder;
                        // Reuses the cached folder while it is still open, otherwise opens it
                        // read-write and caches it for later rows and calls.
                        if (openFolders.get(folderName) == null || !openFolders.get(folderName).isOpen()) {
                            folder = (IMAPFolder) store.getFolder(folderName);
                            folder.open(Folder.READ_WRITE);
                            openFolders.put(folderName, folder);
                        } else {
                            folder = openFolders.get(folderName);
                        }
                        if (!TextUtils.isEmpty(del.emailId)) {
                            // In an empty folder there is nothing to find, so the row is simply
                            // removed below.
                            if (folder.getMessageCount() > 0) {
                                Message[] msgs = folder.search(new MessageIDTerm(del.emailId));
                                if (msgs != null && msgs.length > 0) {
                                    Message msg = msgs[0];
                                    // Only the first match is flagged deleted and expunged on its
                                    // own, leaving other deleted-flagged messages in the folder
                                    // untouched.
                                    msg.setFlag(Flags.Flag.DELETED, true);
                                    folder.expunge(new Message[]{msg});
                                }
                            }
                        } else {
                            AppLogger.errorArgs("JavaMailApi " + "deleteEmails emailId is empty");
                        }
                        // The row is removed once it has been tried, whether or not the message was
                        // found and even when the id was empty, so a message already gone from the
                        // server does not stay queued. An exception before this point leaves this
                        // row queued.
                        EmailRepository.getInstance().database.getDeleteDao().delete(del);
                    } catch (Exception rowError) {
                        // A failing row stays queued for the next run and the loop goes on with the rest.
                        AppLogger.errorArgs("JavaMailApi replay " + del.emailId, rowError.toString());
                    }
                }
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            } catch (Exception e2) {
                notifyError(emitter, "Exception :" + e2.toString());
            }
        } else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    /**
     * The message goes to the emitter as a Throwable only when emitter is non-null and emitter.isDisposed()
     * is false, and it is always logged. Exceptions raised while passing it on are logged and
     * swallowed, so callers can simply return afterwards.
     */
    private void notifyError(ObservableEmitter<?> emitter, String message) {
        try {
            AppLogger.logDebug("AcmeMail", "notifyOnError : " + message);
            if (emitter != null && !emitter.isDisposed()) {
                // A plain Throwable carries the text, so subscribers read it back unchanged with
                // getMessage.
                emitter.onError(new Throwable(message));
            }
        } catch (Exception e) {
            AppLogger.logDebug("AcmeMail", "notifyOnError Exception : " + e.toString());
            e.printStackTrace();
        }
        AppLogger.logVerbose(AppLogger.logTag, message);
    }

    /**
     * Answers each non-null callback: onSuccess(result) when error is null, else onError(error).
     */
    private static void notifyBoth(AccountCallback<Boolean> callback, AccountCallback<Boolean> otherCallback,
            Boolean result, String error) {
        // Arrays.asList keeps null entries, so both slots are visited and the null check skips a
        // missing callback.
        for (AccountCallback<Boolean> cb : Arrays.asList(callback, otherCallback)) {
            if (cb != null && error == null) {
                cb.onSuccess(result);
            } else if (cb != null) {
                cb.onError(error);
            }
        }
    }

    /**
     * Same reporting as processPendingDeletesAsync, for queued moves and flag changes.
     */
    public void applyPendingActionsAsync(AccountCallback<Boolean> callback) {
        Observable.<Boolean>create(emitter -> applyPendingActions(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(false, "Error when replay pending actions :" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Replays queued actions for the current account in stored order. MASK rows set the seen and
     * flagged flags on the first match; any other action value moves every match from fromFolder
     * to toFolder. A row is deleted after it is tried, even when its folder was empty or nothing
     * matched.
     */
    private void applyPendingActions(ObservableEmitter<Boolean> emitter) {
        List<EmailAction> actions = EmailRepository.getInstance().database.getActionDao()
                .getByAccount(AccountManager.getCurrentAccount().getAccountEmail());
        if (actions != null && !actions.isEmpty()) {
            try {
                if (store == null || !store.isConnected()) {
                    notifyError(emitter, "Store was not connected !");
                    return;
                }
                for (EmailAction action : actions) {
                    try {
                        IMAPFolder folder;
                        String fromFolder = action.fromFolder;
                        if (openFolders.get(fromFolder) == null || !openFolders.get(fromFolder).isOpen()) {
                            // The connection is checked again before each open; if it has dropped,
                            // the method returns with this row and every later one still queued.
                            if (store == null || !store.isConnected()) {
                                notifyError(emitter, "Store was not connected !");
                                return;
                            }
                            folder = (IMAPFolder) store.getFolder(fromFolder);
                            folder.open(Folder.READ_WRITE);
                            openFolders.put(fromFolder, folder);
                        } else {
                            folder = openFolders.get(fromFolder);
                        }
                        if (folder.getMessageCount() > 0) {
                            Message[] msgs = folder.search(new MessageIDTerm(action.emailId));
                            if (msgs != null && msgs.length > 0) {
                                // A row counts as MASK only when its stored action equals MASK's
                                // value; everything else takes the move branch.
                                if (action.action == ActionEmailEnum.MASK.getAction()) {
                                    Message msg = msgs[0];
                                    msg.setFlag(Flags.Flag.SEEN, action.isRead);
                                    msg.setFlag(Flags.Flag.FLAGGED, action.isFlagged);
                                } else {
                                    IMAPFolder dest;
                                    if (openFolders.get(action.toFolder) == null || !openFolders.get(action.toFolder).isOpen()) {
                                        if (store == null || !store.isConnected()) {
                                            notifyError(emitter, "Store was not connected !");
                                            return;
                                        }
                                        dest = (IMAPFolder) store.getFolder(action.toFolder);
                                        dest.open(Folder.READ_WRITE);
                                        openFolders.put(action.toFolder, dest);
                                    } else {
                                        dest = openFolders.get(action.toFolder);
                                    }
                                    folder.moveMessages(msgs, dest);
                                    // expunge() without arguments removes every deleted-flagged
                                    // message in the source folder, not only the moved ones.
                                    folder.expunge();
                                }
                            }
                        }
                        EmailRepository.getInstance().database.getActionDao().delete(action.emailActionID);
                    } catch (Exception rowError) {
                        // A failing row stays queued for the next run and the loop goes on with the rest.
                        AppLogger.errorArgs("JavaMailApi replay " + action.emailId, rowError.toString());
                    }
                }
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            } catch (IllegalStateException e) {
                notifyError(emitter, "IllegalStateException :" + e.toString());
            } catch (Exception e3) {
                notifyError(emitter, "Exception :" + e3.toString());
            }
        } else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    /**
     * Fetches the flagged emails of a folder from the server, newest first.
     */
    public void filterFlaggedEmails(String folderName, Account account,
            AccountCallback<List<Email>> callback) {
        // resetState runs first so the previous listing's body thread stops and the caches are
        // empty before this result fills messageCache.
        resetState();
        Observable.<List<Email>>create(emitter -> fetchFlaggedEmails(folderName, account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<List<Email>>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError("Error when filter Flagged email: " + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void fetchFlaggedEmails(String folderName, Account account,
            ObservableEmitter<List<Email>> emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder;
            if (openFolders.get(folderName) == null || !openFolders.get(folderName).isOpen()) {
                folder = (IMAPFolder) store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                openFolders.put(folderName, folder);
            } else {
                folder = openFolders.get(folderName);
            }
            // An empty folder answers with an empty list without searching.
            if (folder.getMessageCount() <= 0) {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.CONTENT_INFO);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add("X-mailer");
            // The server does the filtering: only messages carrying the flagged flag come back.
            Message[] msgs = folder.search(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
            // One batched fetch for all results instead of a round trip per message.
            folder.fetch(msgs, fp);
            for (Message msg : msgs) {
                IMAPMessage imapMsg = (IMAPMessage) msg;
                // Cached by Message-ID so a following body fetch takes these messages without
                // searching.
                messageCache.put(imapMsg.getMessageID(), imapMsg);
            }
            // Newest first by dateLong; Collections.sort is stable, so mails with equal dates keep
            // the order the converter returned.
            Comparator<Email> comparator = (m1, m2) -> {
                if (m1.dateLong > m2.dateLong) {
                    return -1;
                }
                if (m1.dateLong < m2.dateLong) {
                    return 1;
                }
                return 0;
            };
            List<Email> parsed = MessageConverter.convertMessages(Arrays.asList(msgs),
                    folderName, account, 3);
            Collections.sort(parsed, comparator);
            emitter.onNext(parsed);
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    /**
     * Fetches the unread emails of a folder from the server, newest first.
     */
    public void filterUnreadEmails(String folderName, Account account,
            AccountCallback<List<Email>> callback) {
        // resetState runs first for the same reason as in filterFlaggedEmails.
        resetState();
        Observable.<List<Email>>create(emitter -> fetchUnreadEmails(folderName, account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<List<Email>>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError("Error when filter unread email: " + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void fetchUnreadEmails(String folderName, Account account,
            ObservableEmitter<List<Email>> emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder;
            if (openFolders.get(folderName) == null || !openFolders.get(folderName).isOpen()) {
                folder = (IMAPFolder) store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                openFolders.put(folderName, folder);
            } else {
                folder = openFolders.get(folderName);
            }
            if (folder.getMessageCount() <= 0) {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.CONTENT_INFO);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add("X-mailer");
            // FlagTerm with false matches messages that lack the seen flag, that is the unread
            // ones.
            Message[] msgs = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
            folder.fetch(msgs, fp);
            for (Message msg : msgs) {
                IMAPMessage imapMsg = (IMAPMessage) msg;
                messageCache.put(imapMsg.getMessageID(), imapMsg);
            }
            Comparator<Email> comparator = (m1, m2) -> {
                if (m1.dateLong > m2.dateLong) {
                    return -1;
                }
                if (m1.dateLong < m2.dateLong) {
                    return 1;
                }
                return 0;
            };
            List<Email> parsed = MessageConverter.convertMessages(Arrays.asList(msgs),
                    folderName, account, 3);
            Collections.sort(parsed, comparator);
            emitter.onNext(parsed);
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    public void closeStore() {
        // Closes the store on its own thread so the network close does not block the caller.
        // Nothing else is reset: the field keeps the closed store, and cached folders and the body
        // thread are left as they are.
        new Thread() {
            @Override
            public void run() {
                if (ImapMailService.this.store != null) {
                    try {
                        ImapMailService.this.store.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Tears down on an io thread and hands TRUE to callback on the main thread; needCloseStore
     * decides whether the IMAP connection itself is closed or kept.
     */
    public void disconnect(Consumer<Boolean> callback, final boolean needCloseStore) {
        AppLogger.debugArgs("JavaMailApi cancelAllProcessed start");
        AppLogger.logDebug("AcmeMail", "cancelAllProcessed ");
        // No error handler is passed; disconnectAll emits success from its finally block, so the
        // callback is reached whatever fails inside.
        Single.<Boolean>create(emitter -> disconnectAll(needCloseStore, emitter))
                .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(callback);
    }

    /**
     * Order: close the store if asked, clear disposables so pending results are not delivered,
     * stop the body thread and clear the caches, then close every cached folder.
     */
    private void disconnectAll(boolean needCloseStore, SingleEmitter<Boolean> emitter) {
        try {
            // The store is closed only when the caller asked and it is still connected; a failing
            // close is printed and the teardown goes on.
            if (needCloseStore && this.store != null && this.store.isConnected()) {
                try {
                    this.store.close();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
            this.disposables.clear();
            resetState();
            closeAllFolders();
        } catch (Exception e2) {
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed Exception : " + e2.getMessage());
            e2.printStackTrace();
        } finally {
            AppLogger.logDebug("AcmeMail", "cancelAllProcessed finally");
            AppLogger.debugArgs("JavaMailApi cancelAllProcessed end");
            emitter.onSuccess(Boolean.TRUE);
        }
    }

    public boolean isConnected() {
        return this.store != null && this.store.isConnected();
    }

    public void checkConnection(AccountCallback<Boolean> callback) {
        // The connection state is read on an io thread and reported on the main thread; any error
        // goes to callback.onError with the throwable's message.
        Single.<Boolean>create(emitter -> checkConnected(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(connected -> deliverResult(callback, connected), error -> deliverError(callback, error));
    }

    private void checkConnected(SingleEmitter<Boolean> emitter) {
        emitter.onSuccess(isConnected());
    }

    private static void deliverResult(AccountCallback<Boolean> callback, Boolean result) {
        callback.onSuccess(result);
    }

    private static void deliverError(AccountCallback<Boolean> callback, Throwable throwable) {
        callback.onError(throwable.getMessage());
    }

    public void searchEmailsAsync(String folderName, String searchText,
            boolean searchSender, boolean searchRecipient, boolean searchSubject, boolean searchUnread,
            boolean searchFlagged, boolean reservedFilter, Account account,
            AccountCallback<List<Email>> accountCallback) {
        // resetState first stops the previous body fetch and empties the caches that this search
        // then refills.
        resetState();
        Observable.<List<Email>>create(
                        emitter -> searchEmails(folderName, searchSender, searchText, searchRecipient, searchSubject,
                                searchUnread, searchFlagged, account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<List<Email>>() {
                    @Override
                    public void onError(Throwable th) {
                        accountCallback.onError("Error when search email : " + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ImapMailService.this.disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> emails) {
                        accountCallback.onSuccess(emails);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void searchEmails(String folderName, boolean searchSender, String searchText,
            boolean searchRecipient, boolean searchSubject, boolean searchUnread,
            boolean searchFlagged, Account account,
            ObservableEmitter<List<Email>> emitter) {
        try {
            if (this.store == null || !this.store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = openFolders.get(folderName);
            if (imapFolder == null || !imapFolder.isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            if (imapFolder.getMessageCount() <= 0) {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            FetchProfile fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            fetchProfile.add(FetchProfile.Item.FLAGS);
            fetchProfile.add("X-mailer");
            // The chosen text conditions are joined with OrTerm, so a message matches when any one
            // of them does; unread and flagged then narrow that with AndTerm. With nothing chosen
            // every message of the folder is listed.
            ArrayList<SearchTerm> arrayList = new ArrayList<>();
            ArrayList<SearchTerm> andList = new ArrayList<>();
            // For example sender plus unread with the text "news" becomes AND(unread, OR(from
            // contains "news")). Recipient adds both a To and a Cc term but no Bcc term. IMAP
            // SEARCH matches these strings as case-insensitive substrings.
            if (searchSender) {
                arrayList.add(new FromStringTerm(searchText));
            }
            if (searchRecipient) {
                arrayList.add(
                        new RecipientStringTerm(Message.RecipientType.TO, searchText));
                arrayList.add(new RecipientStringTerm(Message.RecipientType.CC, searchText));
            }
            if (searchSubject) {
                arrayList.add(new SubjectTerm(searchText));
            }
            if (searchUnread) {
                andList.add(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
            }
            if (searchFlagged) {
                andList.add(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
            }
            if (!arrayList.isEmpty()) {
                andList.add(new OrTerm(arrayList.toArray(new SearchTerm[arrayList.size()])));
            }
            // With no switch set, getMessages() returns every message of the folder, and all of
            // them are then fetched and converted.
            Message[] searchMessages = andList.isEmpty() ? imapFolder.getMessages() : imapFolder.search(
                    new AndTerm(andList.toArray(new SearchTerm[andList.size()])));
            imapFolder.fetch(searchMessages, fetchProfile);
            for (Message message : searchMessages) {
                IMAPMessage imapMessage = (IMAPMessage) message;
                this.messageCache.put(imapMessage.getMessageID(), imapMessage);
            }
            Comparator<Email> comparator = (e1, e2) -> {
                if (e1.dateLong > e2.dateLong) {
                    return -1;
                }
                return e1.dateLong < e2.dateLong ? 1 : 0;
            };
            List<Email> mailList = MessageConverter.convertMessages(Arrays.asList(searchMessages),
                    folderName, account, 2);
            Collections.sort(mailList, comparator);
            emitter.onNext(mailList);
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    /**
     * Fetches a page of emails of a folder from the server, newest first.
     */
    public void fetchEmailPage(String folderName, int pageNumber,
            int pageSize, Account account,
            AccountCallback<List<Email>> callback) {
        // The network check runs before resetState and scheduling, so without a connection the
        // callback answers at once and the caches stay untouched.
        if (!NetworkUtils.isConnected()) {
            callback.onError(EmailBoxApplication.getInstance().getString(R.string.msg_please_check_internet_connect));
            return;
        }
        resetState();
        // pageNumber is passed on as offset, a count of newest messages to skip, not a page index.
        Observable.<List<Email>>create(
                        emitter -> loadEmailPage(folderName, pageSize, pageNumber, account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<List<Email>>() {
                    @Override
                    public void onError(Throwable th) {
                        callback.onError("Error when get email: " + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ImapMailService.this.disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> emails) {
                        callback.onSuccess(emails);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadEmailPage(String folderName, int pageSize, int offset,
            Account account, ObservableEmitter<List<Email>> emitter) {
        try {
            if (this.store == null || !this.store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = openFolders.get(folderName);
            if (imapFolder == null || !imapFolder.isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            // Example: 100 messages, offset 20 and pageSize 20 give messages 61 to 80; offset 90
            // gives 1 to 10, since the start is held at 1.
            int totalMessages = imapFolder.getMessageCount();
            // An offset at or past the message count gives an empty list, as in
            // fetchEmailsFromServer.
            if (totalMessages <= 0 || offset >= totalMessages) {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            FetchProfile fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            fetchProfile.add(FetchProfile.Item.FLAGS);
            fetchProfile.add("X-mailer");
            // JavaMail numbers messages from 1 upward in order of arrival. The page is the
            // pageSize messages that end offset messages before the newest; Math.max keeps the
            // start at 1 when fewer are left.
            Message[] javaMailMessages = imapFolder.getMessages(Math.max(totalMessages - offset - pageSize + 1, 1),
                    totalMessages - offset);
            // Unlike fetchEmailsFromServer, these messages are not added to messageCache, so a
            // body fetch for this page searches the server for each ID.
            imapFolder.fetch(javaMailMessages, fetchProfile);
            Comparator<Email> comparator = (e1, e2) -> {
                if (e1.dateLong > e2.dateLong) {
                    return -1;
                }
                return e1.dateLong < e2.dateLong ? 1 : 0;
            };
            List<Email> mailList = MessageConverter.convertMessages(Arrays.asList(javaMailMessages),
                    folderName, account, 3);
            Collections.sort(mailList, comparator);
            emitter.onNext(mailList);
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    public void fetchEmails(String folderName, int offset, int pageSize,
            Account account, boolean forceRefresh,
            AccountCallback<List<Email>> accountCallback) {
        AppLogger.debugArgs("JavaMailApi getEmailsFromServer", folderName);
        // cacheFolder names the folder the body thread last used; switching to another folder
        // resets state so that thread stops and the caches are dropped, while staying in the same
        // folder keeps them.
        Folder folder = this.cacheFolder;
        if (folder != null && !folder.getFullName().equals(folderName)) {
            resetState();
        }
        Observable.<List<Email>>create(emitter -> fetchEmailsFromServer(folderName, offset, pageSize, account, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<List<Email>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ImapMailService.this.disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> emails) {
                        AppLogger.logDebug("AcmeMail",
                                "subscribeOn onNext getEmailsFromServer folderName : " + folderName);
                        AppLogger.logDebug("AcmeMail",
                                "subscribeOn onNext getEmailsFromServer List<Email> emails : " + emails.size());
                        // Spam and Trash listings go straight to the caller; every other folder's
                        // list goes through EmailActionHelper.filterSpamEmails first, and the
                        // caller receives what that hands back. A null spam or trash name never
                        // matches.
                        if (folderName.equals(account.getFolderNameSpam())) {
                            if (accountCallback != null) {
                                accountCallback.onSuccess(emails);
                            }
                        } else if (folderName.equals(account.getFolderNameTrash())) {
                            if (accountCallback != null) {
                                accountCallback.onSuccess(emails);
                            }
                        } else {
                            EmailActionHelper.filterSpamEmails(emails, new AccountCallback<List<Email>>() {
                                @Override
                                public void onSuccess(List<Email> filtered) {
                                    if (accountCallback != null) {
                                        accountCallback.onSuccess(filtered);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logDebug("AcmeMail", "subscribeOn onError getEmailsFromServer folderName : " + th.getMessage());
                        if (accountCallback != null) {
                            accountCallback.onError("Error when get email: " + th.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The mails with attachments among those from startIndex to endIndex (newest first), read
     * from their body structure; IMAP has no search term for attachments.
     */
    public void fetchEmailsWithAttachments(String folderName, int startIndex, int endIndex,
            Account account, AccountCallback<List<Email>> callback) {
        // startIndex goes in as offset and endIndex as pageSize; the attachment test runs on the
        // converted page, so the result can hold fewer mails than the page.
        fetchEmails(folderName, startIndex, endIndex, account, false, new AccountCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> emails) {
                List<Email> withAttachments = new ArrayList<>();
                for (Email email : emails) {
                    if (email.isContainAttachment) {
                        withAttachments.add(email);
                    }
                }
                callback.onSuccess(withAttachments);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    private void fetchEmailsFromServer(String folderName, int offset, int pageSize,
            Account account, ObservableEmitter<List<Email>> emitter) {
        try {
            // This network and store check runs on the io thread, so a lost network shows up as
            // this error instead of the immediate message fetchEmailPage gives.
            if (!NetworkUtils.isConnected() || this.store == null || !this.store.isConnected()) {
                AppLogger.logDebug("AcmeMail",
                        "(!NetworkUtil.isConnectInternet()) || store == null || !store.isConnected()");
                notifyError(emitter, "getEmailsFromServer Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = openFolders.get(folderName);
            if (imapFolder == null || !imapFolder.isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            // Example: 100 messages, pageSize 20 and offset 0 ask for messages 80 to 100; offset
            // 10 asks for 80 to 90.
            int totalMessages = imapFolder.getMessageCount();
            if (totalMessages <= 0) {
                emitter.onNext(new ArrayList<>());
            } else {
                FetchProfile fetchProfile = new FetchProfile();
                fetchProfile.add(FetchProfile.Item.ENVELOPE);
                fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
                fetchProfile.add(FetchProfile.Item.FLAGS);
                fetchProfile.add("X-mailer");
                List<Email> mailList = new ArrayList<>();
                // An offset at or past the message count emits an empty list.
                if (offset < totalMessages) {
                    Message[] javaMailMessages = imapFolder.getMessages(Math.max(totalMessages - pageSize, 1),
                            totalMessages - offset);
                    AppLogger.logDebug("AcmeMail", "before fetch");
                    imapFolder.fetch(javaMailMessages, fetchProfile);
                    AppLogger.logDebug("AcmeMail", "get list fetch");
                    for (Message msg : javaMailMessages) {
                        IMAPMessage imapMessage = (IMAPMessage) msg;
                        // Cached by Message-ID so the body thread that usually follows a listing
                        // needs no search.
                        this.messageCache.put(imapMessage.getMessageID(), imapMessage);
                    }
                    AppLogger.logDebug("AcmeMail", "done get list fetch");

                    Comparator<Email> comparator = (e1, e2) -> {
                        if (e1.dateLong > e2.dateLong) {
                            return -1;
                        }
                        return e1.dateLong < e2.dateLong ? 1 : 0;
                    };
                    List<Message> messageList = Arrays.asList(javaMailMessages);
                    mailList = MessageConverter.convertMessages(messageList, folderName, account, 1);
                    Collections.sort(mailList, comparator);
                    AppLogger.logDebug("AcmeMail",
                            "JavaMailConverter.convertFromMessage " + messageList.size());
                }
                emitter.onNext(mailList);
            }
            AppLogger.logDebug("AcmeMail", "-----END getEmailsFromServer emitter.onComplete()-----");
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "getEmailsFromServer MessagingException :" + e.toString());
        } catch (Exception e2) {
            notifyError(emitter, "getEmailsFromServer Exception :" + e2.toString());
        }
    }

    public void replaceDraftsAsync(AccountCallback<Boolean> accountCallback) {
        // Exceptions thrown inside replaceDrafts are caught by Observable.create and arrive in
        // onError.
        Observable.<Boolean>create(emitter -> replaceDrafts(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logError(AppLogger.logTag, th.getMessage());
                        if (accountCallback != null) {
                            accountCallback.onError(th.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Nothing is kept from the subscription, so disconnect does not stop this
                    // result.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        if (accountCallback != null) {
                            accountCallback.onSuccess(bool);
                        }
                    }
                });
    }

    /**
     * Replaces the server copies of every local draft in the Drafts folder, type 4 in
     * populateFolders: it builds fresh MIME messages, expunges the server messages whose
     * Message-IDs the drafts hold, appends the new ones and stores their new Message-IDs locally.
     */
    private void replaceDrafts(ObservableEmitter<Boolean> emitter) throws IOException, MessagingException {
        Account currentAccount = AccountManager.getCurrentAccount();
        String draftFolder = currentAccount.getFolderNeed(4).apiName;
        List<Email> draftEmails = EmailRepository.getInstance().database.getEmailDao().getDraftEmails(currentAccount.getAccountEmail(), draftFolder);
        // With no local drafts, TRUE comes back before the connection is even checked.
        if (draftEmails == null || draftEmails.isEmpty()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
            return;
        }
        if (this.store == null || !this.store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        IMAPFolder imapFolder;
        if (openFolders.get(draftFolder) == null || !openFolders.get(draftFolder).isOpen()) {
            imapFolder = (IMAPFolder) this.store.getFolder(draftFolder);
            imapFolder.open(Folder.READ_WRITE);
            openFolders.put(draftFolder, imapFolder);
        } else {
            imapFolder = openFolders.get(draftFolder);
        }
        ArrayList<MimeMessage> javaMailMessages = new ArrayList<>();
        ArrayList<SearchTerm> messageIdTerms = new ArrayList<>();
        for (int i = 0; i < draftEmails.size(); i++) {
            Email email = draftEmails.get(i);
            MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
            mimeMessage.setFrom(email.accountEmail);
            // Each contact becomes an address with its display name; a null or empty list adds no
            // header of that kind.
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                ArrayList<InternetAddress> toAddresses = new ArrayList<>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    toAddresses.add(address);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, toAddresses.toArray(new InternetAddress[toAddresses.size()]));
            }
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                ArrayList<InternetAddress> ccAddresses = new ArrayList<>();
                for (Contact contact2 : email.ccAddress) {
                    InternetAddress address2 = new InternetAddress();
                    address2.setAddress(contact2.email);
                    address2.setPersonal(contact2.name);
                    ccAddresses.add(address2);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
            }
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                ArrayList<InternetAddress> bccAddresses = new ArrayList<>();
                for (Contact contact3 : email.bccAddress) {
                    InternetAddress address3 = new InternetAddress();
                    address3.setAddress(contact3.email);
                    address3.setPersonal(contact3.name);
                    bccAddresses.add(address3);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
            }
            mimeMessage.setSubject(email.subject);
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            // The body goes out as HTML in UTF-8, the first part of a multipart whose default
            // subtype is mixed; attachments follow as further parts.
            messageBodyPart.setContent(email.body, "text/html; charset=utf-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                Iterator<EmailAttachmentFile> it = email.attachFiles.iterator();
                while (it.hasNext()) {
                    EmailAttachmentFile next = it.next();
                    MimeBodyPart msgBodyPart = new MimeBodyPart();
                    // attachFile reads the file at path and names the part after it; a path that
                    // cannot be read throws and fails the whole batch.
                    msgBodyPart.attachFile(next.path);
                    multipart.addBodyPart(msgBodyPart);
                }
            }
            mimeMessage.setContent(multipart);
            mimeMessage.setSentDate(new Date());
            // Flags set on a MimeMessage travel with the APPEND, so the server copy arrives marked
            // as draft and seen.
            mimeMessage.setFlag(Flags.Flag.DRAFT, true);
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            javaMailMessages.add(mimeMessage);
            // Search term for the old server copy, by the Message-ID stored on the draft.
            messageIdTerms.add(new MessageIDTerm(email.emailServerId));
        }
        MimeMessage[] messagesArray = javaMailMessages.toArray(new MimeMessage[javaMailMessages.size()]);
        // One OR search finds every old copy at once; those are flagged deleted and only they are
        // expunged before the new copies go in.
        Message[] messageSearch = imapFolder.search(new OrTerm(messageIdTerms.toArray(new SearchTerm[messageIdTerms.size()])));
        if (messageSearch != null && messageSearch.length > 0) {
            for (Message message : messageSearch) {
                message.setFlag(Flags.Flag.DELETED, true);
            }
            imapFolder.expunge(messageSearch);
        }
        // All new drafts go up in one append.
        imapFolder.appendMessages(messagesArray);
        // messagesArray was built in the same order as draftEmails, so index i refers to the same
        // draft in both.
        for (int i = 0; i < messagesArray.length; i++) {
            // getMessageID is read after the append because writing a MimeMessage out runs
            // saveChanges, which assigns the Message-ID header; a draft with no ID keeps its old
            // fields.
            if (!EmailValidator.isEmpty(messagesArray[i].getMessageID())) {
                draftEmails.get(i).emailServerId = messagesArray[i].getMessageID();
                draftEmails.get(i).syncWithServerState = 2;
            }
        }
        // Every row is written back, including any whose ID could not be read.
        EmailRepository.getInstance().database.getEmailDao().updateAll(draftEmails);
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public void replaceDraftAsync(final Email email, AccountCallback<Boolean> callback, AccountCallback<Boolean> otherCallback) {
        // Both callbacks get the outcome through notifyBoth; the subscription is not added to
        // disposables.
        Observable.<Boolean>create(emitter -> replaceDraft(email, emitter)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable th) {
                notifyBoth(callback, otherCallback, null, th.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                notifyBoth(callback, otherCallback, bool, null);
            }
        });
    }

    /**
     * Rebuilds one draft and swaps it for its server copy in email.folderName. Attachments whose
     * files are not on the device are first copied out of the server copy by saveAttachment and
     * then attached; any that still have no path are left off.
     */
    private void replaceDraft(Email email, ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder imapFolder;
            if (openFolders.get(email.folderName) == null || !openFolders.get(email.folderName).isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(email.folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(email.folderName, imapFolder);
            } else {
                imapFolder = openFolders.get(email.folderName);
            }
            MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
            mimeMessage.setFrom(email.accountEmail);
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                ArrayList<InternetAddress> toAddresses = new ArrayList<>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    toAddresses.add(address);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, toAddresses.toArray(new InternetAddress[toAddresses.size()]));
            }
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                ArrayList<InternetAddress> ccAddresses = new ArrayList<>();
                for (Contact contact2 : email.ccAddress) {
                    InternetAddress address2 = new InternetAddress();
                    address2.setAddress(contact2.email);
                    address2.setPersonal(contact2.name);
                    ccAddresses.add(address2);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
            }
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                ArrayList<InternetAddress> bccAddresses = new ArrayList<>();
                for (Contact contact3 : email.bccAddress) {
                    InternetAddress address3 = new InternetAddress();
                    address3.setAddress(contact3.email);
                    address3.setPersonal(contact3.name);
                    bccAddresses.add(address3);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
            }
            mimeMessage.setSubject(email.subject);
            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            mimeBodyPart.setContent(email.body, "text/html; charset=utf-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(mimeBodyPart);
            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                // Attachments not stored locally yet are taken from the draft on the server
                ArrayList<EmailAttachmentFile> arrayList4 = new ArrayList<>();
                Iterator<EmailAttachmentFile> it = email.attachFiles.iterator();
                while (it.hasNext()) {
                    EmailAttachmentFile next = it.next();
                    if (!TextUtils.isEmpty(next.getPathDownloaded())) {
                        MimeBodyPart mimeBodyPart2 = new MimeBodyPart();
                        if (TextUtils.isEmpty(next.getName())) {
                            // attachFile names the part after the file on disk; when a stored name
                            // exists, setFileName replaces it so the recipient sees that name.
                            mimeBodyPart2.attachFile(next.getPathDownloaded());
                        } else {
                            mimeBodyPart2.attachFile(next.getPathDownloaded());
                            mimeBodyPart2.setFileName(next.getName());
                        }
                        multipart.addBodyPart(mimeBodyPart2);
                    } else {
                        arrayList4.add(next);
                    }
                }
                if (arrayList4.size() > 0) {
                    IMAPFolder imapFolder2 = openFolders.get(email.folderName);
                    if (imapFolder2 == null || !imapFolder2.isOpen()) {
                        imapFolder2 = (IMAPFolder) this.store.getFolder(email.folderName);
                        imapFolder2.open(Folder.READ_WRITE);
                        openFolders.put(email.folderName, imapFolder2);
                    }
                    // An empty folder or a missing server copy means the attachments not on the
                    // device are simply not included.
                    if (imapFolder2.getMessageCount() > 0) {
                        Message javaMailmessage = null;
                        // An AndTerm over a single term matches the same messages as that term
                        // alone.
                        Message[] messages = imapFolder2.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailServerId)}));
                        if (messages != null && messages.length > 0) {
                            javaMailmessage = messages[0];
                        }
                        if (javaMailmessage != null) {
                            Iterator<EmailAttachmentFile> it2 = arrayList4.iterator();
                            while (it2.hasNext()) {
                                // Every missing file is saved first; the second pass attaches
                                // those that now have a path.
                                saveAttachment(javaMailmessage, it2.next());
                            }
                            Iterator<EmailAttachmentFile> it3 = arrayList4.iterator();
                            while (it3.hasNext()) {
                                EmailAttachmentFile next2 = it3.next();
                                if (!TextUtils.isEmpty(next2.getPathDownloaded())) {
                                    MimeBodyPart mimeBodyPart3 = new MimeBodyPart();
                                    if (TextUtils.isEmpty(next2.getName())) {
                                        mimeBodyPart3.attachFile(next2.getPathDownloaded());
                                    } else {
                                        mimeBodyPart3.attachFile(next2.getPathDownloaded());
                                        mimeBodyPart3.setFileName(next2.getName());
                                    }
                                    multipart.addBodyPart(mimeBodyPart3);
                                }
                            }
                        }
                    }
                }
            }
            mimeMessage.setContent(multipart);
            mimeMessage.setSentDate(new Date());
            mimeMessage.setFlag(Flags.Flag.DRAFT, true);
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            MimeMessage[] messagesArray = {mimeMessage};
            // The old copy is removed before the new one is appended; a failure at any step lands
            // in the catch blocks below.
            Message[] messageSearch = imapFolder.search(new MessageIDTerm(email.emailServerId));
            if (messageSearch != null && messageSearch.length > 0) {
                Message oldDraft = messageSearch[0];
                oldDraft.setFlag(Flags.Flag.DELETED, true);
                imapFolder.expunge(new Message[]{oldDraft});
            }
            imapFolder.appendMessages(messagesArray);
            // Read after the append, once saveChanges has set the Message-ID; the new ID and state
            // 2 are then stored on the row.
            if (!EmailValidator.isEmpty(mimeMessage.getMessageID())) {
                email.emailServerId = mimeMessage.getMessageID();
                email.syncWithServerState = 2;
                EmailRepository.getInstance().database.getEmailDao().updateEmailState(email);
            }
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {
            // Every failure type is handled alike: the row is stored with syncWithServerState 1
            // and the error reaches the subscriber with a "Save draft error :" prefix.
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().updateEmailState(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException e2) {
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().updateEmailState(email);
            notifyError(emitter, "Save draft error :" + e2.toString());
        } catch (Exception e3) {
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().updateEmailState(email);
            notifyError(emitter, "Save draft error :" + e3.toString());
        }
    }

    public void uploadDraftsAsync(AccountCallback<Boolean> accountCallback) {
        // Same handling as replaceDraftsAsync: thrown exceptions reach onError and the
        // subscription is not kept.
        Observable.<Boolean>create(emitter -> uploadDrafts(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logError(AppLogger.logTag, th.getMessage());
                        if (accountCallback != null) {
                            accountCallback.onError(th.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        if (accountCallback != null) {
                            accountCallback.onSuccess(bool);
                        }
                    }
                });
    }

    /**
     * Appends every local mail of the Drafts folder as a new server message without looking for
     * existing copies, then stores each new Message-ID with state 2. Attachments come from each
     * file's path field, not the downloaded path the single-draft methods use.
     */
    private void uploadDrafts(ObservableEmitter<Boolean> emitter) throws IOException, MessagingException {
        Account account = AccountManager.getCurrentAccount();
        String folderNameDraft = account.getFolderNeed(4).apiName;
        List<Email> draftEmails = EmailRepository.getInstance().database.getEmailDao().getEmailsByFolder(account.getAccountEmail(), folderNameDraft);
        if (draftEmails == null || draftEmails.isEmpty()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
            return;
        }
        if (this.store == null || !this.store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        IMAPFolder imapFolder;
        if (openFolders.get(folderNameDraft) == null || !openFolders.get(folderNameDraft).isOpen()) {
            imapFolder = (IMAPFolder) this.store.getFolder(folderNameDraft);
            imapFolder.open(Folder.READ_WRITE);
            openFolders.put(folderNameDraft, imapFolder);
        } else {
            imapFolder = openFolders.get(folderNameDraft);
        }
        ArrayList<MimeMessage> javaMailMessages = new ArrayList<>();
        for (Email email : draftEmails) {
            MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
            mimeMessage.setFrom(email.accountEmail);
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                ArrayList<InternetAddress> toAddresses = new ArrayList<>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    toAddresses.add(address);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, toAddresses.toArray(new InternetAddress[toAddresses.size()]));
            }
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                ArrayList<InternetAddress> ccAddresses = new ArrayList<>();
                for (Contact contact2 : email.ccAddress) {
                    InternetAddress address2 = new InternetAddress();
                    address2.setAddress(contact2.email);
                    address2.setPersonal(contact2.name);
                    ccAddresses.add(address2);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
            }
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                ArrayList<InternetAddress> bccAddresses = new ArrayList<>();
                for (Contact contact3 : email.bccAddress) {
                    InternetAddress address3 = new InternetAddress();
                    address3.setAddress(contact3.email);
                    address3.setPersonal(contact3.name);
                    bccAddresses.add(address3);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
            }
            mimeMessage.setSubject(email.subject);
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setContent(email.body, "text/html; charset=utf-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                Iterator<EmailAttachmentFile> it = email.attachFiles.iterator();
                while (it.hasNext()) {
                    MimeBodyPart msgBodyPart = new MimeBodyPart();
                    msgBodyPart.attachFile(it.next().path);
                    multipart.addBodyPart(msgBodyPart);
                }
            }
            mimeMessage.setContent(multipart);
            mimeMessage.setSentDate(new Date());
            mimeMessage.setFlag(Flags.Flag.DRAFT, true);
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            javaMailMessages.add(mimeMessage);
        }
        MimeMessage[] messagesArray = javaMailMessages.toArray(new MimeMessage[javaMailMessages.size()]);
        // One append for all drafts; the Message-IDs exist only after it, for the reason given in
        // replaceDrafts.
        imapFolder.appendMessages(messagesArray);
        for (int i = 0; i < messagesArray.length; i++) {
            if (!EmailValidator.isEmpty(messagesArray[i].getMessageID())) {
                draftEmails.get(i).syncWithServerState = 2;
                draftEmails.get(i).emailServerId = messagesArray[i].getMessageID();
            }
        }
        EmailRepository.getInstance().database.getEmailDao().updateAll(draftEmails);
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public void saveDraftAsync(final Email email, AccountCallback<Boolean> callback, AccountCallback<Boolean> otherCallback) {
        // Both callbacks get the outcome through notifyBoth; the subscription is not added to
        // disposables.
        Observable.<Boolean>create(emitter -> saveDraft(email, emitter)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable th) {
                notifyBoth(callback, otherCallback, null, th.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                notifyBoth(callback, otherCallback, bool, null);
            }
        });
    }

    /**
     * Appends one draft as a new server message in email.folderName without removing any earlier
     * copy. On success the new Message-ID and state 2 are written with update; on failure state 1.
     */
    private void saveDraft(Email email, ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder imapFolder;
            if (openFolders.get(email.folderName) == null || !openFolders.get(email.folderName).isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(email.folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(email.folderName, imapFolder);
            } else {
                imapFolder = openFolders.get(email.folderName);
            }
            MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
            mimeMessage.setFrom(email.accountEmail);
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                ArrayList<InternetAddress> toAddresses = new ArrayList<>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    toAddresses.add(address);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, toAddresses.toArray(new InternetAddress[toAddresses.size()]));
            }
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                ArrayList<InternetAddress> ccAddresses = new ArrayList<>();
                for (Contact contact2 : email.ccAddress) {
                    InternetAddress address2 = new InternetAddress();
                    address2.setAddress(contact2.email);
                    address2.setPersonal(contact2.name);
                    ccAddresses.add(address2);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
            }
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                ArrayList<InternetAddress> bccAddresses = new ArrayList<>();
                for (Contact contact3 : email.bccAddress) {
                    InternetAddress address3 = new InternetAddress();
                    address3.setAddress(contact3.email);
                    address3.setPersonal(contact3.name);
                    bccAddresses.add(address3);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
            }
            mimeMessage.setSubject(email.subject);
            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            mimeBodyPart.setContent(email.body, "text/html; charset=utf-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(mimeBodyPart);
            // Each attachment is attached from its downloaded path; if that file cannot be read,
            // the exception sends the draft to the state-1 branch.
            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                Iterator<EmailAttachmentFile> it = email.attachFiles.iterator();
                while (it.hasNext()) {
                    EmailAttachmentFile next = it.next();
                    MimeBodyPart mimeBodyPart2 = new MimeBodyPart();
                    if (TextUtils.isEmpty(next.getName())) {
                        mimeBodyPart2.attachFile(next.getPathDownloaded());
                    } else {
                        mimeBodyPart2.attachFile(next.getPathDownloaded());
                        mimeBodyPart2.setFileName(next.getName());
                    }
                    multipart.addBodyPart(mimeBodyPart2);
                }
            }
            mimeMessage.setContent(multipart);
            mimeMessage.setSentDate(new Date());
            mimeMessage.setFlag(Flags.Flag.DRAFT, true);
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            imapFolder.appendMessages(new MimeMessage[]{mimeMessage});
            if (!EmailValidator.isEmpty(mimeMessage.getMessageID())) {
                email.emailServerId = mimeMessage.getMessageID();
                email.syncWithServerState = 2;
                EmailRepository.getInstance().database.getEmailDao().update(email);
            }
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().update(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException e2) {
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().update(email);
            notifyError(emitter, "Save draft error :" + e2.toString());
        } catch (Exception e3) {
            email.syncWithServerState = 1;
            EmailRepository.getInstance().database.getEmailDao().update(email);
            notifyError(emitter, "Save draft error :" + e3.toString());
        }
    }

    public void sendOutboxAsync(AccountCallback<Boolean> accountCallback) {
        // Errors are logged and passed on; the subscription is not added to disposables.
        Observable.<Boolean>create(emitter -> sendOutboxMessages(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logError(AppLogger.logTag, th.getMessage());
                        if (accountCallback != null) {
                            accountCallback.onError(th.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        if (accountCallback != null) {
                            accountCallback.onSuccess(bool);
                        }
                    }
                });
    }

    /**
     * Sends each mail queued in the outbox folder, type 3 in populateFolders, over SMTP. Each mail
     * that goes out is deleted locally and kept for one Sent append at the end; a mail that fails
     * stays queued.
     */
    private void sendOutboxMessages(ObservableEmitter<Boolean> emitter) {
        Account account = AccountManager.getCurrentAccount();
        String outboxFolder = account.getFolderNeed(3).apiName;
        List<Email> emails = EmailRepository.getInstance().database.getEmailDao().getOutboxEmails(account.getAccountEmail(), outboxFolder);
        if (emails == null || emails.isEmpty()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
            return;
        }
        // The IMAP store is needed for the attachment lookup and the Sent copy, so without it
        // nothing is sent at all.
        if (this.store == null || !this.store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        ArrayList<Message> javaMailMessages = new ArrayList<>();
        Iterator<Email> iterator = emails.iterator();
        while (iterator.hasNext()) {
            Email email = iterator.next();
            // Failures are caught per mail, so the loop goes on. The first failure errors the
            // emitter; later errors and the final onNext and onComplete are then dropped, because
            // a disposed emitter ignores them.
            try {
                MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
                mimeMessage.setFrom(email.accountEmail);
                if (email.toAddress != null && !email.toAddress.isEmpty()) {
                    ArrayList<InternetAddress> toAddresses = new ArrayList<>();
                    for (Contact contact : email.toAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        toAddresses.add(address);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.TO,
                            toAddresses.toArray(new InternetAddress[toAddresses.size()]));
                }
                if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                    ArrayList<InternetAddress> ccAddresses = new ArrayList<>();
                    for (Contact contact2 : email.ccAddress) {
                        InternetAddress address2 = new InternetAddress();
                        address2.setAddress(contact2.email);
                        address2.setPersonal(contact2.name);
                        ccAddresses.add(address2);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
                }
                if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                    ArrayList<InternetAddress> bccAddresses = new ArrayList<>();
                    for (Contact contact3 : email.bccAddress) {
                        InternetAddress address3 = new InternetAddress();
                        address3.setAddress(contact3.email);
                        address3.setPersonal(contact3.name);
                        bccAddresses.add(address3);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
                }
                mimeMessage.setSubject(email.subject);
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                mimeBodyPart.setContent(email.body, "text/html; charset=utf-8");
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(mimeBodyPart);
                if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                    ArrayList<EmailAttachmentFile> arrayList4 = new ArrayList<>();
                    Iterator<EmailAttachmentFile> it2 = email.attachFiles.iterator();
                    while (it2.hasNext()) {
                        EmailAttachmentFile next2 = it2.next();
                        if (!TextUtils.isEmpty(next2.getPathDownloaded())) {
                            MimeBodyPart messageBodyPart2 = new MimeBodyPart();
                            if (TextUtils.isEmpty(next2.getName())) {
                                messageBodyPart2.attachFile(next2.getPathDownloaded());
                            } else {
                                messageBodyPart2.attachFile(next2.getPathDownloaded());
                                messageBodyPart2.setFileName(next2.getName());
                            }
                            multipart.addBodyPart(messageBodyPart2);
                        } else {
                            arrayList4.add(next2);
                        }
                    }
                    // Attachments not on the device are copied out of the server message found by
                    // emailId in email.folderName, then attached.
                    if (arrayList4.size() > 0) {
                        IMAPFolder imapFolder2 = openFolders.get(email.folderName);
                        if (imapFolder2 == null || !imapFolder2.isOpen()) {
                            imapFolder2 = (IMAPFolder) this.store.getFolder(email.folderName);
                            imapFolder2.open(Folder.READ_WRITE);
                            openFolders.put(email.folderName, imapFolder2);
                        }
                        if (imapFolder2.getMessageCount() > 0) {
                            Message javaMailmessage = null;
                            Message[] messages2 = imapFolder2.search(new AndTerm(
                                    new SearchTerm[]{new MessageIDTerm(email.emailId)}));
                            if (messages2 != null && messages2.length > 0) {
                                javaMailmessage = messages2[0];
                            }
                            if (javaMailmessage != null) {
                                Iterator<EmailAttachmentFile> it3 = arrayList4.iterator();
                                while (it3.hasNext()) {
                                    saveAttachment(javaMailmessage, it3.next());
                                }
                                Iterator<EmailAttachmentFile> it4 = arrayList4.iterator();
                                while (it4.hasNext()) {
                                    EmailAttachmentFile next3 = it4.next();
                                    if (!TextUtils.isEmpty(next3.getPathDownloaded())) {
                                        MimeBodyPart mimeBodyPart2 = new MimeBodyPart();
                                        if (TextUtils.isEmpty(next3.getName())) {
                                            mimeBodyPart2.attachFile(next3.getPathDownloaded());
                                        } else {
                                            mimeBodyPart2.attachFile(next3.getPathDownloaded());
                                            mimeBodyPart2.setFileName(next3.getName());
                                        }
                                        multipart.addBodyPart(mimeBodyPart2);
                                    }
                                }
                            }
                        }
                    }
                }
                mimeMessage.setContent(multipart);
                mimeMessage.setSentDate(new Date());
                // Transport.send runs saveChanges, connects with the session's authenticator and
                // delivers to every To, Cc and Bcc address.
                Transport.send(mimeMessage);
                // Marked seen only for the copy appended to Sent.
                mimeMessage.setFlag(Flags.Flag.SEEN, true);
                javaMailMessages.add(mimeMessage);
                // The local outbox row is removed only after the send succeeded.
                EmailRepository.getInstance().database.getEmailDao().deleteEmailById(email.emailId);
            } catch (SendFailedException e) {
                notifyError(emitter, "SendFailedException :" + e.toString());
            } catch (MessagingException e2) {
                notifyError(emitter, "MessagingException :" + e2.toString());
            } catch (Exception e3) {
                notifyError(emitter, "Exception :" + e3.toString());
            }
        }
        try {
            // Account type 1 gets no Sent copy; every other type appends the sent mails to the
            // Sent folder.
            if (AccountManager.getCurrentAccount().getAccountType() != 1) {
                // The Sent folder is the first entry of type 2 in the account's list; it is
                // created on the server when missing and stays open in sentFolder for later sends.
                if (this.sentFolder == null || !this.sentFolder.isOpen()) {
                    Iterator<EmailFolder> iterator2 = AccountManager.getCurrentAccount().listAnotherFolder.iterator();
                    while (iterator2.hasNext()) {
                        EmailFolder emailFolder = iterator2.next();
                        if (emailFolder.folderType == 2) {
                            this.sentFolder = this.store.getFolder(emailFolder.apiName);
                            if (!this.sentFolder.exists()) {
                                this.sentFolder.create(Folder.HOLDS_MESSAGES);
                            }
                            this.sentFolder.open(Folder.READ_WRITE);
                            break;
                        }
                    }
                }
                if (this.sentFolder != null && this.sentFolder.isOpen()) {
                    try {
                        Message[] messages = javaMailMessages.toArray(new MimeMessage[javaMailMessages.size()]);
                        // A failed Sent append is only printed; the mails have already gone out.
                        this.sentFolder.appendMessages(messages);
                    } catch (Exception e4) {
                        System.out.println("error processing message " + e4.getMessage());
                    }
                }
            }
        } catch (Exception e5) {
            System.out.println("error processing message " + e5.getMessage());
        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * sendMimeEmail receives oldEmail as its first argument and the email to send as its second.
     * The handler that calls callback.onSuccess posts a CacheEntry with success true; the one that
     * calls onError posts it with success false.
     */
    public void sendEmailAsync(final Email email, final Email oldEmail, final int screenCode, AccountCallback<Boolean> callback, AccountCallback<Boolean> otherCallback) {
        Observable.<Boolean>create(emitter -> sendMimeEmail(oldEmail, email, emitter)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                // The event goes out on EventBus before the callbacks run; screenCode equal to
                // MAIL_DETAIL's code marks it DETAIL, anything else OTHER.
                CacheEntry cacheEntry = new CacheEntry();
                if (screenCode == MailDisplayMode.MAIL_DETAIL.getCode()) {
                    cacheEntry.screenType = ScreenType.DETAIL;
                } else {
                    cacheEntry.screenType = ScreenType.OTHER;
                }
                cacheEntry.success = true;
                EventBus.getDefault().post(cacheEntry);
                notifyBoth(callback, otherCallback, Boolean.TRUE, null);
            }

            @Override
            public void onError(Throwable th) {
                // The failure event is posted the same way with success false before both
                // callbacks hear "Send mail error : " plus the message.
                CacheEntry cacheEntry = new CacheEntry();
                if (screenCode == MailDisplayMode.MAIL_DETAIL.getCode()) {
                    cacheEntry.screenType = ScreenType.DETAIL;
                } else {
                    cacheEntry.screenType = ScreenType.OTHER;
                }
                cacheEntry.success = false;
                EventBus.getDefault().post(cacheEntry);
                notifyBoth(callback, otherCallback, null, "Send mail error : " + th.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * email is the stored mail being replaced and may be null; sentMessage is the one sent. The
     * MIME message is built and sent, a seen copy goes to Sent for account types other than 1, and
     * the old mail is then deleted locally and on the server. Any exception before the end stores
     * sentMessage in the local outbox instead.
     */
    private void sendMimeEmail(Email email, Email sentMessage, ObservableEmitter<Boolean> emitter) {
        try {
            // The date comes from the old mail when it has a positive dateLong; otherwise the
            // current time is used and formatted for display.
            if (email == null || email.dateLong <= 0) {
                sentMessage.dateLong = System.currentTimeMillis();
                sentMessage.date = ContactUtils.formatDate(EmailBoxApplication.getInstance(), sentMessage.dateLong);
            } else {
                sentMessage.dateLong = email.dateLong;
                sentMessage.date = email.date;
            }
            MimeMessage mimeMessage = new MimeMessage(this.smtpSession);
            mimeMessage.setFrom(sentMessage.accountEmail);
            if (sentMessage.toAddress != null && !sentMessage.toAddress.isEmpty()) {
                ArrayList<Address> toList = new ArrayList<>();
                Iterator<Contact> it = sentMessage.toAddress.iterator();
                while (it.hasNext()) {
                    Contact contact = it.next();
                    InternetAddress toAddress = new InternetAddress();
                    toAddress.setAddress(contact.email);
                    toAddress.setPersonal(contact.name);
                    toList.add(toAddress);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, toList.toArray(new InternetAddress[toList.size()]));
            }
            if (sentMessage.ccAddress != null && !sentMessage.ccAddress.isEmpty()) {
                ArrayList<Address> ccList = new ArrayList<>();
                Iterator<Contact> it2 = sentMessage.ccAddress.iterator();
                while (it2.hasNext()) {
                    Contact contact2 = it2.next();
                    InternetAddress ccAddress = new InternetAddress();
                    ccAddress.setAddress(contact2.email);
                    ccAddress.setPersonal(contact2.name);
                    ccList.add(ccAddress);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccList.toArray(new InternetAddress[ccList.size()]));
            }
            if (sentMessage.bccAddress != null && !sentMessage.bccAddress.isEmpty()) {
                ArrayList<Address> bccList = new ArrayList<>();
                Iterator<Contact> it3 = sentMessage.bccAddress.iterator();
                while (it3.hasNext()) {
                    Contact contact3 = it3.next();
                    InternetAddress bccAddress = new InternetAddress();
                    bccAddress.setAddress(contact3.email);
                    bccAddress.setPersonal(contact3.name);
                    bccList.add(bccAddress);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccList.toArray(new InternetAddress[bccList.size()]));
            }
            mimeMessage.setSubject(sentMessage.subject);
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setContent(sentMessage.body, "text/html; charset=utf-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(textPart);
            if (sentMessage.attachFiles != null && !sentMessage.attachFiles.isEmpty()) {
                List<EmailAttachmentFile> attachedFiles = new ArrayList<>();
                Iterator<EmailAttachmentFile> it4 = sentMessage.attachFiles.iterator();
                while (it4.hasNext()) {
                    EmailAttachmentFile file = it4.next();
                    if (!TextUtils.isEmpty(file.getPathDownloaded())) {
                        MimeBodyPart attachmentPart = new MimeBodyPart();
                        if (TextUtils.isEmpty(file.getName())) {
                            attachmentPart.attachFile(file.getPathDownloaded());
                        } else {
                            attachmentPart.attachFile(file.getPathDownloaded());
                            attachmentPart.setFileName(file.getName());
                        }
                        multipart.addBodyPart(attachmentPart);
                    } else {
                        attachedFiles.add(file);
                    }
                }
                // Attachment files not on the device are copied out of the server message whose
                // Message-ID is sentMessage.emailId in sentMessage.folderName.
                if (attachedFiles.size() > 0) {
                    IMAPFolder draftFolder = openFolders.get(sentMessage.folderName);
                    if (draftFolder == null || !draftFolder.isOpen()) {
                        draftFolder = (IMAPFolder) this.store.getFolder(sentMessage.folderName);
                        draftFolder.open(Folder.READ_WRITE);
                        openFolders.put(sentMessage.folderName, draftFolder);
                    }
                    if (draftFolder.getMessageCount() > 0) {
                        Message draftMessage = null;
                        Message[] draftMessages = draftFolder.search(new AndTerm(
                                new SearchTerm[]{new MessageIDTerm(sentMessage.emailId)}));
                        if (draftMessages != null && draftMessages.length > 0) {
                            draftMessage = draftMessages[0];
                        }
                        if (draftMessage != null) {
                            Iterator<EmailAttachmentFile> it5 = attachedFiles.iterator();
                            while (it5.hasNext()) {
                                saveAttachment(draftMessage, it5.next());
                            }
                            Iterator<EmailAttachmentFile> it6 = attachedFiles.iterator();
                            while (it6.hasNext()) {
                                EmailAttachmentFile file2 = it6.next();
                                if (!TextUtils.isEmpty(file2.getPathDownloaded())) {
                                    MimeBodyPart part = new MimeBodyPart();
                                    if (TextUtils.isEmpty(file2.getName())) {
                                        part.attachFile(file2.getPathDownloaded());
                                    } else {
                                        part.attachFile(file2.getPathDownloaded());
                                        part.setFileName(file2.getName());
                                    }
                                    multipart.addBodyPart(part);
                                }
                            }
                        }
                    }
                }
            }
            mimeMessage.setContent(multipart);
            mimeMessage.setSentDate(new Date());
            // Everything after this call runs only once the mail has gone out.
            Transport.send(mimeMessage);
            Log.d("AcmeMail", "Sent !!!");
            // As in sendOutboxMessages, every account type except 1 appends a copy to Sent. The
            // mail is already sent, so a Sent folder that fails to open is only logged.
            try {
                if (AccountManager.getCurrentAccount().getAccountType() != 1) {
                    if (this.sentFolder == null || !this.sentFolder.isOpen()) {
                        Iterator<EmailFolder> it7 = AccountManager.getCurrentAccount().listAnotherFolder.iterator();
                        while (it7.hasNext()) {
                            EmailFolder f = it7.next();
                            if (f.folderType == 2) {
                                this.sentFolder = this.store.getFolder(f.apiName);
                                if (!this.sentFolder.exists()) {
                                    this.sentFolder.create(Folder.HOLDS_MESSAGES);
                                }
                                this.sentFolder.open(Folder.READ_WRITE);
                                break;
                            }
                        }
                    }
                    if (this.sentFolder != null && this.sentFolder.isOpen()) {
                        try {
                            mimeMessage.setFlag(Flags.Flag.SEEN, true);
                            this.sentFolder.appendMessages(new Message[]{mimeMessage});
                        } catch (Exception e) {
                            System.out.println("error processing message " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("error processing message " + e.getMessage());
            }
            // After the send the replaced mail is removed: its row by emailId, and its server copy
            // by emailServerId through deleteEmailAsync, which runs on its own and queues the
            // delete if it throws.
            if (email != null) {
                try {
                    EmailRepository.getInstance().database.getEmailDao().deleteEmailById(email.emailId);
                    deleteEmailAsync(email.folderName, email.emailServerId, null);
                } catch (Exception e2) {
                    // A failure here errors the emitter, so the onNext below is dropped.
                    notifyError(emitter, "SendFailedException :" + e2.toString());
                }
            }
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e3) {
            // Sending failed: the mail is kept in the outbox
            sentMessage.fromAddress = AccountManager.getCurrentAccountEmail();
            // sentMessage becomes a local mail of type 1 in the folder named outbox, the apiName
            // populateFolders gives the outbox entry, with the account address as sender and a
            // plain-text snippet; a missing emailId is made from the current time in milliseconds.
            sentMessage.snippet = Html.fromHtml(sentMessage.body).toString();
            sentMessage.folderName = "outbox";
            sentMessage.type = 1;
            if (TextUtils.isEmpty(sentMessage.emailId)) {
                sentMessage.emailId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.getEmailDao().insertEmail(sentMessage);
            // The replaced mail is removed in this branch too, so the outbox copy takes its place.
            if (email != null) {
                try {
                    EmailRepository.getInstance().database.getEmailDao().deleteEmailById(email.emailId);
                    deleteEmailAsync(email.folderName, email.emailServerId, null);
                } catch (Exception e4) {
                    notifyError(emitter, "SendFailedException :" + e3.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e3.toString());
        } catch (MessagingException e5) {
            // Same handling as for SendFailedException; the three branches differ only in the
            // exception they report.
            sentMessage.fromAddress = AccountManager.getCurrentAccountEmail();
            sentMessage.snippet = Html.fromHtml(sentMessage.body).toString();
            sentMessage.folderName = "outbox";
            sentMessage.type = 1;
            if (TextUtils.isEmpty(sentMessage.emailId)) {
                sentMessage.emailId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.getEmailDao().insertEmail(sentMessage);
            if (email != null) {
                try {
                    EmailRepository.getInstance().database.getEmailDao().deleteEmailById(email.emailId);
                    deleteEmailAsync(email.folderName, email.emailServerId, null);
                } catch (Exception e6) {
                    notifyError(emitter, "SendFailedException :" + e5.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e5.toString());
        } catch (Exception e7) {
            sentMessage.fromAddress = AccountManager.getCurrentAccountEmail();
            sentMessage.snippet = Html.fromHtml(sentMessage.body).toString();
            sentMessage.folderName = "outbox";
            sentMessage.type = 1;
            if (TextUtils.isEmpty(sentMessage.emailId)) {
                sentMessage.emailId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.getEmailDao().insertEmail(sentMessage);
            if (email != null) {
                try {
                    EmailRepository.getInstance().database.getEmailDao().deleteEmailById(email.emailId);
                    deleteEmailAsync(email.folderName, email.emailServerId, null);
                } catch (Exception e8) {
                    notifyError(emitter, "SendFailedException :" + e7.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e7.toString());
        }
    }

    /**
     * Copies the attachment parts of a server message whose decoded file name equals the file's
     * name, ignoring case, into the attachment directory and records the path on the file. Only
     * first-level parts are checked; if several match, each writes the same file and the last one
     * wins.
     */
    private void saveAttachment(Message message, EmailAttachmentFile emailAttachmentFile) throws IOException, MessagingException {
        IMAPMessage imapMessage = (IMAPMessage) message;
        // Only multipart messages have parts to check; anything else writes nothing and leaves the
        // path as it was.
        if (imapMessage.getContentType().contains("multipart")) {
            Multipart multipart = (Multipart) imapMessage.getContent();
            int numberOfParts = multipart.getCount();
            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                MimeBodyPart part2 = (MimeBodyPart) multipart.getBodyPart(partCount);
                if ("attachment".equalsIgnoreCase(part2.getDisposition()) && ContactUtils.decodeFileName(part2.getFileName()).equalsIgnoreCase(emailAttachmentFile.getName())) {
                    Log.d("AcmeMail", " All Start getInputStream file");
                    InputStream is = part2.getInputStream();
                    Log.d("AcmeMail", "All InputStream file size : " + is.available());
                    File f = new File(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(emailAttachmentFile)));
                    // An existing file is overwritten, since FileOutputStream truncates it.
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(f);
                    // available() is only an estimate; it sizes the buffer, 8192 bytes when it
                    // reports nothing, and the loop reads until -1 either way.
                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                    long total = 0;
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        total += (long) len;
                        Log.d("AcmeMail", "All Downloaded file total : " + total);
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    emailAttachmentFile.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(emailAttachmentFile)));
                    Log.d("AcmeMail", "All Download file success");
                }
            }
        }
    }

    /**
     * Deletes one message on the server; the outcome is reported to accountCallback when it is
     * set. Failures that throw are queued by deleteMessage for processPendingDeletes.
     */
    public void deleteEmailAsync(final String folderName, final String emailId, AccountCallback<Email> accountCallback) {
        // Success sends onSuccess(null); the subscription is not added to disposables.
        Observable.<Boolean>create(emitter -> deleteMessage(folderName, emailId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (accountCallback != null) {
                            accountCallback.onError(th.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        if (accountCallback != null) {
                            accountCallback.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * An empty folder or a Message-ID that is not found is reported as an error and not queued;
     * only exceptions are queued through recordDelete for processPendingDeletes.
     */
    private void deleteMessage(String folderName, String emailId, ObservableEmitter<Boolean> emitter) {
        try {
            if (this.store == null || !this.store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder;
            if (openFolders.get(folderName) == null || !openFolders.get(folderName).isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            } else {
                imapFolder = openFolders.get(folderName);
            }
            if (imapFolder.getMessageCount() <= 0) {
                notifyError(emitter, "No message in this folder !");
            } else {
                Message[] messageSearch = imapFolder.search(new MessageIDTerm(emailId));
                if (messageSearch != null && messageSearch.length > 0) {
                    // Only the first match is flagged deleted and expunged.
                    Message msgDelete = messageSearch[0];
                    msgDelete.setFlag(Flags.Flag.DELETED, true);
                    imapFolder.expunge(new Message[]{msgDelete});
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "No message was found!");
                }
            }
            // After an error this onComplete is ignored by the emitter.
            emitter.onComplete();
        } catch (MessagingException e) {
            recordDelete(folderName, emailId);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            recordDelete(folderName, emailId);
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    /**
     * Queues one delete for the current account together with its folder, replayed later by
     * processPendingDeletes.
     */
    private void recordDelete(String folderName, String emailId) {
        EmailDelete emailDelete = new EmailDelete();
        emailDelete.emailId = emailId;
        emailDelete.accountEmail = AccountManager.getCurrentAccount().getAccountEmail();
        emailDelete.deleteTime = System.currentTimeMillis();
        emailDelete.apiFolder = folderName;
        EmailRepository.getInstance().database.getDeleteDao().insert(emailDelete);
    }

    public void moveEmailsAsync(final List<Email> list, String toFolder, String fromFolder, AccountCallback<List<Email>> callback) {
        AppLogger.logDebug("AcmeMail", "moveFolder : fromFoder " + fromFolder + " tofoder : " + toFolder);
        // moveEmails receives the source folder before the target; errors reach callback.onResult
        // together with the list.
        Observable.<Boolean>create(emitter -> moveEmails(list, fromFolder, toFolder, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logDebug("AcmeMail", "moveFolder onError(Throwable e) " + th.getMessage());
                        callback.onResult(list, "Error when move mail : " + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        AppLogger.logDebug("AcmeMail", "moveFolder onNext()");
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * folderName is the source folder. Without a connection or on an exception every email is
     * queued as a MOVE for applyPendingActions; when nothing matches, only an error is reported.
     */
    private void moveEmails(List<Email> list, String folderName, String toFolder, ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder to;
            if (this.store == null || !this.store.isConnected()) {
                AppLogger.logDebug("AcmeMail", "moveFolder store == null || !store.isConnected()");
                recordActions(ActionEmailEnum.MOVE, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, folderName, toFolder);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder from;
            if (this.openFolders.get(folderName) == null || !this.openFolders.get(folderName).isOpen()) {
                from = (IMAPFolder) this.store.getFolder(folderName);
                from.open(Folder.READ_WRITE);
                this.openFolders.put(folderName, from);
            } else {
                from = this.openFolders.get(folderName);
            }
            // Both folders must be open read-write; the target is opened even when the source
            // turns out to be empty.
            if (this.openFolders.get(toFolder) == null || !this.openFolders.get(toFolder).isOpen()) {
                to = (IMAPFolder) this.store.getFolder(toFolder);
                to.open(Folder.READ_WRITE);
                this.openFolders.put(toFolder, to);
            } else {
                to = this.openFolders.get(toFolder);
            }
            if (from.getMessageCount() <= 0) {
                AppLogger.logDebug("AcmeMail", "moveFolder totalMail <= 0");
                notifyError(emitter, "moveFolder No message in folder");
            } else {
                ArrayList<SearchTerm> messageIDTerm = new ArrayList<>();
                Iterator<Email> iterator = list.iterator();
                while (iterator.hasNext()) {
                    messageIDTerm.add(new MessageIDTerm(iterator.next().emailId));
                }
                // One OR search over all the Message-IDs finds the messages to move.
                Message[] messageSearch = from.search(new OrTerm(messageIDTerm.toArray(new SearchTerm[messageIDTerm.size()])));
                if (messageSearch != null && messageSearch.length > 0) {
                    from.moveMessages(messageSearch, to);
                    // expunge() removes every deleted-flagged message in the source folder, not
                    // only these.
                    from.expunge();
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "moveFolder No message was found");
                }
            }
            AppLogger.logDebug("AcmeMail", "moveFolder emitter.onComplete()");
            emitter.onComplete();
        } catch (MessagingException e) {
            recordActions(ActionEmailEnum.MOVE, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, folderName, toFolder);
            notifyError(emitter, "moveFolder MessagingException :" + e.toString());
        } catch (Exception e2) {
            recordActions(ActionEmailEnum.MOVE, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, folderName, toFolder);
            notifyError(emitter, "moveFolder Exception :" + e2.toString());
        }
    }

    public void moveEmailAsync(final Email email, String toFolder, String fromFolder, AccountCallback<Email> callback) {
        AppLogger.logDebug("AcmeMail", "moveFolder : fromFoder " + fromFolder + " tofoder : " + toFolder);
        Observable.<Boolean>create(emitter -> moveEmail(email, fromFolder, toFolder, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        AppLogger.logDebug("AcmeMail", "subscribeOn onError e " + th.getMessage());
                        callback.onResult(email, "Error when move mail : " + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        AppLogger.logDebug("AcmeMail", "subscribeOn onNext ");
                        callback.onSuccess(email);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Moves one mail; it must match both its Message-ID and, as a substring, its stored sender
     * address. Queuing and error reporting follow moveEmails.
     */
    private void moveEmail(Email email, String fromFolder, String toFolder, ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder to;
            if (this.store == null || !this.store.isConnected()) {
                AppLogger.logDebug("AcmeMail", "moveFolder : store == null || !store.isConnected()");
                recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), false, false, fromFolder, toFolder);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder from;
            if (this.openFolders.get(fromFolder) == null || !this.openFolders.get(fromFolder).isOpen()) {
                from = (IMAPFolder) this.store.getFolder(fromFolder);
                from.open(Folder.READ_WRITE);
                this.openFolders.put(fromFolder, from);
            } else {
                from = this.openFolders.get(fromFolder);
            }
            if (this.openFolders.get(toFolder) == null || !this.openFolders.get(toFolder).isOpen()) {
                to = (IMAPFolder) this.store.getFolder(toFolder);
                to.open(Folder.READ_WRITE);
                this.openFolders.put(toFolder, to);
            } else {
                to = this.openFolders.get(toFolder);
            }
            if (from.getMessageCount() <= 0) {
                notifyError(emitter, "No message in folder !");
            } else {
                Message[] messageSearch = from.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailId), new FromStringTerm(email.fromAddress)}));
                if (messageSearch != null && messageSearch.length > 0) {
                    from.moveMessages(messageSearch, to);
                    from.expunge();
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "No message was found!");
                }
            }
            AppLogger.logDebug("AcmeMail", "moveFolder emitter.onComplete()");
            emitter.onComplete();
        } catch (MessagingException e) {
            AppLogger.logDebug("AcmeMail", "moveFolder MessagingException e " + e.getMessage());
            recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), false, false, fromFolder, toFolder);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            AppLogger.logDebug("AcmeMail", "moveFolder Exception e " + e2.getMessage());
            recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), false, false, fromFolder, toFolder);
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    /**
     * For MOVE the row holds both folders; for any other action it holds the folder plus the read
     * and flagged values applyPendingActions will set.
     */
    private void recordAction(ActionEmailEnum actionEmail, String emailId, String accountEmail, boolean isRead, boolean isFlagged, String fromFolder, String toFolder) {
        EmailAction emailAction = new EmailAction();
        emailAction.action = actionEmail.getAction();
        emailAction.emailId = emailId;
        emailAction.accountEmail = accountEmail;
        emailAction.createTime = System.currentTimeMillis();
        if (actionEmail.equals(ActionEmailEnum.MOVE)) {
            emailAction.fromFolder = fromFolder;
            emailAction.toFolder = toFolder;
        } else {
            emailAction.fromFolder = fromFolder;
            emailAction.isRead = isRead;
            emailAction.isFlagged = isFlagged;
        }
        EmailRepository.getInstance().database.getActionDao().insert(emailAction);
    }

    /**
     * Needs a non-empty list, since the folder is read from the first email. For MASK the values
     * come from each email, read being !isUnRead, not from the isRead and isFlagged arguments, and
     * all rows name the first email's folder. Example: an unread flagged mail and a read unflagged
     * one give rows isRead false, isFlagged true and isRead true, isFlagged false.
     */
    private void recordActions(ActionEmailEnum actionEmail, List<Email> list, String accountEmail, boolean isRead, boolean isFlagged, String fromFolder, String toFolder) {
        String folderName = list.get(0).folderName;
        List<EmailAction> actions = new ArrayList<>();
        for (Email email : list) {
            EmailAction emailAction = new EmailAction();
            emailAction.action = actionEmail.getAction();
            emailAction.emailId = email.emailId;
            emailAction.accountEmail = accountEmail;
            emailAction.createTime = System.currentTimeMillis();
            if (actionEmail.equals(ActionEmailEnum.MOVE)) {
                emailAction.fromFolder = fromFolder;
                emailAction.toFolder = toFolder;
            } else {
                emailAction.fromFolder = folderName;
                emailAction.isRead = !email.isUnRead;
                emailAction.isFlagged = email.isFlagged;
            }
            actions.add(emailAction);
        }
        // All rows go in with one insertAll.
        EmailRepository.getInstance().database.getActionDao().insertAll(actions);
    }

    public void deleteEmailsAsync(final List<Email> list, AccountCallback<List<Email>> callback) {
        Observable.<Boolean>create(emitter -> deleteMessages(list, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        if (callback != null) {
                            callback.onResult(list, "Error when delete message :" + th.getMessage());
                        }
                        AppLogger.logError(AppLogger.logTag, th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes the given mails from the Trash folder, type 6 in populateFolders, whatever folder
     * each mail names. A failing search or expunge queues them all and still emits TRUE; an
     * exception while opening queues them and reports an error; no connection or an empty Trash
     * only reports an error.
     */
    private void deleteMessages(List<Email> list, ObservableEmitter<Boolean> emitter) {
        try {
            if (this.store == null || !this.store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            String folderNameTrash = AccountManager.getCurrentAccount().getFolderNeed(6).apiName;
            IMAPFolder imapFolder;
            if (openFolders.get(folderNameTrash) == null || !openFolders.get(folderNameTrash).isOpen()) {
                imapFolder = (IMAPFolder) this.store.getFolder(folderNameTrash);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderNameTrash, imapFolder);
            } else {
                imapFolder = openFolders.get(folderNameTrash);
            }
            if (imapFolder.getMessageCount() <= 0) {
                notifyError(emitter, "No message in this folder !");
            } else {
                try {
                    ArrayList<SearchTerm> messageIdTerms = new ArrayList<SearchTerm>();
                    for (Email email : list) {
                        messageIdTerms.add(new MessageIDTerm(email.emailId));
                    }
                    SearchTerm[] messageIdTermArray = messageIdTerms.toArray(new SearchTerm[messageIdTerms.size()]);
                    // One OR search over the Message-IDs; all matches are flagged and expunged
                    // together.
                    Message[] msgs = imapFolder.search(new OrTerm(messageIdTermArray));
                    if (msgs != null && msgs.length > 0) {
                        for (Message msg : msgs) {
                            msg.setFlag(Flags.Flag.DELETED, true);
                        }
                        imapFolder.expunge(msgs);
                    }
                } catch (Exception e) {
                    // Deleting on the server failed: keep the deletes for the next sync
                    recordDeletes(list);
                }
            }
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (MessagingException e) {
            recordDeletes(list);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            recordDeletes(list);
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    /**
     * Each queued row uses the mail's own accountEmail and folderName, the folder
     * processPendingDeletes opens when it replays.
     */
    private void recordDeletes(List<Email> list) {
        List<EmailDelete> listDelete = new ArrayList<EmailDelete>();
        for (Email email : list) {
            EmailDelete emailDelete = new EmailDelete();
            emailDelete.emailId = email.emailId;
            emailDelete.accountEmail = email.accountEmail;
            emailDelete.deleteTime = System.currentTimeMillis();
            emailDelete.apiFolder = email.folderName;
            listDelete.add(emailDelete);
        }
        EmailRepository.getInstance().database.getDeleteDao().insertAll(listDelete);
    }

    public void markEmailAsync(final Email email, AccountCallback<Email> callback) {
        Observable.<Boolean>create(emitter -> markEmail(email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        callback.onResult(email, "Error when mask message :" + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        callback.onSuccess(email);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the server's seen flag to !isUnRead and the flagged flag to isFlagged on the first
     * message matching both Message-ID and sender. Without a connection or on an exception the
     * wanted state is queued as a MASK action; an empty folder or no match only reports an error.
     */
    private void markEmail(Email email, ObservableEmitter<Boolean> emitter) {
        try {
            if (this.store == null || !this.store.isConnected()) {
                recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), !email.isUnRead, email.isFlagged, email.folderName, null);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder;
            String folderName = email.folderName;
            if (this.openFolders.get(folderName) == null || !this.openFolders.get(folderName).isOpen()) {
                folder = (IMAPFolder) this.store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                this.openFolders.put(folderName, folder);
            } else {
                folder = this.openFolders.get(folderName);
            }
            if (folder.getMessageCount() <= 0) {
                notifyError(emitter, "No message in this folder !");
            } else {
                Message[] messageSearch = folder.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailId), new FromStringTerm(email.fromAddress)}));
                if (messageSearch != null && messageSearch.length > 0) {
                    Message msg = messageSearch[0];
                    // setFlag on a server message takes effect on the server right away, one
                    // command per flag.
                    msg.setFlag(Flags.Flag.SEEN, !email.isUnRead);
                    msg.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "No message was found!");
                }
            }
            emitter.onComplete();
        } catch (MessagingException e) {
            recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), !email.isUnRead, email.isFlagged, email.folderName, null);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e2) {
            recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(), !email.isUnRead, email.isFlagged, email.folderName, null);
            notifyError(emitter, "Exception :" + e2.toString());
        }
    }

    public void markEmailsAsync(final List<Email> list, AccountCallback<List<Email>> callback) {
        Observable.<Boolean>create(emitter -> markEmails(list, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        callback.onResult(list, "Error when mask message :" + th.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Needs a non-empty list; the folder is taken from the first email, so every email is expected
     * to live there. Server messages are matched back to emails by getMessageID, so emailId has to
     * hold the Message-ID header.
     */
    private void markEmails(List<Email> list, ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder folder;
            if (this.store == null || !this.store.isConnected()) {
                recordActions(ActionEmailEnum.MASK, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            String folderName = list.get(0).folderName;
            if (this.openFolders.get(folderName) == null || !this.openFolders.get(folderName).isOpen()) {
                folder = (IMAPFolder) this.store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                this.openFolders.put(folderName, folder);
            } else {
                folder = this.openFolders.get(folderName);
            }
            if (folder.getMessageCount() <= 0) {
                notifyError(emitter, "No message in this folder !");
            } else {
                try {
                    List<SearchTerm> messageIDTerm1 = new ArrayList<>();
                    Map<String, Email> map = new HashMap<>();
                    for (Email email : list) {
                        messageIDTerm1.add(new MessageIDTerm(email.emailId));
                        map.put(email.emailId, email);
                    }
                    // One OR search; each returned message is looked up in the map, and one whose
                    // ID is not there is skipped.
                    Message[] messageSearch = folder.search(new OrTerm(messageIDTerm1.toArray(new SearchTerm[messageIDTerm1.size()])));
                    if (messageSearch != null && messageSearch.length > 0) {
                        for (Message msg : messageSearch) {
                            Email email2 = null;
                            try {
                                IMAPMessage imapMessage = (IMAPMessage) msg;
                                email2 = map.get(imapMessage.getMessageID());
                                if (email2 != null) {
                                    imapMessage.setFlag(Flags.Flag.SEEN, !email2.isUnRead);
                                    imapMessage.setFlag(Flags.Flag.FLAGGED, email2.isFlagged);
                                }
                            } catch (Exception e) {
                                // A per-message failure queues just that email's wanted state, and
                                // the loop goes on.
                                if (email2 != null) {
                                    recordAction(ActionEmailEnum.MASK, email2.emailId, AccountManager.getCurrentAccount().getAccountEmail(), !email2.isUnRead, email2.isFlagged, email2.folderName, null);
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    // The flags could not be set on the server: keep them for the next sync
                    recordActions(ActionEmailEnum.MASK, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
                }
            }
            // TRUE is emitted even when some or all changes were queued instead of applied.
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (Exception e3) {
            recordActions(ActionEmailEnum.MASK, list, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
            notifyError(emitter, "Exception :" + e3.toString());
        }
    }

    /**
     * Downloads one attachment of email in an AsyncTask. doInBackground returns an empty string
     * for success and error text otherwise, and onPostExecute turns that into onSuccess or
     * onError. The message must match the same Message-ID and sender as in moveEmail; the part
     * needs attachment disposition and a decoded file name equal to the attachment's, ignoring
     * case.
     */
    public void downloadAttachment(final Email email, final EmailAttachmentFile emailAttachmentFile, DownloadCallback<EmailAttachmentFile> downloadCallback) {
        AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Log.d("AcmeMail", "Start download file");
                    if (ImapMailService.this.store != null && ImapMailService.this.store.isConnected()) {
                        String folderName = email.folderName;
                        IMAPFolder imapFolder;
                        if (ImapMailService.this.openFolders.get(folderName) != null && ImapMailService.this.openFolders.get(folderName).isOpen()) {
                            imapFolder = ImapMailService.this.openFolders.get(folderName);
                        } else {
                            imapFolder = (IMAPFolder) ImapMailService.this.store.getFolder(folderName);
                            imapFolder.open(Folder.READ_WRITE);
                            ImapMailService.this.openFolders.put(folderName, imapFolder);
                        }
                        FetchProfile fp = new FetchProfile();
                        fp.add(FetchProfile.Item.ENVELOPE);
                        fp.add(FetchProfile.Item.CONTENT_INFO);
                        if (imapFolder.getMessageCount() <= 0) {
                            return "No message in this folder !";
                        }
                        Log.d("AcmeMail", "Start search file");
                        // The search needs both the Message-ID and the sender, as in moveEmail and
                        // markEmail.
                        Message[] msgs = imapFolder.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailId), new FromStringTerm(email.fromAddress)}));
                        Log.d("AcmeMail", "Start search done ----");
                        if (msgs != null && msgs.length > 0) {
                            imapFolder.fetch(msgs, fp);
                            IMAPMessage msg = (IMAPMessage) msgs[0];
                            if (msg.getContentType().contains("multipart")) {
                                Multipart multipart = (Multipart) msg.getContent();
                                int numberOfParts = multipart.getCount();
                                for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                    MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(partCount);
                                    if ("attachment".equalsIgnoreCase(part.getDisposition())
                                            && ContactUtils.decodeFileName(part.getFileName()).equalsIgnoreCase(emailAttachmentFile.getName())) {
                                        Log.d("AcmeMail", "Start getInputStream file");
                                        InputStream is = part.getInputStream();
                                        Log.d("AcmeMail", "InputStream file size : " + is.available());
                                        File f = new File(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(emailAttachmentFile)));
                                        if (!f.exists()) {
                                            f.createNewFile();
                                        }
                                        FileOutputStream fos = new FileOutputStream(f);
                                        // available() only sizes the buffer; 8192 is used when it
                                        // reports 0.
                                        byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                        long total = 0;
                                        while (true) {
                                            int len = is.read(buf);
                                            if (len == -1) {
                                                break;
                                            }
                                            // Checked after each read: a cancel deletes the
                                            // partial file and ends with "Cancel". A cancelled
                                            // AsyncTask calls onCancelled instead of
                                            // onPostExecute, and that is not overridden here, so
                                            // the callback hears nothing after onStart.
                                            if (isCancelled()) {
                                                f.delete();
                                                fos.close();
                                                return "Cancel";
                                            }
                                            total += (long) len;
                                            Log.d("AcmeMail", "Downloaded file total : " + total);
                                            // Progress is the byte count so far, cast to int, sent
                                            // only when the file's size is known, that is above 0.
                                            if (emailAttachmentFile.size > 0) {
                                                publishProgress(new Integer[]{(int) total});
                                            }
                                            fos.write(buf, 0, len);
                                        }
                                        fos.flush();
                                        fos.close();
                                        emailAttachmentFile.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(emailAttachmentFile)));
                                        Log.d("AcmeMail", "Download file success");
                                        return "";
                                    }
                                }
                                // A multipart message with no matching part also returns an empty
                                // string, so onSuccess fires with the path unchanged.
                                return "";
                            }
                            // A message that is not multipart has no attachment parts to read.
                            return "No attachment!";
                        }
                        return "No message was found!";
                    }
                    return "Store was not connected !";
                } catch (MessagingException e) {
                    return "MessagingException : " + e.toString();
                } catch (Exception e2) {
                    return "Exception : " + e2.toString();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                if (TextUtils.isEmpty(s)) {
                    downloadCallback.onSuccess(emailAttachmentFile);
                } else {
                    Log.d("AcmeMail", "onError: " + s);
                    downloadCallback.onError("Error when download attachment :" + s);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... integerArr) {
                super.onProgressUpdate(integerArr);
                downloadCallback.onProgress(integerArr[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                downloadCallback.onStart();
            }
        };
        // Kept in the static field so cancelDownload reaches the latest download; execute runs
        // tasks one after another on AsyncTask's default serial executor.
        downloadTask = asyncTask;
        asyncTask.execute(new Void[0]);
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            // cancel(true) interrupts the worker and makes isCancelled true, which the copy loop
            // checks after each read.
            downloadTask.cancel(true);
        }
    }

    /**
     * Downloads several attachments of one message, found by Message-ID alone, in one AsyncTask.
     * Unless cancelled, onSuccess fires with the same list: saved files carry a downloaded path,
     * the rest keep theirs, whether the cause was no connection, no message, a non-multipart
     * message or an exception.
     */
    public void downloadAttachments(final String emailId, final String folderName, final List<EmailAttachmentFile> attachFiles, final DownloadCallback<List<EmailAttachmentFile>> downloadCallback) {
        AsyncTask<Void, Integer, List<EmailAttachmentFile>> asyncTask = new AsyncTask<Void, Integer, List<EmailAttachmentFile>>() {

            @Override
            protected List<EmailAttachmentFile> doInBackground(Void... voids) {
                try {
                    Log.d("AcmeMail", "Start download file");
                    if (ImapMailService.this.store == null || !ImapMailService.this.store.isConnected()) {
                        return attachFiles;
                    }
                    String folderName2 = folderName;
                    IMAPFolder imapFolder;
                    if (ImapMailService.this.openFolders.get(folderName2) == null || !ImapMailService.this.openFolders.get(folderName2).isOpen()) {
                        imapFolder = (IMAPFolder) ImapMailService.this.store.getFolder(folderName2);
                        imapFolder.open(Folder.READ_WRITE);
                        ImapMailService.this.openFolders.put(folderName2, imapFolder);
                    } else {
                        imapFolder = ImapMailService.this.openFolders.get(folderName2);
                    }
                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.ENVELOPE);
                    fp.add(FetchProfile.Item.CONTENT_INFO);
                    if (imapFolder.getMessageCount() <= 0) {
                        return attachFiles;
                    }
                    Log.d("AcmeMail", "Start search file");
                    Message[] msgs = imapFolder.search(new MessageIDTerm(emailId));
                    Log.d("AcmeMail", "Start search done ----");
                    if (msgs == null || msgs.length <= 0) {
                        return attachFiles;
                    }
                    imapFolder.fetch(msgs, fp);
                    IMAPMessage msg = (IMAPMessage) msgs[0];
                    if (!msg.getContentType().contains("multipart")) {
                        return attachFiles;
                    }
                    Multipart multipart = (Multipart) msg.getContent();
                    int numberOfParts = multipart.getCount();
                    // Each requested file is compared with every part, so two parts with the same
                    // name both write to that file and the last one wins.
                    for (EmailAttachmentFile file : attachFiles) {
                        for (int partCount = 0; partCount < numberOfParts; partCount++) {
                            MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(partCount);
                            if ("attachment".equalsIgnoreCase(part.getDisposition()) && ContactUtils.decodeFileName(part.getFileName()).equalsIgnoreCase(file.getName())) {
                                Log.d("AcmeMail", "Start getInputStream file");
                                InputStream is = part.getInputStream();
                                Log.d("AcmeMail", "InputStream file size : " + is.available());
                                File f = new File(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(file)));
                                if (!f.exists()) {
                                    f.createNewFile();
                                }
                                FileOutputStream fos = new FileOutputStream(f);
                                byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                long total = 0;
                                while (true) {
                                    int len = is.read(buf);
                                    if (len == -1) {
                                        break;
                                    }
                                    // On cancel the partial file is deleted and the list returns
                                    // at once; files handled before this one stay saved.
                                    if (isCancelled()) {
                                        f.delete();
                                        fos.close();
                                        return attachFiles;
                                    }
                                    total += (long) len;
                                    Log.d("AcmeMail", "Downloaded file total : " + total);
                                    if (file.size > 0) {
                                        publishProgress(new Integer[]{(int) total});
                                    }
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                fos.close();
                                file.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(file)));
                                Log.d("AcmeMail", "Download file success");
                            }
                        }
                    }
                    return attachFiles;
                } catch (Exception e) {
                    return attachFiles;
                }
            }

            @Override
            protected void onPostExecute(List<EmailAttachmentFile> emailAttachmentFiles) {
                downloadCallback.onSuccess(emailAttachmentFiles);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                downloadCallback.onStart();
            }
        };
        // Stored so cancelAttachmentTask can reach it; a newer call replaces the reference.
        attachmentTask = asyncTask;
        asyncTask.execute(new Void[0]);
    }

    public void cancelAttachmentTask() {
        if (attachmentTask != null) {
            attachmentTask.cancel(true);
            // The field is cleared so a second cancel call does nothing.
            attachmentTask = null;
        }
    }
}

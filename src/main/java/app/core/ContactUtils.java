/*
 * Mixed helpers used by the mail list, detail and sign-in screens. They format mail dates, decode
 * attachment names, and read settings and per-domain sign-in configurations stored with Paper.
 * They also build id lists for paging the detail screen and filter mails for blocking, snoozing
 * and new-mail notices. One static ProgressDialog is shared through showLoading and hideLoading;
 * clearCache also dismisses it.
 */
package app.core;

import util.PrefUtils;

import android.content.Context;
import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.AccountCallback;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import ui.EmailAdapter;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.mail.internet.MimeUtility;

import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;

import io.paperdb.Paper;

/**
 * Helpers around contacts and the per-domain sign-in settings.
 */
public class ContactUtils {

    /**
     * A mail time for lists: the time of day for today, the day and month for this year, else
     * the full date.
     */
    public static String formatDate(Context context, long dateLong) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateLong);
        // The year is compared first, so the same day of the year in another year still gets the
        // full date.
        if (now.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            return DateFormat.getDateFormat(context).format(date.getTime());
        }
        if (now.get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR)) {
            // Same year but a different day: for example, a mail from 3 March viewed on 10 July
            // shows "3 Mar" in the device locale.
            return new SimpleDateFormat("d MMM", Locale.getDefault()).format(date.getTime());
        }
        return DateFormat.getTimeFormat(context).format(date.getTime());
    }

    // An attachment file name with its RFC 2047 encoded words decoded; "" for null.
    public static String decodeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        try {
            // MimeUtility.decodeText leaves text without encoded words unchanged.
            return MimeUtility.decodeText(fileName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset keeps the raw name rather than failing the display.
            return fileName;
        }
    }

    // A mail's date and time in full, for the detail screen.
    public static String formatDate(long dateLong) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
                .format(dateLong);
    }

    // The items from index from on: the ones after the first chips of a recipient row.
    public static <T> List<T> getMoreItems(int from, List<T> items) {
        // A from past the end is clamped and gives an empty list; a negative from makes subList
        // throw. For example, from 2 over five items gives items 2, 3 and 4, in a new list
        // independent of items.
        return new ArrayList<>(items.subList(Math.min(from, items.size()), items.size()));
    }

    public static String toHtmlPage(String body) {
        return prepareHtml(body);
    }

    /**
     * The IMAP/SMTP settings cached for the address's domain (Paper key "KEY_CONFIG_SIGNIN" +
     * domain, written by the sign-in screen), or null.
     */
    public static SignInConfigs getSavedConfigs(String emailAddress) {
        return Paper.book().read("KEY_CONFIG_SIGNIN" + EmailUtils.getDomain(emailAddress), null);
    }

    /**
     * Whether usage events go to analytics: on unless the setting "KEY_ANALYTICS_ENABLED" is off.
     */
    public static boolean isAnalyticsEnabled() {
        // A setting that was never written reads as enabled.
        return Paper.book().read("KEY_ANALYTICS_ENABLED", Boolean.TRUE);
    }

    public static SignInConfigs getSignInConfigs(String emailAddress) {
        return getSavedConfigs(emailAddress);
    }

    // ----------------- Main screen (mail list) -----------------

    /**
     * A callback that ignores every result (callers that only need the side effect).
     */
    public static <T> AccountCallback<T> emptyCallback(Class<T> type) {
        // The type argument only fixes T and is not read. The callback gets whatever behaviour
        // AccountCallback itself defines.
        return new AccountCallback<T>() {
        };
    }

    public static ArrayList<String> extractEmailIds(List<Email> emails) {
        ArrayList<String> ids = new ArrayList<>();
        // Keeps list order; a mail with a null id adds null.
        for (Email email : emails) ids.add(email.emailId);
        return ids;
    }

    public static int findSelection(EmailAdapter adapter, Email email) {
        return adapter.indexOfItem(email);
    }

    /**
     * The ids of the list's mails around position (at most 50 on each side), for paging in the
     * detail screen.
     */
    public static ArrayList<String> buildSelection(EmailAdapter adapter, int position) {
        List<Email> items = adapter.getItems();
        ArrayList<String> ids = new ArrayList<>();
        // The window runs from position - 50 to position + 50 inclusive, clipped to the list. For
        // example, position 100 in 300 items gives ids 50 to 150 (101 ids), and position 10 in 30
        // items gives all 30. A negative position is treated as 0 for the end.
        for (int i = Math.max(0, position - 50); i < Math.min(items.size(), Math.max(position, 0) + 51); i++) {
            ids.add(items.get(i).emailId);
        }
        return ids;
    }

    /**
     * Alternating row colours on a mail row's surface and its action strip.
     */
    public static void applyRowStyle(int position, View container, View actions) {
        AppUtils.setRowBackground(container.getContext(), position % 2 == 0, container);
        // The flag is inverted for the action strip, so the strip always gets the other colour
        // from the row above it.
        AppUtils.setRowBackground(actions.getContext(), position % 2 != 0, actions);
    }

    /**
     * Whether mail rows open only by a swipe from the left edge (setting "KEY_SWIPE_LEFT_ONLY").
     */
    public static boolean isSwipeLeftOnly() {
        // A setting that was never written reads as off.
        return Paper.book().read("KEY_SWIPE_LEFT_ONLY", Boolean.FALSE);
    }

    public static String formatSnoozedTime(long timeMillis) {
        return new SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(timeMillis);
    }

    public static <T> List<T> copyList(List<T> list) {
        // Always a new list, so callers can change it without touching the source; null gives an
        // empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Whether name is a real display name: not empty and not just the address again.
     */
    public static boolean hasDisplayName(String address, String name) {
        // The comparison ignores case, so a name equal to the address in other letters still
        // counts as no name.
        return !TextUtils.isEmpty(name) && !name.equalsIgnoreCase(address);
    }

    public static String findName(Map<String, String> names, String address) {
        String name = names.get(address);
        // A missing or empty name falls back to the address.
        return TextUtils.isEmpty(name) ? address : name;
    }

    public static boolean isBlocked(Email email, List<BlackContact> blackContacts) {
        // With no block list or no sender address, nothing is blocked.
        if (blackContacts == null || email.fromAddress == null) return false;
        for (BlackContact contact : blackContacts) {
            // Addresses are matched ignoring case.
            if (email.fromAddress.equalsIgnoreCase(contact.blackEmail)) return true;
        }
        return false;
    }

    private static ProgressDialog loadingDialog;

    public static void showLoading(Context context, String message) {
        // The previous dialog is dismissed first, so only one is ever kept in the static field.
        hideLoading();
        // Indeterminate and not cancelable, so it stays until hideLoading runs.
        loadingDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Drops what the screens hold for the session: the loading dialog.
     */
    public static void clearCache() {
        hideLoading();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        AppUtils.hideSoftInput(activity);
    }

    public static boolean allNotNull(Object... values) {
        // False as soon as any value is null; no values at all gives true.
        for (Object value : values) if (value == null) return false;
        return true;
    }
    // A mail body as a page that fits the screen's width.
    public static String prepareHtml(String body) {
        // The viewport tag makes a WebView lay the page out at the device width; a null body gives
        // an empty page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    /**
     * The ids of the first max emails, in order (the detail screen pages through them).
     */
    public static ArrayList<String> getEmailIds(List<Email> emails, int max) {
        ArrayList<String> ids = new ArrayList<>();
        // max of zero or below gives an empty list.
        for (int i = 0; i < emails.size() && i < max; i++) {
            ids.add(emails.get(i).emailId);
        }
        return ids;
    }

    /**
     * The unread emails that have an id: the ones a new-mail check announces.
     */
    public static List<Email> filterValidEmails(List<Email> emails) {
        List<Email> result = new ArrayList<>();
        for (Email email : emails) {
            // Null entries, mails without an id and mails already read are all skipped.
            if (email != null && !TextUtils.isEmpty(email.emailId) && email.isUnRead) {
                result.add(email);
            }
        }
        return result;
    }

    /**
     * The emails whose id is not a key of the snoozed map (email id -> wake-up time).
     */
    public static List<Email> keepUnsnoozed(List<Email> emails, Map<?, ?> snoozedEmails) {
        List<Email> result = new ArrayList<>();
        for (Email email : emails) {
            // Keeps the input order; the map's values are not read.
            if (!snoozedEmails.containsKey(email.emailId)) {
                result.add(email);
            }
        }
        return result;
    }

    /**
     * New-mail notification is on and now is outside the do-not-disturb window (when that is on).
     */
    public static boolean isNotificationsEnabled() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (!preferences.isNotifyNewMailEnabled()) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // The time is passed as minutes since midnight, for example 22:30 becomes 1350. With
        // do-not-disturb off, the check is not made at all.
        return !preferences.isDisturbNotifyEnabled() || !PrefUtils.isInDisturbTime(
                now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }
}

package com.selnodor.email.clientemail.emailbox.ui.main;

import app.core.AppLogger;
import app.core.ContactUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import callback.AccountCallback;

import android.scheduler.MainThreadScheduler;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.data.entity.FilterListEmail;

import app.data.AccountManager;
import app.data.EmailRepository;

import email.attachment.download.DownloadCallback;

import io.paperdb.Paper;

import app.mail.imap.ImapMailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * {@link EmailActionHelper} cung cấp các phương thức tiện ích để đồng bộ,
 * cập nhật, lưu trữ và xóa Email trong bộ nhớ cục bộ và máy chủ.
 */
public class EmailActionHelper {

	/**
	 * Cập nhật danh sách Email lên máy chủ và lưu lại vào thư mục cục bộ.
	 */
	public static void updateEmails(final List<Email> emails, String folderName, String accountEmail, AccountCallback<List<Email>> cacheCb, AccountCallback<List<Email>> imapCb) {
		// The server move and the local copy start independently. Neither waits for the other, and
		// each reports to its own callback.
		ImapMailService.getInstance().moveEmailsAsync(emails, folderName, emails.get(0).folderName, imapCb);
		cacheEmailsInFolder(emails, folderName, cacheCb);
	}

	/**
	 * Lưu lại danh sách Email vào thư mục cục bộ trong luồng nền.
	 */
	public static void cacheEmailsInFolder(final List<Email> emails, final String folderName, final AccountCallback<List<Email>> cb) {
		Single.create((SingleEmitter<Boolean> emitter) -> copyEmailsToFolder(emails, folderName, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe(success -> notifyListSuccess(cb, emails, success),
						error -> notifyListError(cb, emails, error));
	}

	/**
	 * Lưu các liên lạc bị chặn.
	 */
	public static void saveBlackContacts(List<BlackContact> blackContacts) {
		EmailRepository.getInstance().addBlackContacts(blackContacts);
	}

	public static void unmarkBodyFetched(final Email email) {
		// Null emails and empty ids are skipped.
		if (email != null && !TextUtils.isEmpty(email.emailId)) {
			ImapMailService.getInstance().unmarkBodyFetched(email.emailId);
		}
	}

	/**
	 * Xóa văn bản Snippet của các Email trong danh sách.
	 */
	public static void clearSnippets(List<Email> emails) {
		Iterator<Email> iterator = emails.iterator();
		while (iterator.hasNext()) {
			Email email = iterator.next();
			if (!TextUtils.isEmpty(email.snippet)) {
				ImapMailService.getInstance().unmarkBodyFetched(email.emailId);
			}
		}
	}

	/**
	 * Gỡ chặn các liên lạc.
	 */
	public static void updateBlackContacts(List<BlackContact> blackContacts) {
		EmailRepository.getInstance().removeBlackContacts(blackContacts);
	}

	public static void cancelDownload() {
		ImapMailService.getInstance().cancelDownload();
	}

	public static void clearAccountData() {
		ImapMailService.getInstance().resetState();
	}

	/**
	 * Bỏ các email đã xóa và chuyển email từ liên lạc bị chặn vào thư mục spam.
	 */
	public static void filterSpamEmails(List<Email> emails, AccountCallback<List<Email>> cb) {
		if (emails == null || emails.isEmpty()) {
			// A null or empty input is handed straight back to cb.
			cb.onSuccess(emails);
			return;
		}

		// Only the first email's account is used to read the filter list for the whole batch.
		EmailRepository.getInstance().getFilterList(emails.get(0).accountEmail, filterListEmail -> splitSpamEmails(emails, cb, filterListEmail));
	}

	/**
	 * Tải file đính kèm của Email.
	 */
	public static void saveAttachment(Email email, EmailAttachmentFile attachment, final DownloadCallback<EmailAttachmentFile> downloadCallback) {
		ImapMailService.getInstance().downloadAttachment(email, attachment, downloadCallback);
	}

	/**
	 * Gọi tải danh sách file đính kèm của một Email.
	 */
	public static void loadAttachments(String emailId, String folderName, List<EmailAttachmentFile> attachments, final DownloadCallback<List<EmailAttachmentFile>> downloadCallback) {
		ImapMailService.getInstance().downloadAttachments(emailId, folderName, attachments, downloadCallback);
	}

	/**
	 * Tải những Snippets còn thiếu từ máy chủ.
	 */
	public static void fetchMissingSnippets(List<Email> list, final String folderName) {
		List<String> ids = new ArrayList<>();
		Iterator<Email> iterator = list.iterator();
		while (iterator.hasNext()) {
			final Email email = iterator.next();
			// Each email without a snippet is queued for fetching and has its state cleared. The
			// fetch result is not used.
			if (TextUtils.isEmpty(email.snippet)) {
				ids.add(email.emailId);
				unmarkBodyFetched(email);
			}
		}
		ImapMailService.getInstance().fetchBodies(ids, folderName, new AccountCallback<String>() {
			@Override
			public void onSuccess(String result) {
			}
		});
	}

	/**
	 * Tải những Bodies (Thân Email) còn thiếu từ máy chủ.
	 */
	public static void fetchMissingBodies(List<Email> list, final String folderName) {
		List<String> ids = new ArrayList<>();
		Iterator<Email> iterator = list.iterator();
		while (iterator.hasNext()) {
			final Email email = iterator.next();
			String body = email.body;
			// Only null or empty bodies count as missing, so a whitespace-only body does not.
			if (body == null || body.equals("")) {
				ids.add(email.emailId);
			}
		}
		ImapMailService.getInstance().startBodyFetch(ids, folderName);
	}

	private static void splitSpamEmails(List emails, AccountCallback callback, FilterListEmail filterListEmail) {
		Account account = AccountManager.getCurrentAccount();
		List<String> deleted = new ArrayList<>();
		List<Email> filteredEmails = new ArrayList<>();
		List<Email> spamEmails = new ArrayList<>();
		deleted.addAll(filterListEmail.deletedId);
		HashMap<String, Long> snoozed = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());

		Iterator<Email> iterator = emails.iterator();
		while (iterator.hasNext()) {
			Email cached = iterator.next();
			// Emails whose id is in the deleted list are dropped from the result and are not
			// saved.
			if (deleted.size() > 0 && deleted.contains(cached.emailId)) {
				continue;
			}
			// Snoozed emails stay in the snoozed folder until their time comes.
			if (snoozed.containsKey(cached.emailId)) {
				continue;
			}
			// Emails from blocked senders are moved on the server to the account's spam folder.
			// The source folder is read before folderName is overwritten below. They are then
			// saved locally and left out of the result.
			if (ContactUtils.isBlocked(cached, filterListEmail.blackContacts)) {
				ImapMailService.getInstance().moveEmailAsync(cached, account.getFolderNameSpam(),
						cached.folderName, ContactUtils.emptyCallback(Email.class));
				cached.folderName = account.getFolderNameSpam();
				spamEmails.add(cached);
				continue;
			}
			filteredEmails.add(cached);
		}
		if (spamEmails.size() > 0) {
			EmailRepository.getInstance().saveEmails(spamEmails);
		}

		// A null callback skips only the notification, because the spam save above has already
		// run.
		if (callback != null) {
			AppLogger.debug("SaSoft", "filteredEmails : " + filteredEmails.size());
			callback.onSuccess(filteredEmails);
		}
	}

	private static void markEmailInDb(final Email email, SingleEmitter emitter) {
		int result = EmailRepository.getInstance().database.emailDao().updateEmail(email);
		// Success is signalled only when at least one row was updated. Otherwise cb.onError
		// receives the email and the message.
		if (result > 0) {
			emitter.onSuccess(true);
		} else {
			emitter.onError(new Throwable("Not found email to mask on DB"));
		}
	}

	private static void notifyEmailSuccess(AccountCallback cb, final Email email, Boolean success) {
		cb.onSuccess(email);
	}

	private static void notifyEmailError(AccountCallback cb, final Email email, Throwable error) {
		cb.onError(email, error.getMessage());
	}

	private static void deleteEmails(List list, SingleEmitter emitter) {
		EmailRepository.getInstance().database.emailDao().delete(list);
		emitter.onSuccess(true);
	}

	private static void copyEmailsToFolder(List<Email> emails, String folderName, SingleEmitter emitter) {
		List<Email> newData = new ArrayList<>();
		for (Email email : emails) {
			// Copies are modified so the originals passed to delete below keep their old folder
			// values.
			Email cached = new Email(email);
			cached.folderName = folderName;

			// Emails without a body get an empty snippet on the copy and their state cleared, so
			// fetchMissingSnippets will pick them up.
			if (TextUtils.isEmpty(email.body)) {
				cached.snippet = "";
				unmarkBodyFetched(cached);
			}
			newData.add(cached);
		}
		// The originals are removed before the copies are inserted. An empty insert result is
		// reported as an error.
		EmailRepository.getInstance().database.emailDao().delete(emails);
		List<Long> id = EmailRepository.getInstance().database.emailDao().insertAll(newData);
		if (id != null && id.size() > 0) {
			emitter.onSuccess(true);
		} else {
			emitter.onError(new Throwable("Not found email to mask on DB"));
		}
	}

	private static void notifyListSuccess(AccountCallback cb, List list, Boolean success) {
		if (cb != null) {
			cb.onSuccess(list);
		}
	}

	private static void notifyListError(AccountCallback cb, List list, Throwable error) {
		if (cb != null) {
			cb.onError(list, error.getMessage());
		}
	}

	/**
	 * Đồng bộ trạng thái Email lên máy chủ và cập nhật trong cơ sở dữ liệu.
	 */
	public static void markEmail(final Email email, final AccountCallback<Email> cb, AccountCallback<Email> imapCb) {
		// The server sync and the database update run independently. cb reports only the database
		// outcome, and imapCb receives the server result.
		ImapMailService.getInstance().markEmailAsync(email, imapCb);

		Single.create((SingleEmitter<Boolean> emitter) -> markEmailInDb(email, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe(success -> notifyEmailSuccess(cb, email, success),
						error -> notifyEmailError(cb, email, error));
	}

	/**
	 * Gửi yêu cầu lên máy chủ và xóa danh sách Email khỏi cơ sở dữ liệu.
	 */
	public static void deleteEmailsAsync(List<Email> emails, final AccountCallback<List<Email>> cb, AccountCallback<List<Email>> imapCb) {
		ImapMailService.getInstance().deleteEmailsAsync(emails, imapCb);
		Single.create((SingleEmitter<Boolean> emitter) -> deleteEmails(emails, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe(success -> notifyListSuccess(cb, emails, success),
						error -> notifyListError(cb, emails, error));
	}
}

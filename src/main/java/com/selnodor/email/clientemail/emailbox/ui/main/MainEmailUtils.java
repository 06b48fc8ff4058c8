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
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import app.data.AccountManager;
import app.data.EmailRepository;

import filter.MailFilter;

import app.mail.imap.ImapMailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lớp tiện ích xử lý nghiệp vụ truy vấn email, đồng bộ và cache dữ liệu.
 */
public class MainEmailUtils {

	/**
	 * Stored contacts are read first so the merge can keep their names for new entries that carry
	 * no display name.
	 */
	public static void saveContacts(final ArrayList<Contact> list) {
		EmailRepository.getInstance().getContacts(contacts -> saveContactsAsync(list, contacts));
	}

	/**
	 * Lưu danh sách email vào cơ sở dữ liệu local.
	 */
	private static void saveEmailsToDb(final List<Email> emails) {
		// A null list is ignored. An empty list still goes through the insert.
		if (emails == null) {
			return;
		}

		Single.create((SingleEmitter<List<Long>> emitter) -> insertEmails(emails, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe(MainEmailUtils::onSaveSuccess, MainEmailUtils::onSaveError);
	}

	/**
	 * Searches the folder on the server for searchText in the fields that searchType selects.
	 */
	public static void searchEmails(final String searchText, final int searchType, final boolean unreadOnly,
	                                    final boolean flaggedOnly, final String folderName,
	                                    final AccountCallback<List<Email>> cb) {
		Account account = AccountManager.getCurrentAccount();
		// Type 0 searches sender, recipient and subject. Types 1, 2 and 3 each search one. Any other
		// value searches none.
		boolean searchSender = searchType == 0 || searchType == 1;
		boolean searchRecipient = searchType == 0 || searchType == 2;
		boolean searchSubject = searchType == 0 || searchType == 3;

		ImapMailService.getInstance().searchEmailsAsync(folderName, searchText, searchSender, searchRecipient, searchSubject,
				unreadOnly, flaggedOnly, false, account, cb);
	}

	/**
	 * Đồng bộ email từ server theo chỉ mục trang.
	 */
	public static void syncEmails(final String folderName, final int index, final Account account, final AccountCallback<List<Email>> cb) {
		AppLogger.debugArgs("MainModel syncEmails");
		AppLogger.debugArgs("SaSoft", "syncEmails");

		// Tải từ đầu đến hết trang 15 email chứa index, tối đa 4 trang (60 email)
		int startIndex = 0;
		// For example, index 14 gives 14, index 15 gives 29, and index 20 gives min(2,4)*15-1 =
		// 29, so items 0..29 are requested.
		int endIndex = Math.min(index / 15 + 1, 4) * 15 - 1; // endIndex theo kiểu 0-based của server

		// The range is fetched only after disconnect calls back. The account reload below
		// starts without waiting for it.
		ImapMailService.getInstance().disconnect((disconnected) -> queryEmailsRange(folderName, startIndex, endIndex, account, cb, disconnected), false);

		// Lấy thông tin account hiện tại
		ImapMailService.getInstance().getListFolder(new AccountCallback<Account>() {
			@Override
			public void onSuccess(Account account) {
				AppLogger.debugArgs("syncEmails : " + account.getAccountEmail());
				// The loaded account becomes current only when none is set, the current email is
				// empty, or the emails match. A different account that is already current is left
				// in place.
				if (AccountManager.getCurrentAccount() == null) {
					AccountManager.setCurrentAccount(account);
				} else if (TextUtils.isEmpty(AccountManager.getCurrentAccount().getAccountEmail())) {
					AccountManager.setCurrentAccount(account);
				} else if (AccountManager.getCurrentAccount().getAccountEmail().equals(account.getAccountEmail())) {
					AccountManager.setCurrentAccount(account);
				}
			}
		});
	}

	/**
	 * Gán tên hiển thị từ danh bạ cho email chưa có tên người gửi hợp lệ.
	 */
	public static void fillContactNames(String folder, List<Email> emails, boolean saveNew) {
		if (emails == null) {
			return;
		}

		// Only senders with a usable display name go into the map. These names are written to the
		// contact store before stored contacts are merged in.
		HashMap<String, String> map = new HashMap<>();
		for (Email email : emails) {
			if (ContactUtils.hasDisplayName(email.fromAddress, email.fromName)) {
				map.put(email.fromAddress, email.fromName);
			}
		}

		EmailRepository.getInstance().saveContactNames(map);
		EmailRepository.getInstance().getContacts(contacts ->
				applyContactNames(map, emails, folder, saveNew, contacts));
	}

	/**
	 * Đọc cache email nội bộ để bổ sung nội dung hoặc trạng thái.
	 */
	private static void loadLocalDetails(String folder, List<Email> newEmails, boolean saveNew) {
		EmailRepository.getInstance().loadEmailsInFolder(folder, AccountManager.getCurrentAccountEmail(), emails -> mergeEmailDetails(newEmails, saveNew, folder, emails));
	}

	/**
	 * Gộp dữ liệu từ cache local vào danh sách email mới rồi lưu lại.
	 */
	private static void mergeEmailDetails(List<Email> newEmails, boolean saveNew, String folder, List<Email> emails) {
		for (Email email : newEmails) {
			// Body and snippet are both copied from the cached email when either one is empty. A
			// cached type of 1 is carried over, and other cached types are not.
			if (TextUtils.isEmpty(email.body) || TextUtils.isEmpty(email.snippet)) {
				for (int j = 0; j < emails.size(); j++) {
					Email dbEmail = emails.get(j);
					// The id match ignores case, and the first match wins.
					if (dbEmail.emailId.equalsIgnoreCase(email.emailId)) {
						email.body = dbEmail.body;
						email.snippet = dbEmail.snippet;
						if (dbEmail.type == 1) {
							email.type = 1;
						}
						break;
					}
				}
			}
		}

		if (saveNew) {
			// With an empty list, the current account's email is used to clear the folder.
			String accId = newEmails.isEmpty() ? AccountManager.getCurrentAccountEmail() : newEmails.get(0).accountEmail;
			// If the emails belong to a different folder than the requested one, they are inserted
			// without clearing. Otherwise the folder is emptied and then refilled.
			if (newEmails.size() > 0 && !folder.equals(newEmails.get(0).folderName)) {
				saveEmailsToDb(newEmails);
			} else {
				EmailRepository.getInstance().deleteAllEmailsInFolder(folder, accId,
						success -> resaveEmails(newEmails, success));
			}
		} else {
			saveEmailsToDb(newEmails);
		}
	}

	private static void resaveEmails(final List<Email> emails, Boolean success) {
		saveEmailsToDb(emails);
	}

	/**
	 * Xóa toàn bộ cache email trong bộ nhớ đệm của {@link ImapMailService}.
	 */
	public static void clearLocalCache() {
		ImapMailService.getInstance().resetState();
	}

	/**
	 * Xóa email của một tài khoản khỏi cơ sở dữ liệu.
	 */
	public static void deleteAccountEmails(Account account) {
		Single.create(emitter -> deleteAccountData(account, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe();
	}

	/**
	 * Xóa toàn bộ email trong cơ sở dữ liệu.
	 */
	public static void clearDatabase() {
		Single.create(emitter -> clearDatabaseTables(emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe();
	}

	/**
	 * Lấy một trang email gồm 15 bản ghi.
	 */
	public static void loadPage(final String folderName, final int index, final Account account, final AccountCallback<List<Email>> cb) {
		int pageSize = 15;
		// For example, index 30 requests items 30..44 inclusive.
		ImapMailService.getInstance().fetchEmails(folderName, index, index + pageSize - 1, account, false, cb);
	}

	/**
	 * Áp dụng bộ lọc trạng thái (chưa đọc, gắn sao, có file đính kèm).
	 */
	public static void loadFilteredEmails(MailFilter filter, String folderName, AccountCallback<List<Email>> callback) {
		Account account = AccountManager.getCurrentAccount();
		// Any other filter makes no call, so the callback is never invoked.
		switch (filter) {
			case UN_READ:
				ImapMailService.getInstance().filterUnreadEmails(folderName, account, callback);
				break;
			case FLAGGED:
				ImapMailService.getInstance().filterFlaggedEmails(folderName, account, callback);
				break;
			case WITH_ATTACHMENTS:
				// Only the range 0..200 is requested for attachments.
				ImapMailService.getInstance().fetchEmailsWithAttachments(folderName, 0, 200, account, callback);
				break;
			default:
				break;
		}
	}

	private static void deleteAccountData(Account account, SingleEmitter emitter) {
		EmailRepository.getInstance().database.emailDao().deleteByAccount(account.getAccountEmail());
	}

	private static void clearDatabaseTables(SingleEmitter emitter) {
		EmailRepository.getInstance().database.emailDao().deleteAll();
	}

	private static void queryEmailsRange(String folder, int startIndex, int lastIndex, Account account, AccountCallback<List<Email>> cb, Boolean success) {
		ImapMailService.getInstance().fetchEmails(folder, startIndex, lastIndex, account, false, cb);
	}

	private static void saveContactsAsync(ArrayList<Contact> newContacts, List<Contact> storedContacts) {
		Single.create(emitter -> mergeContacts(storedContacts, newContacts, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(MainThreadScheduler.getMainScheduler())
				.subscribe();
	}

	private static void mergeContacts(List<Contact> storedContacts, ArrayList<Contact> newContacts, SingleEmitter emitter) {
		HashMap<String, String> map = new HashMap<>();
		// The first list holds the stored contacts and the second holds the new ones, the order
		// saveContactsAsync passes them in.
		for (Contact contact : storedContacts) {
			map.put(contact.email, contact.name);
		}
		for (Contact contact : newContacts) {
			// A new contact with a display name overrides the stored name. One without a display
			// name is added only if its email is unknown, and the email stands in for an empty
			// name.
			if (ContactUtils.hasDisplayName(contact.email, contact.name)) {
				map.put(contact.email, contact.name);
			} else {
				if (!map.containsKey(contact.email)) {
					if (TextUtils.isEmpty(contact.name)) {
						contact.name = contact.email;
					}
					map.put(contact.email, contact.name);
				}
			}
		}
		EmailRepository.getInstance().saveContactNames(map);
	}

	private static void insertEmails(List emails, SingleEmitter emitter) {
		AppLogger.debug("SaSoft", "MainViewModel saveEmailsToDB begin size " + emails.size());
		List<Long> id = EmailRepository.getInstance().database.emailDao().insertAll(emails);
		AppLogger.debug("SaSoft", "MainViewModel saveEmailsToDB success size " + id.size());

		// The inserted row ids go to onSaveSuccess, which only logs them.
		emitter.onSuccess(id);
	}

	private static void onSaveSuccess(List list) {
		AppLogger.debugArgs("MainViewModel saveEmailsToDB success");
	}

	private static void onSaveError(Throwable throwable) {
		AppLogger.debugArgs("MainViewModel saveEmailsToDB failed", throwable.getMessage());
	}

	private static void applyContactNames(HashMap map, List<Email> emails, String folder, boolean saveNew, List<Contact> contacts) {
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = contacts.get(i);
			// Names gathered from the emails take precedence over stored contact names.
			if (!map.containsKey(contact.email)) {
				map.put(contact.email, contact.name);
			}
		}

		for (Email email : emails) {
			if (!ContactUtils.hasDisplayName(email.fromAddress, email.fromName)) {
				// Only senders without a display name are renamed. Cached body and snippet are
				// merged afterwards.
				email.fromName = ContactUtils.findName(map, email.fromAddress);
			}
		}

		loadLocalDetails(folder, emails, saveNew);
	}
}

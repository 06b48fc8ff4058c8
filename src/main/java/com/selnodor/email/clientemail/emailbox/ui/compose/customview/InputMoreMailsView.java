package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ContactUtils;
import app.core.EmailFormatChecker;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.tokenautocomplete.TokenCompleteTextView;

import app.data.EmailRepository;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a titled recipient field. contactList mirrors the tokens in inputView and holds each
 * email only once.
 */
public class InputMoreMailsView extends RelativeLayout implements TokenCompleteTextView.TokenListener<Contact>, View.OnClickListener {

	private LayoutInflater inflater;
	private TextView titleView;
	private ImageButton addButton;
	private EmailsCompletionViews inputView;

  private InputMoreMailsListener listener;
  private ArrayList<Contact> contactList = new ArrayList<>();
	private Context context;

	private View rootView;

	public InputMoreMailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		initView();
	}

	/**
	 * xem contact đã tồn tại trong contact list chưa
	 * @param contact
	 * @return : nêú đã có trả về true, còn không trả về false
	 */
	private boolean containsContact(Contact contact) {

		boolean exists = false;

		for (Contact listed : contactList) {
			if(contact.email.equals(listed.email)) {
				exists = true;
				break;
			}
		}
		return exists;
	}


	/**
	 * Returning the user is typing to text view.
	 *
	 * @return "" if no data.
	 */
	public String getInputText() {
		return inputView.getInputText();
	}

	/**
	 * Get list of accountMail entered
	 */
	public ArrayList<Contact> getListContact() {
		// The live list is returned, so changes made by the caller alter this view's state.
		return contactList;
	}

	public ArrayList<String> getAddressMails() {
		ArrayList<String> addressMails = new ArrayList<>();
		for (Contact contact : contactList) {
			addressMails.add(contact.email);
		}

		return addressMails;

	}

	/**
	 * add a account in contact list to input mail view
	 * if this contact already exist, ignore
	 *
	 * @param contact
	 */
	public void addContact(Contact contact) {

		// Only contacts with an email not yet listed reach inputView.addObject. contactList itself is
		// filled in onTokenAdded.
		if(!containsContact(contact)) {
			inputView.addObject(contact);
		}
	}

	public void addContactIfDifferent(Contact accMail, Contact accountIgnore) {

		if(containsContact(accMail)) {
			return;
		}

		// accountIgnore must not be null. The emails are compared exactly.
		if(accMail.email.equals(accountIgnore.email)) {
			return;
		}

		inputView.addObject(accMail);
	}

	public void addContacts(List<Contact> contacts) {

		for (Contact contact : contacts) {
			addContact(contact);
		}
	}

	public void addContactsExcept(List<Contact> contacts, Contact accountIgnore) {
		for (Contact contact : contacts) {
			addContactIfDifferent(contact, accountIgnore);
		}
	}

	/**
	 * The contact is skipped when its email is already listed or equals the email of any entry in
	 * accException.
	 */
	public void addContactIfAbsent(Contact contact, List<Contact> accException) {
		if(containsContact(contact)) {
			return;
		}
		boolean isAbsent = true;
		for (Contact contactTemp : accException) {
			if(contact.email.equals(contactTemp.email)) {
				isAbsent = false;
				break;
			}
		}
		if(isAbsent) {
			inputView.addObject(contact);
		}
	}

	public void addContactsIfAbsent(List<Contact> contacts, List<Contact> accException) {
		for (Contact contact : contacts) {
			addContactIfAbsent(contact, accException);
		}
	}

	/**
	 * Add a mail address with its name to input mail view
	 *
	 */
	public void addContactByMail(String address, String name) {
		Contact contact = new Contact(address);
		contact.name = name;
		addContact(contact);
	}



	public void initView() {
		rootView = inflater
						                         .inflate(R.layout.input_more_mails_layout, this, true);
		titleView = rootView.findViewById(R.id.tv_title);
		addButton = rootView.findViewById(R.id.btn_add_suggess);
		addButton.setOnClickListener(this);
		inputView = rootView.findViewById(R.id.searchView);
		inputView.setTokenListener(this);
		inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
											KeyEvent event) {

				// The Done key turns the typed text into a token and consumes the action. Other
				// actions keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					inputView.performCompletion();
					return true;
				}

				return false;
			}
		});
		inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The add button is shown only while the input has focus.
				addButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
				if (listener != null) {
					listener.onFocusChanged(InputMoreMailsView.this, hasFocus);
				}
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
											int before, int count) {
				String text = s.toString();
				if (text.length() > 0
						&& text.lastIndexOf(" ") == text.length() - 1) {
					inputView.performCompletion();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		EmailRepository.getInstance().getContacts(new Consumer<List<Contact>>() {
			@Override
			public void accept(List<Contact> contacts) {
				// Suggestions exist only after the repository returns contacts. Until then no
				// adapter is set.
				inputView.setData(contacts);
			}
		});
	}


	public void setItfInputMoreMailsViewListener(InputMoreMailsListener listener) {
		this.listener = listener;
	}


	public void setTitle(String text) {
		titleView.setText(text);
	}
	/**
	 * check contact list is empty
	 *
	 * @return : true if empty, else return false
	 */

	public boolean isContactListEmpty() {
		return contactList.isEmpty();
	}



	@Override
	public void onTokenAdded(Contact contact) {
		// A contact whose email is already listed is not stored again and is passed to removeObject instead.
		if(!containsContact(contact)) {
			contactList.add(contact);
		}
		else {
			inputView.removeObject(contact);
		}

		// The top margin is added when the first contact arrives and removed in onTokenRemoved when the list
		// empties.
		if(contactList.size() == 1) {
			setViewsMargin(true, titleView, addButton);
		}
	}

	@Override
	public void onTokenRemoved(Contact contact) {
		// Removal uses Contact.equals, unlike the email match in containsContact.
		contactList.remove(contact);
		if(contactList.isEmpty()) {
			setViewsMargin(false, titleView, addButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_suggess:
			if(listener != null) {
				listener.onAddSuggestionClicked(this);
			}
			break;
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Implement this interface to receive notification about the option is
	 * touch by user interaction.
	 */
	public interface InputMoreMailsListener {
		void onAddSuggestionClicked(InputMoreMailsView v);
		void onFocusChanged(InputMoreMailsView v, boolean hasFocus);
	}

	public void setViewsMargin(boolean withTopMargin, View... views) {

		for (View view : views) {
			// The top margin is padding_min when withTopMargin is true and 0 otherwise. The other margins
			// are kept. Each view must have MarginLayoutParams.
			int topMargin = withTopMargin ? getResources().getDimensionPixelOffset(R.dimen.padding_min)
					                    : 0;
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
					                                                                           .getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, topMargin,
					layoutParams.rightMargin, layoutParams.bottomMargin);
		}
	}


	public boolean checkInputAndComplete(String invalidErrorMsg) {
		String input = inputView.getInputText();
		// Empty input counts as success. Valid input is completed into a token. Invalid input
		// shows the message and returns false.
		if(!input.isEmpty()) {
			if(EmailFormatChecker.isValid(input)) {
				inputView.performCompletion();
				return true;
			}
			else {
				ContactUtils.showError(context, invalidErrorMsg);
				return false;
			}
		}
		else {
			return true;
		}
	}
}

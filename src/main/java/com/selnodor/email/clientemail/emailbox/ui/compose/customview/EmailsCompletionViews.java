/*
 * A token input for email recipients that holds Contact objects. Typed text becomes a token only
 * through defaultObject, which accepts only text that passes EmailFormatChecker. Each token is
 * drawn as an ItemInputMailView; a tap or a selection on it opens RemoveInputMailDialog, and
 * confirming in that dialog removes the token. setData installs the suggestion adapter, which
 * filters contacts by name or address.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import app.core.AppUtils;
import app.core.ContactUtils;
import app.core.EmailValidator;
import app.core.EmailFormatChecker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

public class EmailsCompletionViews extends TokenCompleteTextView<Contact> {

	/**
	 * Replaced each time setData runs; before the first call the field has no suggestions.
	 */
	private ArrayAdapter<Contact> adapter;

	public EmailsCompletionViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set here rather than with the suggestions, so an address typed before they load is
		// handled the same way.
		allowDuplicates(false);
		// With best guess off, completion takes the typed text through defaultObject rather than
		// the first suggestion.
		performBestGuess(false);
	}


	/**
	 * Passes this field's on-screen position to the dialog and removes the contact only after the
	 * dialog reports onRemove.
	 */
	private void showRemoveMailDialog(Contact contact) {

		int[] location = new int[2];
		// location[1] is the field's y coordinate on the screen.
		getLocationOnScreen(location);
		RemoveInputMailDialog dialog = RemoveInputMailDialog.newInstance(contact, location[1]);
		dialog.setOnRemoveListener(new RemoveInputMailDialog.OnRemoveListener() {
			@Override
			public void onRemove(Contact contact) {
				removeObject(contact);
			}
		});
		AppUtils.showDialog(getContext(), dialog, "RemoveInputMailDialog");
	}

	public static String buildInvalidMailMessage(Context context, String address) {
		// The address is shown as given, between angle brackets, after the first message string
		// and before the second.
		return EmailValidator.formatMessage(context.getString(R.string.msg_address_mail_invalid_1),
				  " <" + address + "> " +context.getString(R.string.msg_address_mail_invalid_2));
	}

	@Override
	protected Contact defaultObject(String text) {

		// Only text that passes EmailFormatChecker becomes a Contact, stored trimmed. Anything else
		// shows an error and returns null.
		if (EmailFormatChecker.isValid(text)) {
			return new Contact(text.trim());
		}

		String message = buildInvalidMailMessage(getContext(), text);

		// The error is shown right away, and no Contact is created for text that fails the check.
		ContactUtils.showError(getContext(), message);

		return null;
	}


	@Override
	protected View getViewForObject(Contact object) {
		// The token layout is inflated with the parent only for layout parameters, not attached.
		// Its root must be an ItemInputMailView, or the cast throws.
		LayoutInflater inflater = (LayoutInflater) getContext()
				                                    .getSystemService(
						                                    Context.LAYOUT_INFLATER_SERVICE);
		ItemInputMailView inputMailTokenView = (ItemInputMailView) inflater
				                                                                          .inflate(
						                                                                          R.layout.token_input_mails_view,
						                                                                          (ViewGroup) getParent(),
						                                                                          false);
		inputMailTokenView.setText(object);
		inputMailTokenView.setItfInputMailViewListener(new ItemInputMailView.ItemInputMailListener() {
			@Override
			public void onRemoveRequested(Contact contact) {
				showRemoveMailDialog(contact);
			}
		});
		return inputMailTokenView;
	}


	/**
	 * Lấy đoạn address do người dùng nhập vào
	 *
	 * @return "" nếu không có dữ liệu
	 */
	public String getInputText() {
		// Skips each leading ",," pair and trims after each one. For example, ",, ,, ann" becomes
		// ",, ann" and then "ann". Text that starts with ",, +" gives "", and a bare ",," also
		// gives "".
		String inputText = getText().toString().trim();
		while (inputText.startsWith(",,")) {
			if(inputText.startsWith(",, +")) {
				return "";
			}
			if(inputText.length() >= 3) {
				inputText = inputText.substring(2).trim();
			}
			else
			{
				inputText = "";
			}
		}

		return inputText;
	}


	public void setData(List<Contact> contacts) {
		// With a threshold of 1, suggestions appear after the first typed character.
		setThreshold(1);
		// With the Select style a tapped token becomes selected, and ItemInputMailView turns that
		// selection into a removal request.
		setTokenClickStyle(TokenClickStyle.Select);

		adapter = new FilteredArrayAdapter<Contact>(getContext(),
				R.layout.item_suggess_account_small, contacts) {
			@Override
			protected boolean keepObject(Contact account, String strSearch) {

				strSearch = strSearch.toLowerCase().trim();
				strSearch = EmailValidator.normalize(strSearch);

				String accText = account.getDisplayInfo().toLowerCase().trim();

				accText = EmailValidator.normalize(accText);

				String accEmail = account.email.toLowerCase().trim();

				accEmail = EmailValidator.normalize(accEmail);

				return (accText.contains(strSearch) || accEmail.contains(strSearch));
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Reuses a recycled row when one is given and inflates a new one only when none
				// is.
				if (convertView == null) {
					convertView = ((LayoutInflater) getContext()
							                                .getSystemService(
									                                Context.LAYOUT_INFLATER_SERVICE))
							                                .inflate(
									                                R.layout.item_suggess_account_small,
									                                parent, false);
				}

				// Autocomplete Item
				Contact itemAccount = getItem(position);
				TextView tvName = convertView.findViewById(R.id.tv_name);
				TextView tvAddressMail = convertView
						                         .findViewById(R.id.tv_address_mail);
				AppUtils.alignViews(tvAddressMail, tvName);
				tvName.setText(itemAccount.name);
				tvAddressMail.setText(itemAccount.email);

				// The avatar letter comes from the name, or from the email when the name is empty.
				String first = TextUtils.isEmpty(itemAccount.name) ? itemAccount.email : itemAccount.name;

				AppUtils.setLetterAvatar(convertView
						        .findViewById(R.id.imv_avatar_letter),
						        first);
				return convertView;
			}

		};
		setAdapter(adapter);
	}
}

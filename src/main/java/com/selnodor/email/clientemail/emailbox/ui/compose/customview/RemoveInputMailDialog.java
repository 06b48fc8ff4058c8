/*
 * Shows one contact in a small dialog pinned near the top of the window, with a remove button that
 * reports that contact and then closes the dialog. newInstance stores the contact and vertical
 * offset as arguments. onCreate reads them back, onCreateView fills the views from the contact,
 * and onStart positions the window. The listener either comes from setOnRemoveListener or from a
 * host context that implements OnRemoveListener, and onDetach clears it.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import app.core.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import ui.DelayedLoadFragment;

public class RemoveInputMailDialog extends DelayedLoadFragment {

	private Unbinder unbinder;
	@BindView(R.id.img_avatar)
	CircleImageView imgAvatar;
	@BindView(R.id.imv_avatar_letter)
	ImageView imvLetter;
	@BindView(R.id.tv_full_name)
	TextView tvDisplayName;
	@BindView(R.id.tv_email_address)
	TextView tvEmailAdress;
	/**
	 * Non-null only when the arguments carried it; populateViews dereferences it without a check,
	 * so the dialog must be created through newInstance.
	 */
	private Contact contact;

	public interface OnRemoveListener {
		void onRemove(Contact contact);
	}

	/**
	 * onAttach replaces any listener set earlier when the host implements the interface, so a
	 * listener set before attaching survives only for a host that does not.
	 */
	private OnRemoveListener removeListener;

	/**
	 * Pixel offset from the top of the screen, because onStart uses TOP gravity; it stays 0 when
	 * the dialog has no arguments.
	 */
	private int positionY;

	private void populateViews(View rootView){
		// Binding must happen before any bound field is read below; the returned Unbinder is
		// released in onDestroyView.
		unbinder = ButterKnife.bind(this, rootView);
		String textDisplay;
		if (TextUtils.isEmpty(contact.name)) {
			textDisplay = contact.email;
		} else {
			textDisplay = contact.name;
		}
		AppUtils.setLetterAvatar(imvLetter, textDisplay);
		tvDisplayName.setText(textDisplay);
		AppUtils.adjustNameAndEmailViews(tvDisplayName, tvEmailAdress);
		tvEmailAdress.setText(contact.email);
	}

	/**
	 * Contact must be Serializable for putSerializable; the two keys have to match the ones
	 * onCreate reads.
	 */
	public static RemoveInputMailDialog newInstance(Contact contact, int positionY) {
		RemoveInputMailDialog removeInputMailDialog = new RemoveInputMailDialog();
		Bundle args = new Bundle();
		args.putSerializable("CURRENT_EMAIL_ACCOUNT", contact);
		args.putInt("POSITION_Y", positionY);
		removeInputMailDialog.setArguments(args);
		return removeInputMailDialog;
	}

	@Override
	public void onStart() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Anchor the dialog at the top, at the requested vertical offset
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.y = positionY;
		window.setAttributes(params);
		super.onStart();
	}

	public void setOnRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnRemoveListener) {
			removeListener = (OnRemoveListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			contact = (Contact) getArguments().getSerializable("CURRENT_EMAIL_ACCOUNT");
			positionY = getArguments().getInt("POSITION_Y");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// requestFeature has to run before the window gets its content, which is why the title is
		// removed before the layout is inflated and returned.
		getDialog().getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);
		this.getDialog().setCanceledOnTouchOutside(true);
		View rootView = inflater.inflate(R.layout.remove_input_mail_dialog,
                		container, false);
		populateViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind throws if called twice, and unbinder is only set once onCreateView has run
		// populateViews.
		unbinder.unbind();
	}

	/**
	 * Only btn_remove is wired to this method by the generated binding. The listener call is
	 * skipped when none is set, but the dialog is dismissed either way.
	 */
	@OnClick
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_remove:
				if (removeListener != null) {
					removeListener.onRemove(contact);
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the host context so the detached fragment does not keep calling
		// it.
		removeListener = null;
	}
}

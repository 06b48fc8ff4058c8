/*
 * A chip for one recipient in the token field, showing a letter avatar, the display text and the
 * email underneath. Tapping the avatar or the text, or selecting the chip, sends the bound contact
 * to onRemoveRequested. It also records its laid-out width and can show or hide its bottom and
 * right margin views.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import app.core.AppUtils;
import app.core.EmailValidator;
import app.core.TextTransformations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

public class ItemInputMailView extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;

	private Contact contact;

	/**
	 * Stays 0 until the first layout reports a width.
	 */
	private int size;

	private ImageView avatarView;
	private TextView contentView;
	private TextView detailView;
	private ItemInputMailListener listener;
	private View rightMarginView;
	private View bottomMarginView;
	private View container;

	public ItemInputMailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Dat kieu hien thi margin bottom/right cho item
	 *
	 * @param visible
	 */
	public void setMarginsVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		AppUtils.setViewsVisibility(visibility, bottomMarginView, rightMarginView);
	}

	public Contact getAccountMail() {
		return contact;
	}

	/**
	 * Get size of item
	 *
	 */
	public int getSize() {
		return size;
	}

	public String getText() {
		return contentView.getText().toString();
	}

	public void initView() {
		container = inflater.inflate(R.layout.letter_more_text_view, this,
						true);
		LinearLayout lnlTop = container.findViewById(R.id.lnl_top);
		avatarView = container.findViewById(R.id.imv_letter);
		contentView = container.findViewById(R.id.tv_content);
		contentView.setTransformationMethod(TextTransformations.getTransformation());
		detailView = container.findViewById(R.id.tv_detail);

   	this.bottomMarginView = container.findViewById(R.id.margin_bottom);
		this.rightMarginView = container.findViewById(R.id.margin_right);
		// The margin views start hidden until setMarginsVisible(true) is called.
		setMarginsVisible(false);

		// Both the avatar and the text send clicks to onClick, so either one triggers the same
		// removal request.
		avatarView.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	/**
	 * Implement this interface to receive notification about the option is
	 * touch by user interaction.
	 */
	public interface ItemInputMailListener {

		void onRemoveRequested(Contact contact);
	}
	@Override
	public void onClick(View view) {
		// With no listener set, a tap does nothing.
		if (listener != null) {
			listener.onRemoveRequested(contact);
		}

	}

	// Records the chip's width once it is laid out.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		size = w;
	}

	public void setItfInputMailViewListener(ItemInputMailListener listener) {
		this.listener = listener;

	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// With a listener set, a selection asks for removal and is cleared at once; the nested
		// call passes false, so it skips this branch and does not loop. With no listener, the chip
		// stays selected.
		if(selected) {
			if (listener != null) {
				listener.onRemoveRequested(contact);
				setSelected(false);
			}
		}
	}

	/**
	 * Must be called before any click or selection, or the listener receives a null contact.
	 */
	public void setText(Contact contact) {
		this.contact = contact;
		setText(contact.getDisplayInfo());
		detailView.setText(contact.email);
	}

	private void setText(String text) {
		contentView.setText(text);
		// When EmailValidator.isEmpty reports the text as empty, the avatar is hidden instead of
		// getting a letter.
		if(!EmailValidator.isEmpty(text)) {
			AppUtils.setLetterAvatar(avatarView, text);
		}
		else {
			avatarView.setVisibility(View.GONE);
		}
	}

}

/*
 * A chip showing a contact's display text, with a letter avatar when the text is not an email
 * address. It is used alone in the recipients header and in rows of MultiLetterMailsView.
 * setText(Account) stores the account for clicks, and taps on the image or text open that contact
 * in MailDetailActivityMailBox when it hosts the view. updateSize records the laid-out width,
 * which getSize returns for row packing.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import app.core.AppUtils;
import app.core.EmailValidator;
import app.core.TextTransformations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;

public class MyLetterTextView extends RelativeLayout implements View.OnClickListener {
    private ImageView letterImage;
    private TextView contentText;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Width saved by updateSize. It stays 0 until then, so getSize means something only after a
     * layout pass.
     */
    private int size;
    private View marginBottomView;
    private View marginRightView;
    private Account account;

    public MyLetterTextView(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public void setMarginsVisible(boolean visible) {
        AppUtils.setViewsVisibility(visible ? View.VISIBLE : View.GONE, marginBottomView, marginRightView);
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return contentText.getText().toString();
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.letter_text_view, this, true);
        letterImage = rootView.findViewById(R.id.imv_letter);
        contentText = rootView.findViewById(R.id.tv_content);
        contentText.setTransformationMethod(TextTransformations.getTransformation());
        marginBottomView = rootView.findViewById(R.id.margin_bottom);
        marginRightView = rootView.findViewById(R.id.margin_right);
        // Margins start hidden; MultiLetterMailsView turns them on to space chips within rows.
        setMarginsVisible(false);
        letterImage.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    public void updateSize() {
        size = getWidth();
    }

    @Override
    public void onClick(View view) {
        // account is null until setText(Account) runs, so taps before then are ignored.
        if (getContext() instanceof MailDetailActivityMailBox && account != null) {
            ((MailDetailActivityMailBox) getContext()).openContactDetail(account.getDisplayInfo(),
                    account.getAccountEmail());
        }
    }

    public void setText(Account account) {
        this.account = account;
        setText(account.getDisplayInfo());
    }

    private void setText(String content) {
        contentText.setText(content);
        // An email address hides the avatar. Any other text gets a letter image drawn by AppUtils.
        if (!EmailValidator.isEmail(content)) {
            AppUtils.setLetterImage(letterImage, content);
        } else {
            letterImage.setVisibility(View.GONE);
        }

    }

    public MyLetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


}

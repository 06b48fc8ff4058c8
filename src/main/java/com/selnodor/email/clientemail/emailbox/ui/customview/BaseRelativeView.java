/*
 * Base for custom RelativeLayouts that inflate their own layout. Each constructor inflates the
 * layout named by getLayoutResource into this view, binds the annotated fields with ButterKnife,
 * then calls setupViews and onPostSetup in that order. Only the attribute constructor calls
 * readAttributes.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class BaseRelativeView extends RelativeLayout {
    public BaseRelativeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this);
        setupViews();
        onPostSetup();
    }

    public BaseRelativeView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this);
        // readAttributes runs after binding and before setupViews, so values read from XML are in
        // fields when setupViews fills the views.
        readAttributes(attr);
        setupViews();
        onPostSetup();
    }

    protected void readAttributes(AttributeSet attr) {

    }

    protected void onPostSetup() {

    }

    protected abstract void setupViews();

    protected abstract int getLayoutResource();
}

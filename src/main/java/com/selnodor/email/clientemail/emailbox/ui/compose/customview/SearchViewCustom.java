/*
 * A search bar that inflates its own layout and forwards edits, search submits and close taps to a
 * single SearchListener. The constructor runs initView, which wires the edit field, the close and
 * left buttons, the keyboard search action and a text watcher. Events raised while no listener is
 * set are dropped, except that the close button still clears the text. Any call to setVisibility
 * also clears the query.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import app.core.EmailValidator;
import app.core.AppUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;

public class SearchViewCustom extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private EditText searchEditText;
	private ImageButton closeButton;
	private ImageButton leftButton;
	private SearchListener searchListener;
	private LayoutInflater inflater;
	private View rootView;

	public SearchViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflater and context must be assigned before initView, which uses both.
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		initView();
	}

	public String getQuerySearch() {
		return this.searchEditText.getText().toString();
	}

	public EditText getSearchView() {
		return this.searchEditText;
	}

	public void hideKeyboard() {
		AppUtils.hideKeyboard(context, this.searchEditText);
	}

	public void initView() {
		// With attachToRoot true, inflate returns this view itself, so rootView and this are the
		// same object.
		rootView = inflater.inflate(R.layout.search_view_layout, this,
				true);
		searchEditText = rootView.findViewById(R.id.edt_search);
		closeButton = rootView.findViewById(R.id.btn_close);
		leftButton = rootView.findViewById(R.id.img_left);

		this.closeButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		rootView.setOnClickListener(this);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action submits. Returning false for any other action
				// leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearchSubmit();
					return true;
				}
				return false;
			}
		});
		this.searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchListener != null) {
					searchListener.onQueryChanged(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		onLayoutReady();
	}

	public void clearIfNotEmpty() {
		String curStr = this.searchEditText.getText().toString();
		if (!EmailValidator.isEmpty(curStr)) {
			this.searchEditText.setText("");
		}
	}

	/**
	 * The keyboard is hidden only when a listener exists; 1 is the only action code this class
	 * sends.
	 */
	public void onSearchSubmit() {
		if (searchListener != null) {
			hideKeyboard();
			searchListener.onAction(1);
		}
	}

	/**
	 * Showing the keyboard needs focus on the field first; hiding it goes through dismissKeyboard
	 * with just the context.
	 */
	public void setSearchFocus(boolean searching) {
		if (searching) {
			searchEditText.requestFocus();
			AppUtils.showKeyboard(context, searchEditText);
		} else {
			AppUtils.dismissKeyboard(context);
		}
	}

	/**
	 * Close with text clears the field, and "" is reported twice: once by the watcher and once
	 * here. Close fires only when text was already empty by isEmpty, so the first tap clears and
	 * the second tap closes.
	 */
	@Override
	public void onClick(View view) {
		String text;
		switch (view.getId()) {
			case R.id.btn_close:
				text = searchEditText.getText().toString();
				if (!text.isEmpty()) {
					searchEditText.setText("");
					if (searchListener != null) {
						searchListener.onQueryChanged("");
					}
				}
				if (EmailValidator.isEmpty(text) && searchListener != null) {
					AppUtils.hideKeyboard(context, searchEditText);
					searchListener.onCloseClicked(true);
				}
				break;
			case R.id.img_left:
				// A tap that AppUtils.isFastDoubleClick reports as too quick is ignored; otherwise
				// it behaves like the keyboard search action.
				if (!AppUtils.isFastDoubleClick()) {
					onSearchSubmit();
					break;
				} else {
					return;
				}
		}
	}

	public void onLayoutReady() {
	}

	/**
	 * Clearing the text here also reports "" to the listener through the watcher, then focuses the
	 * field.
	 */
	public void setHint(String hint) {
		searchEditText.setText("");
		searchEditText.setHint(hint);
		searchEditText.requestFocus();
	}

	public void setItfMySearchViewListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	public void setIsDissmissDropdownListSuggess(boolean isDissmiss) {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		clearIfNotEmpty();
	}

	/**
	 * From this class, onAction always receives 1 and onCloseClicked always receives true.
	 */
	public interface SearchListener {
		void onAction(int action);

		void onCloseClicked(boolean closed);

		void onQueryChanged(String query);
	}
}

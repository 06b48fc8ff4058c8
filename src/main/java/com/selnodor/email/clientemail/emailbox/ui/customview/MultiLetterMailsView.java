/*
 * Lays out recipient chips in as many horizontal rows as its width needs, wrapping them like text.
 * setData builds one MyLetterTextView per item, and layoutLetters adds them to an invisible
 * RelativeLayout so they get measured. On the next global layout, each chip records its width and
 * leaves that layout. distributeRows then packs the chips left to right into HorizontalLinearView
 * rows. Each setData discards the previous chips and rows.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import com.selnodor.email.clientemail.emailbox.R;

import java.util.ArrayList;
import java.util.List;

public class MultiLetterMailsView extends LinearLayout {

    public interface Transformer<T> {
    }

    public interface ItemClickListener<T> {
        void onItemClick(T object);
    }

    private ItemClickListener clickListener;

    /**
     * This view's width, captured once measuring ends; distributeRows uses it as the row limit.
     */
    private int width;

    private List<HorizontalLinearView> rowViews;
    private List<MyLetterTextView> letterViews;

    /**
     * Index of the last row in rowViews. -1 means no rows, so the first addRow makes it 0.
     */
    private int currentRowIndex = -1;


    public MultiLetterMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        initLists();

    }

    private void addRow() {
        currentRowIndex += 1;
        HorizontalLinearView rowView = new HorizontalLinearView(getContext());
        rowViews.add(rowView);
        addView(rowView);
    }

    // Adds the items to a hidden layout first so their widths are known before splitting them into rows
    private void layoutLetters() {
        final RelativeLayout measureLayout = new RelativeLayout(getContext());
        measureLayout.setVisibility(INVISIBLE);
        for (MyLetterTextView letterView : letterViews) {
            measureLayout.addView(letterView);
        }

        addView(measureLayout);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so rows are built once per
                // setData. Before API 16 the older removal method name is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                width = MultiLetterMailsView.this.getWidth();

                for (MyLetterTextView letterView : letterViews) {
                    letterView.updateSize();
                    // A view can have only one parent, so each chip must leave the measuring
                    // layout before a row can take it.
                    if (letterView.getParent() != null) {
                        ((ViewGroup) letterView.getParent()).removeView(letterView);
                    }
                }

                removeView(measureLayout);

                distributeRows();

            }
        });
    }

    private void clearRows() {
        for (HorizontalLinearView rowView : rowViews) {
            removeView(rowView);
        }

        rowViews.clear();
        currentRowIndex = -1;

        for (MyLetterTextView letterView : letterViews) {
            if (letterView.getParent() != null) {
                ((ViewGroup) letterView.getParent()).removeView(letterView);
            }
        }
    }

    private void distributeRows() {
        addRow();
        
        int lineSize = 0;
        for (final MyLetterTextView letterView : letterViews) {
            setListenerHashtagItem(letterView);
            // Worked example with width 300 and chips of 120, 150 and 80: lineSize becomes 120,
            // then 270, then 80 > 30 opens a new row with lineSize 80. A chip wider than the whole
            // width sits alone on its row.
            if (letterView.getSize() > width - lineSize) {
                addRow();
                lineSize = letterView.getSize();
            } else {
                lineSize += letterView.getSize();
            }
            rowViews.get(currentRowIndex).addView(letterView);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MultiLetterMailsView, 0, 0);
        try {
            typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

    }

    private void initLists() {
        letterViews = new ArrayList<>();
        rowViews = new ArrayList<>();
    }

    private <T> void setListenerHashtagItem(final MyLetterTextView letterView) {
        letterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(letterView);
                }
            }
        });
    }

    /**
     * Returns the live list, so callers see the current chips and any change they make affects
     * this view.
     */
    public List<MyLetterTextView> getListItems() {
        return letterViews;
    }

    /**
     * Each call discards the previous chips and rows; Account and address items set a chip's text.
     */
    public <T> void setData(List<T> items) {
        // letterViews is emptied before clearRows, so the old chips leave the screen with their
        // removed rows.
        letterViews.clear();
        clearRows();

        // Empty input also removes any measuring layout still waiting for its layout pass.
        if (items.isEmpty()) {
            removeAllViews();
            return;
        }

        for (T item : items) {
            MyLetterTextView letterView = new MyLetterTextView(getContext());
            if (item instanceof Account) {
                letterView.setText((Account)item);
            } else if (item instanceof String) {
                Account account = new Account();
                account.setAccountEmail((String) item);
                letterView.setText(account);
            }
            letterView.setMarginsVisible(true);
            letterViews.add(letterView);
        }

        layoutLetters();
    }

    public void setTransformer(Transformer formatter) {
    }

    public void setOnClickHashTagItemListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

package com.selnodor.email.clientemail.emailbox.ui.compose.contact.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The side bar view of slider button. Notifies user to select a single contact
 * list to jump to.
 *
 */
public class SideBarView extends View {

	/**
	 * The letter array.
	 */
	private static final char[] indexLetters = {
			'#','A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
		 	'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
		 	'V', 'W', 'X', 'Y', 'Z'
	};


	private ListView listView;
	/**
	 * Hint textview to notify user that selected item changed.
	 */
	private TextView textView;

	private SectionIndexer sectionIndexer;

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Background color
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint();
		// Section size
		int size = getHeight() / indexLetters.length;
		// Horizontal center of the view
		int centre = getWidth() / 2;

		for (int i = 0; i < indexLetters.length; i++) {

			// Paint configuration
			paint.setColor(Color.GRAY);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(24);

			// Center the letter horizontally
			float xPosition = centre - paint.measureText(String
					.valueOf(indexLetters[i])) / 2;
			// The baseline sits at the bottom of slot i, so with 20 px slots '#' is drawn at y=20
			// and 'A' at y=40.
			float yPosition = (i * size) + size;

			// Draw the letter
			canvas.drawText(String.valueOf(indexLetters[i]), xPosition,
					yPosition, paint);

			// The reset clears the paint, so every setting used for a letter must be set again
			// inside the loop.
			paint.reset();
		}
	}

	/*
	 * Update ListView while the user touch that sidebar
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// This maps the touch height to a letter slot. With a height of 540 and y=100, 100/540*27
		// gives 5, which is 'E'. A touch above or below the view gives an out-of-range index,
		// which is clamped next.
		int index = (int) (((float) (int) event.getY() / getHeight()) * indexLetters.length);

		// Stays inside the index array
		if (index >= indexLetters.length) {
			index = indexLetters.length - 1;
		} else if (index < 0) {
			index = 0;
		}


		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			textView.setVisibility(VISIBLE);
			textView.setText(String.valueOf(indexLetters[index]));

			// setListView and setTextView must both be called before any touch. The adapter must
			// implement SectionIndexer, or this cast throws. It is read again when the list got a
			// new adapter.
			if (sectionIndexer != listView.getAdapter()) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}

			// The adapter receives the letter's char code (65 for 'A'), not its position in
			// indexLetters.
			int position = sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(indexLetters[index]);

			// Jump to the first item of the touched letter, if there is one
			if (position == -1) {
				return true;
			}

			listView.setSelection(position);
		} else {
			// Any action other than down or move, such as up or cancel, hides the hint.
			textView.setVisibility(INVISIBLE);
		}

		return true;
	}

	public void setListView(ListView listView) {
		this.listView = listView;

		sectionIndexer = (SectionIndexer) listView.getAdapter();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}

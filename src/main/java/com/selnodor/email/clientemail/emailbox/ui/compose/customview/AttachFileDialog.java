/*
 * Shows the attachment-source buttons in a dialog with no title that sits at the right edge of the
 * screen and closes when touched outside. The listener comes either from setListener or, in
 * onAttach, from a host context that implements AttachFileDialogListener, and onDetach drops it.
 * onCreateView inflates the layout and binds the buttons through ButterKnife, whose generated
 * binding sends every button to onClick. onDestroyView releases that binding, so it depends on
 * onCreateView having run first.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import ui.DelayedLoadFragment;

/**
 * This dialog lists the attachment sources. Each button reports to the listener, if there is one,
 * and then calls dismiss.
 */
public class AttachFileDialog extends DelayedLoadFragment {


	/**
	 * Set by bindViews and released in onDestroyView; unbinding the same binding twice throws
	 * IllegalStateException.
	 */
	private Unbinder unbinder;

	/**
	 * A host context that implements the interface replaces any listener given earlier through
	 * setListener. After onDetach a listener set through setListener is gone and must be set
	 * again.
	 */
	private AttachFileDialogListener listener;

	private void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
	}

	/**
	 * The arguments bundle is always empty; nothing in this class reads it.
	 */
	public static AttachFileDialog newInstance() {
	    
		AttachFileDialog fragment = new AttachFileDialog();
	    Bundle args = new Bundle();
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so the window size and gravity are applied again each time the
		// dialog returns to the foreground.
		super.onResume();
		// resize width, height
		try {
			DisplayMetrics dm = new DisplayMetrics() ;
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Window window = getDialog().getWindow() ;
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.RIGHT);
		} catch (NullPointerException e) {
			Log.d("AttachFileDialog", "onResume NullPointerException");
		}

	}

	public void setListener(AttachFileDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A context that does not implement the interface leaves the current listener unchanged.
		if (context instanceof AttachFileDialogListener)
			listener = (AttachFileDialogListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature is requested before the view is returned, because a window feature
		// must be requested before the window receives its content.
		getDialog().getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		// attachToRoot is false because the dialog attaches the returned view itself.
		View view = inflater.inflate(R.layout.attach_file_dialog, container,
										false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * No ids are given here; the binding class registers this method on each of the five buttons.
	 */
	@OnClick
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_image_video:
			// With no listener, a tap still reaches dismiss but reports nothing.
			if (listener != null)
				listener.onImageVideoSelected();
			break;

		case R.id.btn_take_photo:
			if (listener != null)
				listener.onTakePhotoSelected();
			break;

		case R.id.btn_from_cloud:
			if (listener != null)
				listener.onFromCloudSelected();
			break;

		case R.id.btn_file:
			if (listener != null)
				listener.onFileSelected();
			break;

		case R.id.btn_from_other_app:
			if (listener != null)
				listener.onFromOtherAppSelected();
			break;

		// An unknown id reports nothing but still reaches dismiss.
		default:
			break;
		}

		dismiss();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clearing the listener keeps a detached host from receiving callbacks.
		listener = null;
	}

	/**
	 * Implement this interface to receive notification about the option is touch
	 * by user interaction.
	 */
	public interface AttachFileDialogListener {

		/**
		 * One callback for each button; onClick calls at most one of them per tap.
		 */
		void onImageVideoSelected();
		void onTakePhotoSelected();
		void onFileSelected();
		void onFromCloudSelected();
		void onFromOtherAppSelected();

	}
}

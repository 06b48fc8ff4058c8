/*
 * Finds the five attachment buttons in the dialog's view and gives each one a debouncing click
 * listener that forwards to the target's onClick. unbind removes those listeners and drops every
 * reference, and a second call throws.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class AttachFileDialog_ViewBinding implements Unbinder {

	/**
	 * Set to null by unbind; this null is how a repeated unbind is detected.
	 */
	private AttachFileDialog target;
	private View btnImageVideo;
	private View btnTakePhoto;
	private View btnFromCloud;
	private View btnFile;
	private View btnFromOtherApp;

	/**
	 * Each findRequiredView call throws if its id is missing from the view, so the layout must
	 * contain all five buttons.
	 */
	public AttachFileDialog_ViewBinding(final AttachFileDialog target,
			View view) {

		this.target = target;

		// A single local is reused for each button in turn before its listener is attached.
		View btn;

		btnImageVideo = Utils.findRequiredView(view, R.id.btn_image_video,
				"method 'onClick'");
		btn = btnImageVideo;
		// DebouncingOnClickListener filters out repeated clicks that arrive too quickly, so a fast
		// double tap does not call onClick and dismiss twice.
		btn.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		btnTakePhoto = Utils.findRequiredView(view, R.id.btn_take_photo,
				"method 'onClick'");
		btn = btnTakePhoto;
		btn.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		btnFromCloud = Utils.findRequiredView(view, R.id.btn_from_cloud,
				"method 'onClick'");
		btn = btnFromCloud;
		btn.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		btnFile = Utils.findRequiredView(view, R.id.btn_file, "method 'onClick'");
		btn = btnFile;
		btn.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		btnFromOtherApp = Utils.findRequiredView(view, R.id.btn_from_other_app,
				"method 'onClick'");
		btn = btnFromOtherApp;
		btn.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target = null;

		// Clearing each listener stops a button that is still on screen from calling the released
		// target.
		btnImageVideo.setOnClickListener(null);
		btnImageVideo = null;
		btnTakePhoto.setOnClickListener(null);
		btnTakePhoto = null;
		btnFromCloud.setOnClickListener(null);
		btnFromCloud = null;
		btnFile.setOnClickListener(null);
		btnFile = null;
		btnFromOtherApp.setOnClickListener(null);
		btnFromOtherApp = null;

	}
}

package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tf.thinkdroid.pdf.pdf.PdfEncryptionException;

/**
 * Opens the document off the UI thread. An encrypted document whose password is not the one
 * given (none at first) brings up the password prompt, and the load starts again with what is
 * typed; cancel leaves the view with the loading error.
 */
class LoadThread extends Thread {
	private final RenderView view;
	private final String filePath;
	private final String mime;

	LoadThread(RenderView view, String filePath, String mime) {
		this.view = view;
		this.filePath = filePath;
		this.mime = mime;
	}

	@Override
	public void run() {
		final RenderState state = view.renderState;
		try {
			state.renderer.open(filePath, state.password, state.callback);
		} catch (PdfEncryptionException e) {
			view.post(new Runnable() {
				public void run() {
					askPassword(state);
				}
			});
		} catch (Throwable e) {
			state.loadFailed = true;
			view.postInvalidate();
		}
	}

	private void askPassword(final RenderState state) {
		View content = LayoutInflater.from(view.getContext()).inflate(ResourceLookup.getLayoutId("tfp_password"), null);
		final EditText edit = (EditText) content.findViewById(ResourceLookup.getId("tfp_password_edit"));
		new AlertDialog.Builder(view.getContext())
				.setTitle(ResourceLookup.getStringId("tfp_app_name"))
				.setView(content)
				.setPositiveButton(ResourceLookup.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						state.password = edit.getText().toString();
						view.loadDoc(filePath, mime);
					}
				})
				.setNegativeButton(ResourceLookup.getStringId("tfp_misc_cancel"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						state.loadFailed = true;
						view.invalidate();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						state.loadFailed = true;
						view.invalidate();
					}
				})
				.show();
	}
}

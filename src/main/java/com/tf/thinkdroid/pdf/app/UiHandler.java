package com.tf.thinkdroid.pdf.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the view's queued-up action (message 0, a Runnable) unless a new touch removed it first.
 */
class UiHandler extends Handler {
	private final RenderView view;

	UiHandler(RenderView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof Runnable && view.renderState != null) {
			((Runnable) msg.obj).run();
		}
	}
}

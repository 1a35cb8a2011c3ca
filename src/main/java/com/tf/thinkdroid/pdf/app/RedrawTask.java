package com.tf.thinkdroid.pdf.app;

/**
 * The full redraw that scheduleRedraw posts once touches and animations have settled.
 */
class RedrawTask implements Runnable {
	private final RenderView view;

	RedrawTask(RenderView view) {
		this.view = view;
	}

	public void run() {
		view.invalidate();
	}
}

package com.tf.thinkdroid.pdf.app;

/**
 * Runs on the UI thread when the speech of the visible text has ended: reading goes on with the
 * next screen of the reading view or the next page, and stops after the last one.
 */
class TtsDoneTask implements Runnable {
	private final RenderView view;

	TtsDoneTask(RenderView view) {
		this.view = view;
	}

	public void run() {
		if (view.ttsState == 0) {
			return;
		}
		view.ttsState = 3;
		if (view.isReadingView() && view.scrollScreenful(true, true)) {
			view.scrollScreenful(true, false);
			view.continueTTS();
		} else if (view.getPageNum() < view.getNumPages()) {
			view.gotoPage(view.getPageNum() + 1, null, true, false, true);
			view.continueTTS();
		} else {
			view.cancelTTS();
		}
	}
}

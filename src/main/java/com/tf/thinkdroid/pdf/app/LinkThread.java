package com.tf.thinkdroid.pdf.app;

import java.util.Vector;

/**
 * Collects the links of the current page off the UI thread and hands them to the link table.
 */
class LinkThread extends Thread {
	private final RenderView view;

	LinkThread(RenderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		final RenderState state = view.renderState;
		final int pageNum = state.pageNum;
		final boolean readMode = state.readMode;
		final Vector links = state.renderer != null ? state.renderer.getPageAnnotations(readMode, pageNum) : null;
		view.post(new Runnable() {
			public void run() {
				view.linkThread = null;
				if (view.renderState == state && state.pageNum == pageNum && state.readMode != readMode) {
					// the view changed its mode meanwhile: its links are found again
					view.calcLinks();
				} else if (view.renderState == state && state.pageNum == pageNum) {
					view.linkTable.setLinks(links);
					state.linksLoaded = true;
					view.invalidate();
				}
			}
		});
	}
}

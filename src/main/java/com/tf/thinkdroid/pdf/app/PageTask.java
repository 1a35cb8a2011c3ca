package com.tf.thinkdroid.pdf.app;

/**
 * Posted by gotoPage in page layout: once the new page is current, it is zoomed to fit, as the
 * page it replaced was.
 */
class PageTask implements Runnable {
	private final RenderView view;
	private final int pageNum;

	PageTask(RenderView view, int pageNum) {
		this.view = view;
		this.pageNum = pageNum;
	}

	public void run() {
		if (view.renderState != null && view.renderState.pageView != null && view.getPageNum() == pageNum) {
			view.performZoom(view.renderState.pageView.zoomToFitPage(pageNum));
		}
	}
}

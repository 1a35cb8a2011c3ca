package com.tf.thinkdroid.pdf.pdf;

import tfm.render.RenderTask;

/**
 * What a device that shows pages while they are drawn tells the content renderer: whether the
 * page is shown from a cache already (then drawing stops and the view redraws from the cache),
 * whether it is drawn in the background, and the view that shows it. A device without such a
 * display has none.
 */
interface PageRenderCache {
	/** The view that shows the page. */
	interface View {
		RenderTask getPendingTask();

		void requestRedraw(int page, int scale, int width, int height, int rotation);

		void setComplete(boolean complete);
	}

	int getCurrentPage();

	int getPageCount();

	boolean isCacheValid(int page);

	boolean isRedrawNeeded();

	boolean isBackgroundPage(int page);

	boolean isPreviewShown();

	boolean isCacheDisabled();

	int getCachedScale();

	int getScale();

	int getRotation();

	boolean hasMemoryFor(int bytes);

	void markPageCancelled(int page);

	View getPageView();
}

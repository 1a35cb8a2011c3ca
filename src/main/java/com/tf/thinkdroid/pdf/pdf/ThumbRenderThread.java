/*
 * The thread sleeps on the thumbRequest monitor until a request is pending, takes only the latest
 * page, and exits on a request of type 1 or on interruption. It draws under the pageState lock,
 * reusing the page cache's item list when there is one, then renders those items into the shared
 * tileBuffer under its lock. Failures report progress 5 for a runtime error or 14 for lack of
 * memory, and the loop goes on.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * Makes the thumbnail of the requested page from its drawing, drawing the page first when it is
 * not cached; reports progress 19 with the page number when the thumbnail is ready.
 */
class ThumbRenderThread extends Thread {
	private final PdfPageRenderer renderer;

	ThumbRenderThread(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		try {
			while (true) {
				int page;
				synchronized (renderer.thumbRequest) {
					while (!renderer.thumbRequest.pending) {
						renderer.thumbRequest.wait();
					}
					renderer.thumbRequest.pending = false;
					if (renderer.thumbRequest.type == 1) {
						return;
					}
					page = renderer.thumbRequest.page;
				}
				// The flag is cleared for each request; if it is set again while drawing, the
				// thumbnail is neither made nor reported.
				renderer.thumbAborted = false;
				renderer.lastThumbPage = page;
				// Pages out of range, or that already have a thumbnail, are skipped without any
				// progress report.
				if (page < 1 || page > renderer.getPageCount() || renderer.hasThumbnail(page)) {
					continue;
				}
				try {
					Vector items;
					int width;
					int height;
					synchronized (renderer.pageState) {
						items = renderer.pageCache.getItems(page, false);
						width = renderer.pageCache.getPageWidth(page);
						height = renderer.pageCache.getPageHeight(page);
						if (items == null) {
							renderer.document.renderPage(renderer.pageState, page, 300, 300, 0, false, true, false);
							items = renderer.pageState.getObjectList();
							width = renderer.pageState.getPageWidth();
							height = renderer.pageState.getPageHeight();
							renderer.pageState.setObjectList(null);
						}
						if (items != null && !renderer.thumbAborted) {
							synchronized (renderer.tileBuffer) {
								renderer.tileBuffer.configure(page, renderer.defaultZoom * 100, width, height, renderer.renderSettings);
								renderer.tileBuffer.renderAll(items);
								// The tile buffer is reused for other pages, so its bitmap is
								// copied before caching.
								Bitmap thumb = renderer.tileBuffer.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
								renderer.cacheBitmap(page, thumb);
							}
						}
					}
					if (!renderer.thumbAborted) {
						renderer.reportProgress(19, page);
					}
				} catch (RuntimeException e) {
					renderer.reportProgress(5, 0);
				} catch (OutOfMemoryError e) {
					renderer.reportProgress(14, 0);
				}
			}
		} catch (InterruptedException e) {
			// the renderer is closing
		}
	}
}

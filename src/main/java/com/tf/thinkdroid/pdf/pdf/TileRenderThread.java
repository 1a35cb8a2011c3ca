package com.tf.thinkdroid.pdf.pdf;

/**
 * Decodes the images of the requested page at the size they are shown at, once the page
 * thread has drawn the page; reports progress 8 while it works and 9 when done.
 */
class TileRenderThread extends Thread {
	private final PdfPageRenderer renderer;

	TileRenderThread(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		try {
			while (true) {
				int page;
				int width;
				int height;
				int zoom;
				int rotation;
				synchronized (renderer.tileRequest) {
					while (!renderer.tileRequest.pending) {
						renderer.tileRequest.wait();
					}
					renderer.tileRequest.pending = false;
					if (renderer.tileRequest.type == 1) {
						return;
					}
					page = renderer.tileRequest.page;
					width = renderer.tileRequest.maxWidth;
					height = renderer.tileRequest.maxHeight;
					zoom = renderer.tileRequest.zoom;
					rotation = renderer.tileRequest.rotation;
				}
				renderer.tileAborted = false;
				renderer.lastTilePage = page;
				try {
					if (renderer.pageCache != null && renderer.pageCache.isCached(page)
							&& renderer.renderTiles(page, width, height, zoom, rotation) && !renderer.tileAborted) {
						renderer.reportProgress(9, page);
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

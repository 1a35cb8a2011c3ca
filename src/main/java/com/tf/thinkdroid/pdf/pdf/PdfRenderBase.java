package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.RenderListener;

/**
 * What every renderer of a document has: the open document, page sizes in points (crop box,
 * before rotation) and the page rotation, and the progress and cancel hooks of a RenderListener,
 * which it passes on to listener.
 */
public abstract class PdfRenderBase implements RenderListener {
	PdfDocument document;
	private RenderListener listener;

	PdfRenderBase(RenderListener listener) {
		this.listener = listener;
	}

	public void dispose() {
		if (document != null) {
			document.close();
			document = null;
		}
	}

	@Override
	public boolean isCancelled() {
		return listener != null && listener.isCancelled();
	}

	@Override
	public void reportProgress(int messageId, int value) {
		if (listener != null) {
			listener.reportProgress(messageId, value);
		}
	}

	public int getPageWidth(int pageNum) {
		PageBox box = document.getPage(pageNum).cropBox;
		return box.x2 - box.x1;
	}

	public int getPageHeight(int pageNum) {
		PageBox box = document.getPage(pageNum).cropBox;
		return box.y2 - box.y1;
	}

	public int getPageRotation(int pageNum) {
		return document.getPage(pageNum).rotate;
	}
}

package com.tf.thinkdroid.pdf.pdf;

/**
 * The latest request for the page thread: type 1 stops it, 2 renders page, 3 drops the caches
 * and renders page. maxWidth and maxHeight are the size of the screen; preLoad asks for the text
 * only, notifyListener for the text layout too. pending is set until the thread takes it.
 */
class PageRequest {
	final PdfPageRenderer renderer;
	boolean pending;
	int type;
	int page;
	int zoom;
	int rotation;
	int width;
	int height;
	int maxWidth;
	int maxHeight;
	boolean preLoad;
	boolean notifyListener;
	boolean thumb;
	boolean fitToPage;

	PageRequest(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}
}

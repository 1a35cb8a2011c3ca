package com.tf.thinkdroid.pdf.pdf;

/**
 * The latest request for the tile thread, which decodes the images of a page at the size they
 * are shown at (see PageRequest for the fields).
 */
class TileRequest {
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
	boolean fitToPage;

	TileRequest(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}
}

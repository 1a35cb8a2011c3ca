package com.tf.thinkdroid.pdf.pdf;

/**
 * The latest request for the thumbnail thread: type 1 stops it, 2 and 3 make the thumbnail of
 * page when it has none yet.
 */
class FontRefParser {
	final PdfPageRenderer renderer;
	boolean pending;
	int type;
	int page;
	boolean preLoad;
	boolean notifyListener;

	FontRefParser(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}
}

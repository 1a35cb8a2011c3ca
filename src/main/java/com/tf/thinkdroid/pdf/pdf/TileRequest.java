package com.tf.thinkdroid.pdf.pdf;

/**
 * The latest request for the tile thread, which decodes the images of a page at the size they
 * are shown at (the fields are PageRequest's; thumb is not used).
 */
class TileRequest extends PageRequest {
	TileRequest(PdfPageRenderer renderer) {
		super(renderer);
	}
}

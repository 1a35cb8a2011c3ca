package com.tf.thinkdroid.pdf.pdf;

/** A bitmap to be combined into another at (x, y) by a JBIG2 combination operator (mode). */
class BitmapPatch {
	final BitmapDecoder owner;
	final PdfBitmap bitmap;
	final int x;
	final int y;
	final int mode;

	BitmapPatch(BitmapDecoder owner, PdfBitmap bitmap, int x, int y, int mode) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.mode = mode;
	}
}

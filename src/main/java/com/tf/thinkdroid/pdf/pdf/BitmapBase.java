package com.tf.thinkdroid.pdf.pdf;

/** A segment result of a JBIG2 stream; kind 0 is a bitmap. */
abstract class BitmapBase {
	final BitmapDecoder decoder;
	final int segmentKind;

	BitmapBase(BitmapDecoder decoder, int kind) {
		this.decoder = decoder;
		this.segmentKind = kind;
	}

	abstract int getKind();
}

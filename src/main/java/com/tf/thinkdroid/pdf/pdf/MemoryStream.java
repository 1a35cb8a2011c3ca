package com.tf.thinkdroid.pdf.pdf;

/**
 * The data of an inline image as read from a content stream.
 */
class MemoryStream extends InlineImageStream {
	MemoryStream(byte[] data, int start, int length, PDFDict dict) {
		super(data, start, length, dict);
	}
}

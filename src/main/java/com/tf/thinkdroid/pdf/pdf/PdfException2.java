package com.tf.thinkdroid.pdf.pdf;

/**
 * An I/O failure while reading the document file; unchecked so that stream reads need not declare it.
 */
class PdfException2 extends RuntimeException {
	private static final long serialVersionUID = 1L;

	PdfException2(String message) {
		super(message);
	}
}

package com.tf.thinkdroid.pdf.pdf;

/**
 * An I/O failure while reading the document file; unchecked so that stream reads need not declare it.
 */
class PdfReadException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	PdfReadException(String message) {
		super(message);
	}
}

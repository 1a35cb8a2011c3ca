package com.tf.thinkdroid.pdf.pdf;

/**
 * A document that cannot be read, such as one whose cross-reference table cannot be rebuilt.
 */
public class PdfException extends Exception {
	private static final long serialVersionUID = 1L;

	public PdfException() {
	}

	public PdfException(String message) {
		super(message);
	}
}

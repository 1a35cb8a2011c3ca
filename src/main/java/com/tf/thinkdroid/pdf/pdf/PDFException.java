package com.tf.thinkdroid.pdf.pdf;

/**
 * A malformed object inside an otherwise readable document.
 */
public class PDFException extends Exception {
	private static final long serialVersionUID = 1L;

	public PDFException() {
	}

	public PDFException(String message) {
		super(message);
	}
}

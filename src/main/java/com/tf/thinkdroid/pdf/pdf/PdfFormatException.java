package com.tf.thinkdroid.pdf.pdf;

/**
 * A file that is not a PDF document.
 */
public class PdfFormatException extends PdfException {
	private static final long serialVersionUID = 1L;

	public PdfFormatException() {
	}

	public PdfFormatException(String message) {
		super(message);
	}
}

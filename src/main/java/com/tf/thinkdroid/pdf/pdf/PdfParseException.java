package com.tf.thinkdroid.pdf.pdf;

/**
 * A document whose structure cannot be parsed (no catalog or page tree).
 */
public class PdfParseException extends PdfException {
	private static final long serialVersionUID = 1L;

	public PdfParseException() {
	}

	public PdfParseException(String message) {
		super(message);
	}
}

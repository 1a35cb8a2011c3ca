package com.tf.thinkdroid.pdf.pdf;

/**
 * An encrypted document that the given password does not open, or whose security handler is not supported.
 */
public class PdfEncryptionException extends PdfException {
	private static final long serialVersionUID = 1L;

	public PdfEncryptionException() {
	}

	public PdfEncryptionException(String message) {
		super(message);
	}
}

package com.tf.thinkdroid.pdf.pdf;

/**
 * A font dictionary that cannot be used.
 */
class InvalidFontException extends Exception {
	private static final long serialVersionUID = 1L;

	InvalidFontException() {
	}

	InvalidFontException(String message) {
		super(message);
	}
}

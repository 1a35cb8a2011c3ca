package com.tf.thinkdroid.pdf.pdf;

/**
 * A page number outside 1..page count.
 */
class BadPageNumException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	BadPageNumException(int pageNum) {
		super("Bad page number " + pageNum);
	}
}

package com.tf.spreadsheet.filter;

/**
 * A document could not be read; the code tells why (2 no file, 6 encrypted, 7 password needed,
 * 12 not a workbook, 0 otherwise).
 */
public class FilterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public FilterException(int errorCode) {
		this(errorCode, null, null);
	}

	public FilterException(int errorCode, String message) {
		this(errorCode, message, null);
	}

	public FilterException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

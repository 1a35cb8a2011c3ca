package com.tf.cvcalc.filter;

import com.tf.spreadsheet.filter.FilterException;

/**
 * The document is encrypted with a password the reader was not given.
 */
public class PasswordRequiredException extends FilterException {

	private static final long serialVersionUID = 1L;

	public static final int PASSWORD_REQUIRED = 7;

	public PasswordRequiredException() {
		super(PASSWORD_REQUIRED, "password required");
	}
}

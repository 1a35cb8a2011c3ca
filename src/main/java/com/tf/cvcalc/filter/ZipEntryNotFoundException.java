package com.tf.cvcalc.filter;

import java.io.IOException;

/**
 * The template named in a zip of templates is not in it.
 */
public class ZipEntryNotFoundException extends IOException {

	private static final long serialVersionUID = 1L;

	public ZipEntryNotFoundException(String message) {
		super(message);
	}
}

package com.tf.cvcalc.filter;

import java.io.IOException;

/**
 * A zip of templates was given without the name of the template to open.
 */
public class ZipTemplateException extends IOException {

	private static final long serialVersionUID = 1L;

	public ZipTemplateException(String fileName) {
		super(fileName);
	}
}

package com.tf.thinkdroid.pdf.pdf;

/**
 * The dictionary that a page's annotations and form fields belong to.
 */
class Annotation {
	private final PDFDict dict;

	Annotation(PDFDict dict) {
		this.dict = dict;
	}

	PDFDict getDict() {
		return dict;
	}
}

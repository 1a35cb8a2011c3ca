package com.tf.thinkdroid.pdf.pdf;

/**
 * A widget annotation of a page, as the annotation model sees it: its dictionary and reference.
 */
public abstract class FormFieldEntry {
	public abstract PDFDict getDict();

	public abstract PDFRef getRef();
}

package com.tf.thinkdroid.pdf.pdf;

/**
 * An annotation of a page (a widget when it belongs to a form field) with its reference. bind
 * records the dictionary that holds its field entries (/FT, /V, /Ff...): the widget itself, or
 * its parent when the widget is one of several kids of a field.
 */
public class FormField extends FormFieldEntry {
	private final PDFDict dict;
	private final PDFRef ref;
	private PDFDict fieldDict;

	FormField(PdfXrefTable xref, PDFDict ownerDict, PDFDict dict, PDFRef ref) throws PDFException {
		if (dict == null || ref == null) {
			throw new PDFException("Bad form field");
		}
		this.dict = dict;
		this.ref = ref;
		this.fieldDict = dict;
	}

	void bind(PDFDict fieldDict, PDFDict widgetDict, PDFDict rootDict) {
		this.fieldDict = fieldDict;
	}

	boolean matches(PDFRef other) {
		return ref.getNum() >= 0 && ref.sameAs(other);
	}

	@Override
	public PDFDict getDict() {
		return dict;
	}

	@Override
	public PDFRef getRef() {
		return ref;
	}
}

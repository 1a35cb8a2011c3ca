package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * An array object. get and getResolved follow an indirect reference one level; getRaw does not.
 */
public class PDFArray extends Vector {
	private static final long serialVersionUID = 1L;
	private PdfXrefTable resolver;

	public PDFArray(PdfXrefTable resolver) {
		super(8);
		this.resolver = resolver;
	}

	@Override
	public synchronized Object get(int index) {
		return getResolved(index);
	}

	public Object getResolved(int index) {
		Object val = super.get(index);
		return (val instanceof PDFRef && resolver != null) ? resolver.getObject((PDFRef) val) : val;
	}

	public Object getRaw(int index) {
		return super.get(index);
	}

	public int getLength() {
		return size();
	}

	void setResolver(PdfXrefTable resolver) {
		this.resolver = resolver;
	}
}

/*
 * Wraps one PdfObject reference, fixed at construction and read through getPdf.
 */
package tfm.layout;

import app.annotation.shape.PdfObject;

class PdfHolder {
	private PdfObject pdf;

	PdfHolder(PdfObject pdf) {
		this.pdf = pdf;
	}

	public PdfObject getPdf() {
		return this.pdf;
	}
}

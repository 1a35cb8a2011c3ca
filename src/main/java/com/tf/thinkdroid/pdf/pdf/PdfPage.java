package com.tf.thinkdroid.pdf.pdf;

/**
 * A page of the document, as the renderer hands it out.
 */
public class PdfPage extends Stream {
	PdfPage(PdfXrefTable xref, PDFDict dict, PDFRef ref, int num, PDFDict inherited, PDFDict acroForm) {
		super(xref, dict, ref, num, inherited, acroForm);
	}
}

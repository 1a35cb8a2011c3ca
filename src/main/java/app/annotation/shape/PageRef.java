/*
 * Pairs a PdfXrefTable with an object index and generation number, all set once in the
 * constructor.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;

public class PageRef {
	private PdfXrefTable source;
	private int index;
	private int generation;

	PageRef(PdfXrefTable theFile, int theIndex, int theGeneration) {
		source = theFile;
		index = theIndex;
		generation = theGeneration;
	}
}

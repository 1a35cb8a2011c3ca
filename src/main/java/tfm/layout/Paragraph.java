/*
 * Bundles the items of one paragraph with optional lines, rows, text, flags and a PdfObject. Each
 * constructor stores the given Vectors by reference and leaves the fields it doesn't take as null.
 * Only the no-argument constructor creates its own empty items vector.
 */
package tfm.layout;

import app.annotation.shape.PdfObject;

import java.util.Vector;

public class Paragraph {
	public Vector items;

	public Vector lines;
	public Vector rows;
	public String text;
	public int flags;
	public PdfObject pdfObject;

	public Paragraph() {
		this.items = new Vector();
		this.flags = 0;
	}

	public Paragraph(Vector items, int flags) {
		this.items = items;
		this.flags = flags;
	}

	public Paragraph(Vector items, PdfObject pdfObject, int flags) {
		this.items = items;
		this.pdfObject = pdfObject;
		this.flags = flags;
	}

	public Paragraph(Vector items, String text, int flags) {
		this.items = items;
		this.text = text;
		this.flags = flags;
	}

	public Paragraph(Vector items, Vector lines, Vector rows, String text, int flags) {
		this.items = items;
		this.lines = lines;
		this.rows = rows;
		this.text = text;
		this.flags = flags;
	}
}

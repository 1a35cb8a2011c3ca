/*
 * A layout section holding spans, lines, rows or arbitrary items in order, with links to a parent
 * and a next section and with margin fields. Its box starts from the constructor values and is
 * then driven by the typed add methods.
 */
package tfm.layout;

import java.util.Vector;

public class Section {
	public Section parent;
	public Section next;
	public Vector items;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int spacing;
	public int index;
	public int depth;
	public int count;
	public int span;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;

	public Section(int left, int top, int right, int bottom, int spacing, int index, int depth, int count, int span) {
		this.parent = null;
		this.next = null;
		this.items = new Vector(15, 10);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.spacing = spacing;
		this.depth = depth;
		this.count = count;
		this.span = span;
		this.index = index;
	}

	/**
	 * Adds without changing the bounds, yet makes items non-empty. A later typed add then unions
	 * with the constructor's bounds instead of replacing them.
	 */
	public void addItem(Object object) {
		this.items.addElement(object);
	}

	public void addSpan(Span span) {
		// The first item of any kind replaces the constructor's bounds, and later ones only widen
		// them; addLine and addRow follow the same rule.
		if (this.items.isEmpty()) {
			this.left = span.left;
			this.top = span.top;
			this.right = span.right;
			this.bottom = span.bottom;
		} else {
			this.left = Math.min(this.left, span.left);
			this.top = Math.min(this.top, span.top);
			this.right = Math.max(this.right, span.right);
			this.bottom = Math.max(this.bottom, span.bottom);
		}
		this.items.addElement(span);
	}

	public void addLine(Line line) {
		if (this.items.isEmpty()) {
			this.left = line.left;
			this.top = line.top;
			this.right = line.right;
			this.bottom = line.bottom;
		} else {
			this.left = Math.min(this.left, line.left);
			this.top = Math.min(this.top, line.top);
			this.right = Math.max(this.right, line.right);
			this.bottom = Math.max(this.bottom, line.bottom);
		}
		this.items.addElement(line);
	}

	public void addRow(Row row) {
		if (this.items.isEmpty()) {
			this.left = row.left;
			this.top = row.top;
			this.right = row.right;
			this.bottom = row.bottom;
		} else {
			this.left = Math.min(this.left, row.left);
			this.right = Math.max(this.right, row.right);
			this.top = Math.min(this.top, row.top);
			this.bottom = Math.max(this.bottom, row.bottom);
		}
		this.items.addElement(row);
	}
}

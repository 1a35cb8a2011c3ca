/*
 * Holds placement data for one table cell: its row, column, spans, size and indent, all starting
 * at zero or null.
 */
package tfm.layout;

public class CellInfo {
	Row row;
	int column;
	int rowIndex;
	int colSpan;
	int rowSpan;
	int width;
	int height;
	int indent;

	CellInfo() {
		this.row = null;
		this.column = 0;
		this.rowIndex = 0;
		this.width = 0;
		this.height = 0;
		this.indent = 0;
	}
}

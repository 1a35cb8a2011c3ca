package app.pdf.draw;

/**
 * Where a laid-out item of the reading view lies: its rectangle, the column it belongs to, its
 * kind (0 text block, 1 image) and its index in the column.
 */
public class HitItem {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int column;
	public int kind;
	public int index;

	public HitItem(int left, int top, int right, int bottom, int column, int kind, int index) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.column = column;
		this.kind = kind;
		this.index = index;
	}
}

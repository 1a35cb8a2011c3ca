/*
 * Sizes arrays of row and column buckets from the given counts; each slot starts null until a
 * Vector is stored in it.
 */
package tfm.layout;

import java.util.Vector;

public class Grid {
	public int columnCount;
	public int rowCount;
	public Vector[] rowBuckets;
	public Vector[] colBuckets;

	public Grid(int columnCount, int rowCount) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.rowBuckets = new Vector[this.rowCount];
		this.colBuckets = new Vector[this.columnCount];
	}
}

/*
 * Plain mutable pair of two int values, x and y.
 */
package tfm.layout;

public class CharRange {
	public int x;
	public int y;

	public CharRange(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

package tfm.layout;

/**
 * TaggedValue.asRange returns this type, so it carries ranges as well as points.
 */
public class Point2 {
	public int x;
	public int y;

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

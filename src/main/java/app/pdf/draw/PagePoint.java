package app.pdf.draw;

/** A point in page or view coordinates. */
public class PagePoint {
	public int x;
	public int y;

	public PagePoint() {
	}

	public PagePoint(PagePoint p) {
		x = p.x;
		y = p.y;
	}

	public PagePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

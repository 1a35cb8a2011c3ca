package app.pdf.draw;

/**
 * How pages are painted: background is the page color, color a tint that replaces white in
 * drawings (-1 for none, which is also the white that clears the page).
 */
public class Background {
	public int background = 0xffffffff;
	public int color = -1;

	@Override
	public boolean equals(Object o) {
		return o instanceof Background && ((Background) o).background == background && ((Background) o).color == color;
	}

	@Override
	public int hashCode() {
		return background * 31 + color;
	}
}

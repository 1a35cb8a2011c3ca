/*
 * Holds a rectangle as x, y, width and height, plus a growable vector of entries, all empty at
 * start.
 */
package tfm.layout;

import java.util.Vector;

public class RowCache {
	int x;
	int y;
	int width;
	int height;
	Vector entries;

	RowCache() {
		this.x = 0;
		this.y = 0;
		this.width = 0;
		this.height = 0;
		this.entries = new Vector(10, 10);
	}
}

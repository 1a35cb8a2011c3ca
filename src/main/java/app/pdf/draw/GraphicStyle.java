/*
 * Drawing attributes that a GraphicObject creates on first use; a new one starts opaque, alpha
 * 255, with blend mode 0.
 */
package app.pdf.draw;

import java.util.Vector;

public class GraphicStyle {
	protected Vector children;
	public float[] dashArray;
	public float dashPhase;
	public char flags;
	public PixelSize extent;
	public int zIndex;
	final GraphicObject owner;
	protected char alpha;
	public char blendMode;

	public GraphicStyle(GraphicObject obj) {
		owner = obj;
		blendMode = 0;
		alpha = 255;
	}
}

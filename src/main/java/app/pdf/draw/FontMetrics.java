package app.pdf.draw;

import com.tf.thinkdroid.pdf.pdf.GfxFont;

/**
 * How a run of text is drawn, shared by the text lines that have the same: font and size (in
 * device pixels), fill and stroke colors, stroke width, the text matrix scaled to size 100
 * (a, b, c, d) and its rotation. id is the key under which renderers share it.
 */
public class FontMetrics {
	public GfxFont font;
	public int size;
	public int color;
	public boolean fill;
	public boolean stroke;
	public int strokeColor;
	public float strokeWidth;
	public int a;
	public int b;
	public int c;
	public int d;
	public int rotation;
	public int id;

	public FontMetrics(int size, int color, boolean fill, boolean stroke, int strokeColor, float strokeWidth, int a, int b,
			int c, int d, int rotation, GfxFont font, int id) {
		this.size = size;
		this.color = color;
		this.fill = fill;
		this.stroke = stroke;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.rotation = rotation;
		this.font = font;
		this.id = id;
	}

	public static int computeKey(int size, int color, boolean fill, boolean stroke, int strokeColor, float strokeWidth,
			int a, int b, int c, int d, int rotation, GfxFont font) {
		int h = System.identityHashCode(font);
		int[] v = {size, color, fill ? 1 : 0, stroke ? 1 : 0, strokeColor, Float.floatToIntBits(strokeWidth), a, b, c, d, rotation};
		for (int i = 0; i < v.length; ++i) {
			h = h * 31 + v[i];
		}
		return h;
	}

	/** Lets go of the font when the renderer that shared these metrics closes. */
	public void detach() {
		font = null;
	}
}

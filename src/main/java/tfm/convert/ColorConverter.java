package tfm.convert;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.FloatColor;

import app.drawing.schema.Percentage;
import tfm.model.ScRgbColorSpec;
import tfm.model.QuadRecord;

/**
 * Converts DrawingML colour and rectangle values: HSL and linear RGB colours to sRGB, and
 * rectangles of percentages (l, t, r, b) to fractions.
 */
public final class ColorConverter {

	private ColorConverter() {
	}

	/** The sRGB components (0 to 1) of the hue (turns), saturation and luminance. */
	public static float[] hslToRgb(float hue, float saturation, float luminance) {
		FloatColor c = FloatColor.fromHsl(hue * 360, saturation, luminance, 1);
		return new float[] { c.red, c.green, c.blue };
	}

	private static double fraction(Percentage p) {
		return p == null || p.getValue() == null ? 0 : p.getPercent();
	}

	/** The insets of the rectangle as fractions of each side. */
	public static RatioBounds toBounds(QuadRecord rect) {
		return new RatioBounds(fraction(rect.getLeft()), fraction(rect.getTop()), fraction(rect.getRight()),
				fraction(rect.getBottom()));
	}

	public static RatioBounds convert(QuadRecord rect) {
		return toBounds(rect);
	}

	public static RatioBounds toRect(QuadRecord rect) {
		return toBounds(rect);
	}

	public static RatioBounds toFillRect(QuadRecord rect) {
		return toBounds(rect);
	}

	/** The colour of linear red, green and blue percentages, in sRGB. */
	public static FloatColor convert(ScRgbColorSpec rgb) {
		FloatColor c = new FloatColor((float) fraction(rgb.first), (float) fraction(rgb.second), (float) fraction(rgb.third), 1);
		c.set(FloatColor.fromLinear(c.red), FloatColor.fromLinear(c.green), FloatColor.fromLinear(c.blue), 1);
		return c;
	}
}

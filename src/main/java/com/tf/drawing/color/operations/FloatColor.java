/*
 * Stores a colour as four floats in sRGB and converts between sRGB, linear RGB and HSL for the
 * colour transforms. Writes through set or a constructor clamp each component, so the public
 * fields stay in 0..1 unless they are assigned directly. Transforms read the fields, build a new
 * colour and copy it back with set.
 */
package com.tf.drawing.color.operations;

import java.awt.Color;

/**
 * An sRGB colour with components from 0 to 1, with conversions to linear RGB and HSL. Colour
 * operations change it in place.
 */
public class FloatColor {

	public float red, green, blue, alpha;

	public FloatColor(float red, float green, float blue, float alpha) {
		set(red, green, blue, alpha);
	}

	/** Takes the components, each clamped to 0..1. */
	public void set(float red, float green, float blue, float alpha) {
		this.red = clamp(red);
		this.green = clamp(green);
		this.blue = clamp(blue);
		this.alpha = clamp(alpha);
	}

	void set(FloatColor c) {
		set(c.red, c.green, c.blue, c.alpha);
	}

	public FloatColor(Color color) {
		// Divides each 0..255 component by 255; toColor reverses this with rounding, so 128
		// becomes about 0.502 and converts back to 128.
		this(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f);
	}

	public float getAlpha() {
		return alpha;
	}

	public Color toColor() {
		return new Color(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255), Math.round(alpha * 255));
	}

	static float clamp(float v) {
		return v < 0 ? 0 : v > 1 ? 1 : v;
	}

	static float toLinear(float c) {
		// The sRGB decoding curve: linear at or below 0.04045, a 2.4 power above it.
		return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4);
	}

	/** A linear RGB component in sRGB. */
	public static float fromLinear(float c) {
		return toSrgb(c);
	}

	static float toSrgb(float c) {
		// The inverse of toLinear: linear at or below 0.0031308, a 1/2.4 power above it.
		return c <= 0.0031308f ? c * 12.92f : (float) (1.055 * Math.pow(c, 1 / 2.4) - 0.055);
	}

	/** Hue (0 to 360), saturation and luminance (0 to 1). */
	public float[] toHsl() {
		// For example, pure red (1,0,0) gives l 0.5, d 1, s = 1 / (1 + 0) = 1 and h 0. Adding 6
		// when green is below blue keeps hues in the red sector positive.
		float max = Math.max(red, Math.max(green, blue));
		float min = Math.min(red, Math.min(green, blue));
		float l = (max + min) / 2;
		float h = 0, s = 0;
		float d = max - min;
		if (d > 0) {
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			if (max == red) {
				h = (green - blue) / d + (green < blue ? 6 : 0);
			} else if (max == green) {
				h = (blue - red) / d + 2;
			} else {
				h = (red - green) / d + 4;
			}
			h *= 60;
		}
		return new float[] { h, s, l };
	}

	public static FloatColor fromHsl(float h, float s, float l, float alpha) {
		// Wraps any hue into 0..360 and scales it to 0..1; for example, -30 becomes 330 and then
		// about 0.917.
		h = ((h % 360) + 360) % 360 / 360f;
		s = clamp(s);
		l = clamp(l);
		// With zero saturation the result is a gray whose three channels all equal the luminance.
		if (s == 0) {
			return new FloatColor(l, l, l, alpha);
		}
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		return new FloatColor(hue(p, q, h + 1 / 3f), hue(p, q, h), hue(p, q, h - 1 / 3f), alpha);
	}

	private static float hue(float p, float q, float t) {
		// Brings t back into 0..1 after the plus or minus 1/3 shifts, then reads the piecewise
		// ramp between p and q.
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		if (t < 1 / 6f) {
			return p + (q - p) * 6 * t;
		}
		if (t < 1 / 2f) {
			return q;
		}
		if (t < 2 / 3f) {
			return p + (q - p) * (2 / 3f - t) * 6;
		}
		return p;
	}
}

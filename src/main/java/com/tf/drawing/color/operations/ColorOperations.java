/*
 * Builds colour transforms as small value objects of one private class that carries a kind number
 * and an amount; the public factory methods only choose the kind. Applying a transform converts
 * the colour as its kind needs, computes a new colour, then copies it back into the argument,
 * clamping each component to 0..1. Tint and shade come wrapped in a GroupColorOperation so that
 * more transforms can be chained after them; every other factory returns a bare transform. Many
 * create... and alias methods lead to the same transform under a different name.
 */
package com.tf.drawing.color.operations;

/**
 * The DrawingML colour transforms. Amounts are fractions (1.0 is 100%), hues degrees. Tint, shade
 * and the red, green and blue transforms work in linear RGB, the hue, saturation and luminance
 * transforms in HSL.
 */
public final class ColorOperations {

	/**
	 * These kind numbers drive the switches below. Kinds 10 to 18 (hue, saturation, luminance)
	 * fall through to the HSL path, and its last branch is the luminance offset. A new kind
	 * therefore needs its own case in result, or it is treated as a luminance offset.
	 */
	private static final int TINT = 0, SHADE = 1, GRAY = 2, INVERSE = 3, COMPLEMENT = 4, GAMMA = 5,
			INVERSE_GAMMA = 6, ALPHA = 7, ALPHA_MOD = 8, ALPHA_OFF = 9, HUE = 10, HUE_MOD = 11, HUE_OFF = 12,
			SAT = 13, SAT_MOD = 14, SAT_OFF = 15, LUM = 16, LUM_MOD = 17, LUM_OFF = 18, RED = 19, RED_MOD = 20,
			RED_OFF = 21, GREEN = 22, GREEN_MOD = 23, GREEN_OFF = 24, BLUE = 25, BLUE_MOD = 26, BLUE_OFF = 27,
			SCALE = 28;

	private ColorOperations() {
	}

	/** One transform of a kind above with its amount. */
	private static final class Operation implements IColorOperation {
		final int kind;
		final float amount;

		Operation(int kind, float amount) {
			this.kind = kind;
			this.amount = amount;
		}

		@Override
		public IColorOperation copy() {
			return new Operation(kind, amount);
		}

		/**
		 * Two transforms are equal when both kind and amount match, which lets GroupColorOperation
		 * compare its lists element by element.
		 */
		@Override
		public boolean equals(Object obj) {
			return obj instanceof Operation && ((Operation) obj).kind == kind && ((Operation) obj).amount == amount;
		}

		@Override
		public int hashCode() {
			return kind * 31 + Float.floatToIntBits(amount);
		}

		/** Changes the colour in place and returns it. */
		@Override
		public FloatColor apply(FloatColor c) {
			// result builds a new colour from c before anything changes, and set then copies it
			// back. The caller's object is therefore changed and clamped, so a caller that needs
			// the old value must copy it first.
			c.set(result(c));
			return c;
		}

		private FloatColor result(FloatColor c) {
			float a = amount;
			switch (kind) {
			case TINT:
				// Tint moves each linear channel toward white as channel * a + (1 - a). With a =
				// 0.5, a black channel goes from linear 0 to 0.5, which is about 0.735 in sRGB.
				// With a = 1 the colour is left as it is.
				return linear(c, a, 1 - a, a, 1 - a, a, 1 - a);
			case SHADE:
				// Shade scales the linear channels toward black with no offset, so a = 1 also
				// leaves the colour unchanged.
				return linear(c, a, 0, a, 0, a, 0);
			case SCALE:
				// Unlike shade, this multiplies the sRGB values directly, without converting to
				// linear.
				return new FloatColor(c.red * a, c.green * a, c.blue * a, c.alpha);
			case GRAY: {
				// Luma weights applied to the sRGB values; for pure green the gray is 0.59.
				float g = 0.3f * c.red + 0.59f * c.green + 0.11f * c.blue;
				return new FloatColor(g, g, g, c.alpha);
			}
			case INVERSE:
				return new FloatColor(1 - c.red, 1 - c.green, 1 - c.blue, c.alpha);
			case COMPLEMENT: {
				float[] hsl = c.toHsl();
				// Turns the hue halfway round; fromHsl wraps any result past 360.
				return FloatColor.fromHsl(hsl[0] + 180, hsl[1], hsl[2], c.alpha);
			}
			case GAMMA:
				// Treats the channels as linear and encodes them to sRGB; INVERSE_GAMMA does the
				// reverse conversion.
				return new FloatColor(FloatColor.toSrgb(c.red), FloatColor.toSrgb(c.green),
						FloatColor.toSrgb(c.blue), c.alpha);
			case INVERSE_GAMMA:
				return new FloatColor(FloatColor.toLinear(c.red), FloatColor.toLinear(c.green),
						FloatColor.toLinear(c.blue), c.alpha);
			case ALPHA:
				return new FloatColor(c.red, c.green, c.blue, a);
			case ALPHA_MOD:
				return new FloatColor(c.red, c.green, c.blue, c.alpha * a);
			case ALPHA_OFF:
				// An offset that pushes alpha past 1 or below 0 is clamped by the FloatColor
				// constructor.
				return new FloatColor(c.red, c.green, c.blue, c.alpha + a);
			case RED:
				// Sets linear red to the amount and keeps green and blue (scale 1, offset 0). The
				// MOD and OFF cases scale or shift the channel instead. The green and blue cases
				// do the same on their own channel.
				return linear(c, 0, a, 1, 0, 1, 0);
			case RED_MOD:
				return linear(c, a, 0, 1, 0, 1, 0);
			case RED_OFF:
				return linear(c, 1, a, 1, 0, 1, 0);
			case GREEN:
				return linear(c, 1, 0, 0, a, 1, 0);
			case GREEN_MOD:
				return linear(c, 1, 0, a, 0, 1, 0);
			case GREEN_OFF:
				return linear(c, 1, 0, 1, a, 1, 0);
			case BLUE:
				return linear(c, 1, 0, 1, 0, 0, a);
			case BLUE_MOD:
				return linear(c, 1, 0, 1, 0, a, 0);
			case BLUE_OFF:
				return linear(c, 1, 0, 1, 0, 1, a);
			default:
				// Only the hue, saturation and luminance kinds reach this point, since every other
				// kind has a case above.
				return hsl(c);
			}
		}

		private FloatColor hsl(FloatColor c) {
			// Hue amounts are in degrees, and saturation and luminance amounts are fractions.
			// Results out of range are wrapped or clamped by fromHsl.
			float[] v = c.toHsl();
			float a = amount;
			switch (kind) {
			case HUE:
				v[0] = a;
				break;
			case HUE_MOD:
				v[0] *= a;
				break;
			case HUE_OFF:
				v[0] += a;
				break;
			case SAT:
				v[1] = a;
				break;
			case SAT_MOD:
				v[1] *= a;
				break;
			case SAT_OFF:
				v[1] += a;
				break;
			case LUM:
				v[2] = a;
				break;
			case LUM_MOD:
				v[2] *= a;
				break;
			default:
				// The only kind left here is LUM_OFF; for example, an offset of 0.2 on a luminance
				// of 0.5 gives 0.7.
				v[2] += a;
			}
			return FloatColor.fromHsl(v[0], v[1], v[2], c.alpha);
		}

		/** Each channel becomes channel * scale + offset in linear RGB. */
		private static FloatColor linear(FloatColor c, float rs, float ro, float gs, float go, float bs, float bo) {
			// Each channel is clamped after the scale and offset, so toSrgb only ever receives
			// values in 0..1.
			return new FloatColor(FloatColor.toSrgb(FloatColor.clamp(FloatColor.toLinear(c.red) * rs + ro)),
					FloatColor.toSrgb(FloatColor.clamp(FloatColor.toLinear(c.green) * gs + go)),
					FloatColor.toSrgb(FloatColor.clamp(FloatColor.toLinear(c.blue) * bs + bo)), c.alpha);
		}
	}

	/** A tint, as a group that more transforms can be added to. */
	public static GroupColorOperation tint(float amount) {
		// The tint is returned as a group so more transforms can be appended with add; the group
		// applies them in order.
		return group(new Operation(TINT, amount));
	}

	/** A shade, as a group that more transforms can be added to. */
	public static GroupColorOperation shade(float amount) {
		return group(new Operation(SHADE, amount));
	}

	private static GroupColorOperation group(IColorOperation operation) {
		GroupColorOperation group = new GroupColorOperation();
		group.add(operation);
		return group;
	}

	/** Darkens by multiplying the sRGB channels. */
	public static IColorOperation scale(float amount) {
		return new Operation(SCALE, amount);
	}

	/** Moves the luminance by the amount. */
	public static IColorOperation offset(float amount) {
		// Same as luminanceOffset: it shifts HSL luminance, not the RGB channels.
		return luminanceOffset(amount);
	}

	/** The opacity given as a fraction. */
	public static IColorOperation fromPercent(float amount) {
		// Same as alpha: it sets the opacity to the amount rather than scaling it.
		return alpha(amount);
	}

	public static IColorOperation gray() {
		return new Operation(GRAY, 0);
	}

	public static IColorOperation inverse() {
		return new Operation(INVERSE, 0);
	}

	public static IColorOperation complement() {
		return new Operation(COMPLEMENT, 0);
	}

	public static IColorOperation gamma() {
		return new Operation(GAMMA, 0);
	}

	public static IColorOperation inverseGamma() {
		return new Operation(INVERSE_GAMMA, 0);
	}

	public static IColorOperation alpha(float amount) {
		return new Operation(ALPHA, amount);
	}

	public static IColorOperation alphaModulation(float amount) {
		return new Operation(ALPHA_MOD, amount);
	}

	public static IColorOperation alphaOffset(float amount) {
		return new Operation(ALPHA_OFF, amount);
	}

	public static IColorOperation hue(float degrees) {
		return new Operation(HUE, degrees);
	}

	public static IColorOperation hueModulation(float amount) {
		return new Operation(HUE_MOD, amount);
	}

	public static IColorOperation hueOffset(float degrees) {
		return new Operation(HUE_OFF, degrees);
	}

	public static IColorOperation saturation(float amount) {
		return new Operation(SAT, amount);
	}

	public static IColorOperation saturationModulation(float amount) {
		return new Operation(SAT_MOD, amount);
	}

	public static IColorOperation saturationOffset(float amount) {
		return new Operation(SAT_OFF, amount);
	}

	public static IColorOperation luminance(float amount) {
		return new Operation(LUM, amount);
	}

	public static IColorOperation luminanceModulation(float amount) {
		return new Operation(LUM_MOD, amount);
	}

	public static IColorOperation luminanceOffset(float amount) {
		return new Operation(LUM_OFF, amount);
	}

	public static IColorOperation red(float amount) {
		return new Operation(RED, amount);
	}

	public static IColorOperation redModulation(float amount) {
		return new Operation(RED_MOD, amount);
	}

	public static IColorOperation redOffset(float amount) {
		return new Operation(RED_OFF, amount);
	}

	public static IColorOperation green(float amount) {
		return new Operation(GREEN, amount);
	}

	public static IColorOperation greenModulation(float amount) {
		return new Operation(GREEN_MOD, amount);
	}

	public static IColorOperation greenOffset(float amount) {
		return new Operation(GREEN_OFF, amount);
	}

	public static IColorOperation blue(float amount) {
		return new Operation(BLUE, amount);
	}

	public static IColorOperation blueModulation(float amount) {
		return new Operation(BLUE_MOD, amount);
	}

	public static IColorOperation blueOffset(float amount) {
		return new Operation(BLUE_OFF, amount);
	}

	/** The gray of the colour. */
	public static IColorOperation tint() {
		return gray();
	}

	public static IColorOperation createAlpha(float amount) {
		return alpha(amount);
	}

	public static IColorOperation createAlphaEffect(float amount) {
		return alpha(amount);
	}

	public static IColorOperation createAlphaMod(float amount) {
		return alphaModulation(amount);
	}

	public static IColorOperation createAlphaOff(float amount) {
		return alphaOffset(amount);
	}

	/**
	 * Maps to setting the HSL luminance to the amount.
	 */
	public static IColorOperation createColorEffect(float amount) {
		return luminance(amount);
	}

	public static IColorOperation createGrayscale() {
		return gray();
	}

	public static IColorOperation createHue(float amount) {
		return hue(amount);
	}

	public static IColorOperation createInvert() {
		return inverse();
	}

	public static IColorOperation createLumMod(float amount) {
		return luminanceModulation(amount);
	}

	public static IColorOperation createLumOff(float amount) {
		return luminanceOffset(amount);
	}

	public static IColorOperation createSatMod(float amount) {
		return saturationModulation(amount);
	}

	/**
	 * Returns a group, like shade, so more transforms can be added to the result.
	 */
	public static IColorOperation createShade(float amount) {
		return shade(amount);
	}
}

package com.tf.drawing;

import java.awt.Color;
import java.io.Serializable;

/**
 * A colour as the binary drawing formats store it: a value with a type. Type 0 is an RGB value
 * (red in the low byte), 1 a palette index, 2 a palette RGB, 4 a system RGB, 8 an index into the
 * container's colours (the scheme of a slide, the palette of a sheet), 16 a system colour index,
 * -1 a colour not given yet. A stored 32-bit value carries the type in its top byte.
 */
public class MSOColor implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** Black. */
	public static final MSOColor DEFAULT = new MSOColor(0);

	protected int type;
	protected int value;
	protected int alpha = 255;

	/** A colour not given yet (type -1). */
	public MSOColor() {
		type = -1;
	}

	/** A stored colour: RGB in the low bytes, the type flags in the top byte. */
	public MSOColor(int stored) {
		int flags = (stored >>> 24) & 0xFF;
		if ((flags & 0x10) != 0) {
			type = 16;
		} else if ((flags & 0x08) != 0) {
			type = 8;
		} else if ((flags & 0x01) != 0) {
			type = 1;
		} else if ((flags & 0x02) != 0) {
			type = 2;
		} else if ((flags & 0x04) != 0) {
			type = 4;
		} else {
			type = 0;
		}
		value = stored & 0xFFFFFF;
	}

	public MSOColor(Color color) {
		type = 0;
		value = color.getRed() | color.getGreen() << 8 | color.getBlue() << 16;
		alpha = color.getAlpha();
	}

	public MSOColor(MSOColor color) {
		type = color.type;
		value = color.value;
		alpha = color.alpha;
	}

	/** The bytes of a stored colour from the third down: blue, green, red for an RGB value. */
	public static int[] toComponents(int stored) {
		return new int[] { (stored >> 16) & 0xFF, (stored >> 8) & 0xFF, stored & 0xFF };
	}

	public int getType() {
		return type;
	}

	public int getColorType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setColorType(int type) {
		setType(type);
	}

	/** The index of an indexed or scheme colour. */
	public void setColorIndex(int index) {
		setValue(index);
	}

	public int getValue() {
		return value;
	}

	public void setColorValue(int value) {
		setValue(value);
	}

	/** The index of a scheme or palette colour. */
	public int getIndex() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public MSOColor copy() {
		return new MSOColor(this);
	}

	@Override
	public Object clone() {
		return copy();
	}

	/** The colour resolved without a shape, as ARGB. */
	public int getRGB() {
		return toColor((Shape) null).getRGB();
	}

	public Color toColor(Shape shape) {
		return toColorWithAlpha(shape, alpha);
	}

	/** The colour resolved against the shape, as an RGB colour. */
	public MSOColor resolve(Shape shape) {
		return new MSOColor(toColor(shape));
	}

	public MSOColor resolve(Shape shape, int alpha) {
		return new MSOColor(toColorWithAlpha(shape, alpha));
	}

	public Color toColor(Shape shape, int alpha) {
		return toColorWithAlpha(shape, alpha);
	}

	public Color toAwtColorWithAlpha(Shape shape, int alpha) {
		return toColorWithAlpha(shape, alpha);
	}

	/** The colour with the given alpha (0 to 255), resolved against the shape and its container. */
	public Color toColorWithAlpha(Shape shape, int alpha) {
		Color rgb;
		if (type == 16) {
			rgb = systemColor(shape);
		} else if (type == 8 || type == 1) {
			rgb = toColor(shape == null ? null : shape.getContainer(), alpha);
			rgb = rgb == null ? Color.BLACK : rgb;
		} else {
			rgb = rgb(value);
		}
		return withAlpha(rgb, alpha);
	}

	/** The colour resolved against a container, with the given alpha. */
	public Color toColor(DrawingContainer container, int alpha) {
		Color rgb;
		if ((type == 8 || type == 1) && container != null) {
			rgb = container.getColor(value);
		} else if (type == 16 || type == -1) {
			rgb = Color.BLACK;
		} else {
			rgb = rgb(value);
		}
		return rgb == null ? null : withAlpha(rgb, alpha);
	}

	protected static Color rgb(int bgr) {
		return new Color(bgr & 0xFF, (bgr >> 8) & 0xFF, (bgr >> 16) & 0xFF);
	}

	protected static Color withAlpha(Color color, int alpha) {
		return alpha == color.getAlpha() ? color : new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	/**
	 * A system colour index: 0xF0 to 0xF7 name a colour of the shape itself (fill, line, line or
	 * fill, fill back, line back, fill or line, shadow), changed by the operation in the second byte
	 * (1 darken, 2 lighten, 3 add gray, 4 subtract gray, 5 reverse subtract, 6 threshold; 0x20
	 * inverts) with the parameter in the third byte.
	 */
	private Color systemColor(Shape shape) {
		int index = value & 0xFF;
		Color base;
		if (shape == null || index < 0xF0) {
			base = index == 0x05 || index == 0x0F ? Color.WHITE : Color.BLACK;
		} else {
			MSOColor ref;
			switch (index) {
			case 0xF0:
			case 0xF5:
				ref = shape.getFillFormat().getColor();
				break;
			case 0xF1:
			case 0xF2:
				ref = shape.getLineFormat().getColor();
				break;
			case 0xF3:
				ref = shape.getFillFormat().getBackColor();
				break;
			case 0xF4:
				ref = shape.getLineFormat().getBackColor();
				break;
			default:
				ref = DEFAULT;
			}
			base = ref == this || ref.type == 16 ? Color.BLACK : ref.toColor(shape);
		}
		int op = (value >> 8) & 0x0F;
		int p = (value >> 16) & 0xFF;
		int[] c = { base.getRed(), base.getGreen(), base.getBlue() };
		for (int i = 0; i < 3; i++) {
			switch (op) {
			case 1:
				c[i] = c[i] * p / 255;
				break;
			case 2:
				c[i] = 255 - (255 - c[i]) * p / 255;
				break;
			case 3:
				c[i] = c[i] + p - 128;
				break;
			case 4:
				c[i] = c[i] - p + 128;
				break;
			case 5:
				c[i] = p - c[i];
				break;
			case 6:
				c[i] = c[i] < p ? 0 : 255;
				break;
			default:
			}
			if ((value & 0x2000) != 0) {
				c[i] = 255 - c[i];
			}
			c[i] = Math.max(0, Math.min(255, c[i]));
		}
		return new Color(c[0], c[1], c[2]);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MSOColor) || obj.getClass() != getClass()) {
			return false;
		}
		MSOColor other = (MSOColor) obj;
		return type == other.type && value == other.value && alpha == other.alpha;
	}

	@Override
	public int hashCode() {
		return type * 31 + value;
	}
}

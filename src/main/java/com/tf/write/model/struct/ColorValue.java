/*
 * A color held as a 32-bit ARGB int with an auto flag, immutable once built. Named constants cover
 * the basic colors, and parse turns document strings into values. The getters return the ARGB, the
 * RGB without alpha, or six hex digits, and equality takes both the ARGB and the auto flag into
 * account.
 */
package com.tf.write.model.struct;

/** A color as ARGB, or the automatic color. */
public class ColorValue {
    /**
     * AUTO and BLACK hold the same ARGB but differ in the auto flag, so they are not equal, and
     * toHex gives auto for one and 000000 for the other.
     */
    public static final ColorValue AUTO = new ColorValue(0xff000000, true);
    public static final ColorValue DEFAULT = AUTO;
    public static final ColorValue NONE = new ColorValue(0x00ffffff, true);
    public static final ColorValue BLACK = new ColorValue(0xff000000);
    public static final ColorValue BLUE = new ColorValue(0xff0000ff);
    public static final ColorValue CYAN = new ColorValue(0xff00ffff);
    public static final ColorValue GREEN = new ColorValue(0xff00ff00);
    public static final ColorValue MAGENTA = new ColorValue(0xffff00ff);
    public static final ColorValue RED = new ColorValue(0xffff0000);
    public static final ColorValue YELLOW = new ColorValue(0xffffff00);
    public static final ColorValue WHITE = new ColorValue(0xffffffff);
    public static final ColorValue DARK_BLUE = new ColorValue(0xff000080);
    public static final ColorValue DARK_CYAN = new ColorValue(0xff008080);
    public static final ColorValue DARK_GREEN = new ColorValue(0xff008000);
    public static final ColorValue DARK_MAGENTA = new ColorValue(0xff800080);
    public static final ColorValue DARK_RED = new ColorValue(0xff800000);
    public static final ColorValue DARK_YELLOW = new ColorValue(0xff808000);
    public static final ColorValue DARK_GRAY = new ColorValue(0xff808080);
    public static final ColorValue LIGHT_GRAY = new ColorValue(0xffc0c0c0);
    /**
     * The aliases share the instance they name, so GRAY_50 == DARK_GRAY holds.
     */
    public static final ColorValue GRAY_50 = DARK_GRAY;
    public static final ColorValue GRAY_25 = LIGHT_GRAY;
    public static final ColorValue TEAL = DARK_CYAN;
    public static final ColorValue VIOLET = DARK_MAGENTA;

    private final int argb;
    private final boolean auto;

    public ColorValue() {
        // Creates a new automatic color that equals AUTO but is a separate instance.
        this(0xff000000, true);
    }

    public ColorValue(int argb) {
        this(argb, false);
    }

    private ColorValue(int argb, boolean auto) {
        this.argb = argb;
        this.auto = auto;
    }

    /** Parses "auto", a hex "RRGGBB" or "#RRGGBB"; null for anything else. */
    public static ColorValue parse(String value) {
        if (value == null) {
            return null;
        }
        // Any letter case of auto returns the shared AUTO instance.
        if ("auto".equalsIgnoreCase(value)) {
            return AUTO;
        }
        String hex = value.startsWith("#") ? value.substring(1) : value;
        try {
            // Parsed digits get full alpha, so #FF0000 gives 0xffff0000, which equals RED; input
            // that is not hex throws NumberFormatException and yields null.
            return new ColorValue(0xff000000 | Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isAuto() {
        return auto;
    }

    public int getArgb() {
        return argb;
    }

    public int getRgb() {
        // Masks off the alpha byte, so RED's 0xffff0000 gives 0xff0000.
        return argb & 0xffffff;
    }

    /** The colour as six hex digits, "FF0000" for red. */
    public String getRgbValue() {
        // Pads to six digits, so DARK_BLUE gives 000080.
        return String.format("%06X", getRgb());
    }

    public String toHex() {
        // NONE is also auto, so it prints as auto as well.
        return auto ? "auto" : String.format("%06X", getRgb());
    }

    public String toHexString() {
        return toHex();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorValue && ((ColorValue) o).argb == argb && ((ColorValue) o).auto == auto;
    }

    @Override
    public int hashCode() {
        // The auto flag flips the low bit, so AUTO and BLACK hash differently: 0xff000001 against
        // 0xff000000.
        return argb ^ (auto ? 1 : 0);
    }

    @Override
    public String toString() {
        return toHex();
    }

    /** The colour as an opaque ARGB int. */
    public int getRGB() {
        return getArgb();
    }

    /** The colour's RGB part, without alpha. */
    public int getValue() {
        return getRgb();
    }
}

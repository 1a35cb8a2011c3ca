/*
 * Maps an integer type to geometry factors through fixed switch tables: an anchor mode, scale,
 * rotation, stretch and line-adjust values, and a two-element adjust pair. Each method is a
 * stateless lookup, so calls can be made in any order. Types missing from a table get that table's
 * default: 0, 1.0, 0.0, 1.0, 0.0 and {0, 0} respectively. The last group of methods exposes the
 * same tables under the shadow presets' names, each one delegating to a single lookup.
 */
package vml.style;

public class ShapeGeometry implements ShapeConstants {

    public ShapeGeometry() {
    }

    /**
     * Types 17 and 18 give 5, type 13 gives 1, and the twelve types in the last group give 2.
     * Every other type, including negative ones, gives 0.
     */
    public static int getAnchorMode(int type) {
        switch (type) {
            case 17:
            case 18:
                return 5;
            case 13:
                return 1;
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 16:
            case 19:
            case 20:
                return 2;
        }
        return 0;
    }

    /**
     * Only types 9 and 10 scale, to 0.75 and 1.25; getStretchFactor and getAdjustPair also single
     * them out.
     */
    public static double getScaleFactor(int type) {
        switch (type) {
            case 9:
                return 0.75;
            case 10:
                return 1.25;
        }
        return 1.0;
    }

    /**
     * Types 3 and 7 give HALF_SQRT3, and types 4 and 8 its negative; types 11 and 15 give SQRT2,
     * and types 12 and 16 its negative.
     */
    public static double getRotationFactor(int type) {
        switch (type) {
            case 3:
                return HALF_SQRT3;
            case 4:
                return -HALF_SQRT3;
            case 7:
                return HALF_SQRT3;
            case 8:
                return -HALF_SQRT3;
            case 11:
                return SQRT2;
            case 12:
                return -SQRT2;
            case 15:
                return SQRT2;
            case 16:
                return -SQRT2;
        }
        return 0.0;
    }

    /**
     * Types 15, 16 and 20 give -1.0, types 7 and 8 give -0.5, types 3, 4 and 19 give 0.5, and
     * unlisted types give 1.0.
     */
    public static double getStretchFactor(int type) {
        switch (type) {
            case 7:
                return -0.5;
            case 8:
                return -0.5;
            case 15:
                return -1.0;
            case 16:
                return -1.0;
            case 20:
                return -1.0;
            case 3:
            case 4:
            case 19:
                return 0.5;
            case 9:
                return 0.75;
            case 10:
                return 1.25;
        }
        return 1.0;
    }

    /**
     * The only non-zero results are -1/4096 for types 11, 12, 15 and 16 and -1/8192 for type 19.
     * The listed zero cases return the same value as the default.
     */
    public static double getLineAdjust(int type) {
        switch (type) {
            case 11:
            case 12:
            case 15:
            case 16:
                return -0.000244140625;
            case 19:
                return -0.0001220703125;
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 17:
            case 18:
            case 20:
                return 0.0;
        }
        return 0.0;
    }

    /**
     * A new array is built on every call, so callers can change it without affecting later
     * results. For example, type 9 gives {-0.5, -0.5}, type 11 gives {-0.5, 0.5} and an unlisted
     * type gives {0, 0}.
     */
    public static double[] getAdjustPair(int type) {
        double[] pair = new double[2];
        switch (type) {
            default: {
                pair[0] = 0.0;
                pair[1] = 0.0;
                break;
            }
            case 3: {
                pair[0] = 0.0;
                pair[1] = 0.5;
                break;
            }
            case 4: {
                pair[0] = 0.0;
                pair[1] = 0.5;
                break;
            }
            case 7: {
                pair[0] = 0.0;
                pair[1] = 0.5;
                break;
            }
            case 8: {
                pair[0] = 0.0;
                pair[1] = 0.5;
                break;
            }
            case 9: {
                pair[0] = -0.5;
                pair[1] = -0.5;
                break;
            }
            case 10: {
                pair[0] = 0.5;
                pair[1] = 0.5;
                break;
            }
            case 11: {
                pair[0] = -0.5;
                pair[1] = 0.5;
                break;
            }
            case 12: {
                pair[0] = 0.5;
                pair[1] = 0.5;
                break;
            }
            case 15: {
                pair[0] = -0.5;
                pair[1] = 0.5;
                break;
            }
            case 16: {
                pair[0] = 0.5;
                pair[1] = 0.5;
                break;
            }
            case 19: {
                pair[0] = 0.0;
                pair[1] = 0.5;
                break;
            }
            case 20: {
                pair[0] = 0.0;
                pair[1] = 0.5;
            }
        }
        return pair;
    }

    // The shadow presets' names for the factors above.

    public static int getType(int type) {
        return getAnchorMode(type);
    }

    public static double[] getScales(int type) {
        return getAdjustPair(type);
    }

    public static double getScaleXToX(int type) {
        return getScaleFactor(type);
    }

    public static double getScaleYToX(int type) {
        // This name returns the rotation factor, so type 11 gives SQRT2.
        return getRotationFactor(type);
    }

    public static double getScaleYToY(int type) {
        return getStretchFactor(type);
    }

    public static double getScaleXToY(int type) {
        // This name returns the line adjustment, so type 19 gives -1/8192.
        return getLineAdjust(type);
    }
}

package com.tf.cvchart.doc;

/**
 * The class contains some methods used when projecting data points in a
 * chart's plotting area. The coordinates are calculated using trigonometric
 * methods.
 */
public class AngleMath {

    /**
     * The natural logarithm of 10, used for calculating common logarithms.
     */
    public static final double LN10 = Math.log(10d);

    /**
     * Constructor.
     */
    public AngleMath() {
    }

    /**
     * This method returns the common logarithm of a value. If a negative or
     * zero number is passed, 0 is returned. Otherwise, the result is obtained
     * using the logarithmic theorem of base change.
     *
     * @param nValue
     *            The value the log10 is taken from.
     * @return 0 if the passed value is <= 0, or the computed value.
     */
    public static double safeLog10(double nValue) {
        // Zero and negative inputs give 0 instead of NaN or negative infinity, so a result of 0
        // does not tell an input of 1 apart from an invalid one. Division by LN10 can also miss
        // whole numbers slightly, giving 2.9999999999999996 for 1000.
        if (nValue <= 0) {
            return 0;
        }

        // use logarithm theorem to calculate
        return Math.log(nValue) / LN10;
    }

    /**
     * A normalization of an angle expressed in degrees. Full turns are
     * removed, and an angle between -360° and 0° gets 360° added.
     *
     * @param dAngle
     *            Angle to be normalized.
     * @return The normalized angle.
     */
    public static double normalizeAngle(double dAngle) {
        // The cast applies to dAngle before the division, so whole turns are truncated toward
        // zero. 450 gives 90 and -90 gives 270, but -450 gives -90, since 360 is added only when
        // no whole turn was removed. Fractions survive: 370.5 gives 10.5.
        int factor = ((int) dAngle / 360);
        if (factor == 0) {
            if (dAngle < 0) {
                dAngle += 360;
            }
        } else {
            dAngle -= (factor * 360);
        }

        return dAngle;
    }

    /**
     * This method projects the angle's output into its x value.
     * In order to do that it is necessary to convert the passed degree value
     * into a radian.
     *
     * @param nLength
     *            Length between the point 0, 0 and result point.
     * @param dDeg
     *            Degree the value is computed with.
     * @return The x value.
     */
    public static double projectX(double nLength, double dDeg) {
        return Math.cos(Math.toRadians(dDeg)) * nLength;
    }

    /**
     * This method projects the angle's output into its y value.
     * In order to do that it is necessary to convert the passed degree value
     * into a radian.
     *
     * @param nLength
     *            Length between the point 0, 0 and result point.
     * @param dDeg
     *            Degree the value is computed with.
     * @return The y value.
     */
    public static double projectY(double nLength, double dDeg) {
        return Math.sin(Math.toRadians(dDeg)) * nLength;
    }

    /**
     * This method calculates the mathematical angle (anti-clockwise, starting
     * at 3 o'clock) from a clockwise angle starting at 12 o'clock, normalized
     * with normalizeAngle.
     *
     * @param nStartAngle
     *            Degree where the shape starts (clockwise).
     * @param nAngleDeg
     *            Angle that is to be calculated.
     * @return The mathematics angle.
     */
    public static double toMathAngle(double nStartAngle, double nAngleDeg) {
        // The sum is mirrored and turned by 90 degrees: start 0 and angle 0 (12 o'clock) give 90;
        // start 0 and angle 90 (3 o'clock) give 360, which normalizes to 0.
        return normalizeAngle(450 - (nStartAngle + nAngleDeg));
    }

    /**
     * This method checks if a degree lies within the first quadrant. An angle
     * lies within the first quadrant when sin(x) &gt;= 0, cos(x) &gt;= 0 and
     * tan(x) &gt;= 0. These constraints deal with the y and x values
     * being &gt;= 0.
     *
     * @param dDeg
     *            The degree that is to be checked.
     * @return true if the angle lies within the first quadrant or false if not.
     */
    public static boolean isFirstQuadrant(double dDeg) {
        // Boundary angles depend on floating rounding: at 90 degrees cos gives about 6.1e-17 and
        // tan a large positive value, so 90 counts as first quadrant and not as second.
        double nRad = Math.toRadians(dDeg);
        return ((Math.sin(nRad) >= 0) && (Math.cos(nRad) >= 0) && (Math
                .tan(nRad) >= 0));
    }

    /**
     * This method checks if a degree lies within the second quadrant. An angle
     * lies within the second quadrant when sin(x) &gt; 0 and tan(x) &lt; 0.
     * These constraints deal with the y value being &gt; 0 and the x value
     * being &lt; 0.
     *
     * @param dDeg
     *            The degree that is to be checked.
     * @return true if the angle lies within the second quadrant or false if not.
     */
    public static boolean isSecondQuadrant(double dDeg) {
        // The input need not be normalized, because the trigonometric functions repeat every 360
        // degrees.
        double nRad = Math.toRadians(dDeg);
        return ((Math.sin(nRad) > 0) && (Math.tan(nRad) < 0));
    }

    /**
     * This method checks if a degree lies within the third quadrant. An angle
     * lies within the third quadrant when tan(x) &gt; 0 and sin(x) &lt; 0.
     * These constraints deal with the x value being &lt; 0 and the y value
     * being &lt; 0.
     *
     * @param dDeg
     *            The degree that is to be checked.
     * @return true if the angle lies within the third quadrant or false if not.
     */
    public static boolean isThirdQuadrant(double dDeg) {
        double nRad = Math.toRadians(dDeg);
        return ((Math.tan(nRad) > 0) && (Math.sin(nRad) < 0));
    }

    /**
     * This method checks if a degree lies within the fourth quadrant. An angle
     * lies within the fourth quadrant when tan(x) &lt; 0 and cos(x) &gt; 0 .
     * These constraints deal with the x value being &gt; 0 and the y value
     * being &lt; 0.
     *
     * @param dDeg
     *            The degree that is to be checked.
     * @return true if the angle lies within the fourth quadrant or false if not.
     */
    public static boolean isFourthQuadrant(double dDeg) {
        double nRad = Math.toRadians(dDeg);
        double nSin = Math.sin(nRad);
        double nCos = Math.cos(nRad);
        double nTan = Math.tan(nRad);

        // angles on the x axis, where sin is 0, are excluded
        return (((nSin != 0) || (nSin < 0)) && (nCos > 0) && (nTan < 0));
    }

    /**
     * Returns the lower flag mask for the given chart type.
     *
     * @param chType
     *            the chart type
     * @return the flag mask of the type
     */
    public static final int getFlagMaskLow(byte chType) {
        // Types 1, 3 and 4 have their own masks; every other value, including 2, gets the default.
        // Type 1 maps to 0, so a test against its mask never finds a bit.
        int mask = 0x80000;
        switch (chType) {
        case 1:
            mask = 0;
            break;
        case 3:
            mask = 0x100000;
            break;
        case 4:
            mask = 0x200000;
            break;
        default:
            break;
        }

        return mask;
    }

    /**
     * Returns the higher flag mask for the given chart type.
     *
     * @param chType
     *            the chart type
     * @return the flag mask of the type
     */
    public static final int getFlagMaskHigh(byte chType) {
        // Here types 2, 3 and 4 are listed, and every other value, including 1, gets the default.
        int mask = 0x800000;
        switch (chType) {
        case 2:
            mask = 0x1000000;
            break;
        case 3:
            mask = 0x2000000;
            break;
        case 4:
            mask = 0x8000000;
            break;
        default:
            break;
        }
        return mask;
    }

    /**
     * This method sets or clears the given object flags in the root flags.
     *
     * @param rootFlag
     *            The root object's flags.
     * @param objectFlags
     *            The flags to set or to clear.
     * @param blnSet
     *            true to set the object flags, false to clear them.
     * @return the combined flags
     */
    public static short combineFlags(short rootFlag, short objectFlags,
            boolean blnSet) {
        // Both operands widen to int and the result is cut back to 16 bits. With root 0x0F and
        // flags 0x05, setting gives 0x0F and clearing gives 0x0A.
        if (blnSet) {
            return (short) (rootFlag | objectFlags);
        }

        return (short) (rootFlag & ~objectFlags);
    }

    /**
     * This method determines if the masked flags, shifted right by the given
     * bit position, equal 1.
     *
     * @param flag
     *            Flag the status is to be read from.
     * @param shflagMask
     *            Flag mask to be examined/ checked.
     * @param bitPosition
     *            Bit position.
     * @return The answer to the question if the bit is set.
     */
    public static boolean testFlagBit(short flag, short shflagMask,
            int bitPosition) {
        // The shifted field must equal exactly 1, so the mask should cover only the bit at
        // bitPosition. Flag 0x0C with mask 0x04 at position 2 gives true, but with mask 0x0C the
        // field is 3 and the result is false.
        return ((flag & shflagMask) >> bitPosition) == 1;
    }

    /**
     * This method copies an array into a new array and sorts the copy in
     * ascending order.
     *
     * @param nArray
     *            Array that is copied
     * @return A sorted copy of the array passed.
     */
    public static final double[] sortedCopy(double[] nArray) {
        // The input must not be null and stays unchanged. The copy is bubble sorted in n full
        // passes, so the time grows with the square of the length.
        double[] nNewArray = new double[nArray.length];

        for (int i = 0; i < nArray.length; i++) {
            nNewArray[i] = nArray[i];
        }

        double nSwap;

        for (int i = 0; i < nNewArray.length; i++) {
            for (int j = 0; j < nNewArray.length; j++) {
                if ((j + 1) <= (nNewArray.length - 1)) {
                    if (nNewArray[j] > nNewArray[j + 1]) {
                        nSwap = nNewArray[j];
                        nNewArray[j] = nNewArray[j + 1];
                        nNewArray[j + 1] = nSwap;
                    }
                }
            }
        }
        return nNewArray;
    }

    /**
     * Helper method returning the primitive representation of the given field.
     * If values is null this method returns null. Null elements are
     * transformed to 0.0.
     *
     * @param values The value to be transformed
     * @return The primitive representation of the given field or null.
     */
    public static double[] toPrimitiveArray(Double[] values) {
        double[] ret = null;

        // A null array gives null. Null elements, such as those read from error cells, become 0.0,
        // and the length stays the same.
        if (values == null) {
            return (null);
        } else {
            ret = new double[values.length];
        }

        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((values[i] == null) ? 0.0 : values[i].doubleValue());
        }

        return (ret);
    }

    /**
     * This method returns the common logarithm of a double value.
     *
     * @param nValue
     *            The value the log10 is taken from.
     * @return The computed log10 value of the value.
     */
    public static double log10(double nValue) {
        // use logarithm theorem to calculate
        return Math.log(nValue) / LN10;
    }
}

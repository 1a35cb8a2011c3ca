/*
 * Rounds a number to the nearest whole value and returns its plain decimal digits, so 2.5 gives
 * "3".
 */
package app.text.format;

/**
 * Formats an input number as its natural number.
 */
public class ArabicNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "Arabic";
    }

    @Override
    public final String format(double d) throws FormatException {
        long lval = Math.round(d);
        // Negative values pass the check, so -1.4 gives "-1"; rounded values outside
        // Integer.MIN_VALUE to 4294967295 throw error code 1.
        if ((lval < Integer.MIN_VALUE) || (lval > 0xffffffffL)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        return Long.toString(lval);
    }

    @Override
    public final String getSample() {
        return "1, 2, 3, \u2026";
    }
}

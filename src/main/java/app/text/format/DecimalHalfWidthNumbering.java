/*
 * Rounds a number to the nearest whole value and passes its decimal text, with any minus sign, to
 * NumberFormats.sbchar.toHalfWidth; the sample also comes from sbchar.
 */
package app.text.format;

/**
 * Formats an input number as its natural number in half-width digits.
 */
public final class DecimalHalfWidthNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "decimal-half-width";
    }

    @Override
    public final String format(double d) throws FormatException {
        long lval = Math.round(d);
        // Rounded values outside Integer.MIN_VALUE to 4294967295 throw error code 1 before any
        // conversion is tried.
        if ((lval < Integer.MIN_VALUE) || (lval > 0xffffffffL)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        return NumberFormats.sbchar.toHalfWidth(String.valueOf(lval));
    }

    @Override
    public final String getSample() {
        return NumberFormats.sbchar.getSample();
    }
}

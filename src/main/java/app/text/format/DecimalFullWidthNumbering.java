/*
 * Rounds a number to the nearest whole value and passes its decimal text, with any minus sign, to
 * NumberFormats.dbchar.toFullWidth; the sample also comes from dbchar.
 */
package app.text.format;

/**
 * Formats an input number as its natural number in full-width digits.
 */
public class DecimalFullWidthNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "decimal-full-width";
    }

    @Override
    public final String format(double d) throws FormatException {
        long lval = Math.round(d);
        // Rounded values outside Integer.MIN_VALUE to 4294967295 throw error code 1 before any
        // conversion is tried.
        if ((lval < Integer.MIN_VALUE) || (lval > 0xffffffffL)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        return NumberFormats.dbchar.toFullWidth(String.valueOf(lval));
    }

    @Override
    public final String getSample() {
        return NumberFormats.dbchar.getSample();
    }
}

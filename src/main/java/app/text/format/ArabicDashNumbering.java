/*
 * Rounds a number to the nearest whole value and puts a dash and a space on each side, so 2.6
 * becomes "- 3 -".
 */
package app.text.format;

public class ArabicDashNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "ArabicDash";
    }

    @Override
    public final String format(double d) throws FormatException {
        long lval = Math.round(d);
        // Rounded values below Integer.MIN_VALUE or above 4294967295 throw error code 1.
        if ((lval < Integer.MIN_VALUE) || (lval > 0xffffffffL)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        String instring = "- " + Long.toString(lval) + " -";
        return new String(instring);
    }

    @Override
    public final String getSample() {
        return "- 1 -, - 2 -, - 3 -";
    }
}

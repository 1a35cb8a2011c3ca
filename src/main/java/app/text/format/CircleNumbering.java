package app.text.format;

/**
 * Formats an input number as a circled number for 1 to 15, otherwise as its natural number.
 */
public class CircleNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "CircleNum";
    }

    @Override
    public final String format(double d) throws FormatException {
        int val = (int) Math.round(d);

        if ((val < 0) || (val > 0x7fffffff)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        String result;
        // 1 to 15 map to consecutive characters from 0x2460, e.g. 3 gives 0x2462. Zero and values
        // above 15 fall back to plain digits. Negatives are rejected above.
        if (val <= 0 || val > 15) {
            result = Integer.toString(val);
        } else {
            result = Character.toString((char) (val - 1 + 0x2460));
        }
        return result;
    }

    @Override
    public final String getSample() {
        return "\u2460, \u2461, \u2462 \u2026";
    }
}

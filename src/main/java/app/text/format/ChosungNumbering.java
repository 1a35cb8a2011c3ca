/*
 * Maps a positive number onto the fourteen characters in JAMO_CHARS and starts over after every
 * fourteen. Zero is written as the digit "0".
 */
package app.text.format;

/**
 * An Option which formats the input value according to Chosung rules.
 */
public final class ChosungNumbering extends NumericFormat {
    
    private static final char[] JAMO_CHARS =
        {'\u3131', '\u3134', '\u3137', '\u3139', '\u3141', '\u3142', '\u3145',
         '\u3147', '\u3148', '\u314a', '\u314b', '\u314c', '\u314d', '\u314e'};


    @Override
    public final String getName() {
        return "Chosung";
    }

    @Override
    public final String format(double d) throws FormatException {
        int ival = (int) Math.round(d);
        // Negative rounded values are rejected with error code 1.
        if ((ival < 0) || (ival > Integer.MAX_VALUE)) {
            throw new FormatException(1, "IDMS_ES003");
        }

        String result = "0";

        if (ival != 0) {
            int divmod = ival % 14;
            char jamo;

            // Values 1 to 13 take the entry at value minus one. A multiple of fourteen takes the
            // last entry, so 14 and 28 both give JAMO_CHARS[13], while 15 wraps back to
            // JAMO_CHARS[0].
            if (divmod == 0) {
                jamo = JAMO_CHARS[13];
            } else {
                jamo = JAMO_CHARS[divmod - 1];
            }
            result = String.valueOf(jamo);
        }
        return result;
    }

    @Override
    public final String getSample() {
        return "\u3131, \u3134, \u3137 \u2026";
    }
}

/*
 * Maps 1 to 116 onto a cycle through the four entries of SYMBOLS. Each completed cycle repeats the
 * symbol once more: 1 gives SYMBOLS[1], 5 gives it twice.
 */
package app.text.format;

/**
 * Numberings option of Chicago.
 */
public final class ChicagoNumbering extends NumericFormat {

    private static final char[] SYMBOLS = {0xa7, '*', 0x2020, 0x2021, };

    @Override
    public String getName() {
        return "chicago";
    }

    @Override
    public final String format(double d) throws FormatException {
        long lval = Math.round(d);
        if ((lval < 1) || (lval > 116)) {
            throw new FormatException(1, "IDMS_ES003");
        }

        int ival = (int) lval;
        StringBuffer buffer = new StringBuffer();
        int tenmes = ival / SYMBOLS.length;
        int divmod = ival % SYMBOLS.length;
        // A multiple of four takes SYMBOLS[0] and still belongs to the cycle before it. So 4 gives
        // one copy, 8 gives two, and 116 gives twenty-nine.
        if (divmod == 0) {
            tenmes--;
        }
        for (int count = 0; count <= tenmes; count++) {
            buffer.append(SYMBOLS[divmod]);
        }
        return buffer.toString();
    }

    @Override
    public final String getSample() {
        return SYMBOLS[1] + ", " + SYMBOLS[2] + ", " + SYMBOLS[3] + ", " + SYMBOLS[0] + ", \u2026";
    }
}

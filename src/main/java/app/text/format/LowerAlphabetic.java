package app.text.format;

/**
 * a, b, ... z, then aa, bb, ... zz, aaa ...: the letter repeats once more for each round of 26.
 */
public class LowerAlphabetic extends NumericFormat {
    @Override
    public String name() {
        return "alphabetic";
    }

    @Override
    public String format(double number) throws FormatException {
        long n = Math.round(number);
        if (n < 0 || n > Integer.MAX_VALUE) {
            throw new FormatException(1, "IDMS_ES003");
        }
        if (n == 0) {
            return "0";
        }
        int i = (int) n - 1;
        char ch = (char) ('a' + i % 26);
        StringBuilder sb = new StringBuilder();
        for (int k = i / 26; k >= 0; k--) {
            sb.append(ch);
        }
        return sb.toString();
    }

    @Override
    public String description() {
        return "a, b, c, \u2026";
    }
}

/*
 * Writes the numbers 1 to 12 as single characters from the branches table, under the name
 * "Zodiac2"; negative values throw FormatException.
 */
package app.text.format;

/**
 * 子、丑、寅 ... 十二支 Numbering
 */

public class Zodiac2Numbering extends NumericFormat {
    /**
     * Index 0 holds '0' so the number itself can index the table. Zodiac3Numbering reads indices 1
     * to 12 from it as well.
     */
    static final char[] branches = new char[]{'0', '子', '丑', '寅', '卯', '辰', '巳', '午', '未', '申', '酉', '戌', '亥'};

    @Override
    public String name() {
        return "Zodiac2";
    }

    @Override
    public final String format(double number) throws FormatException {
        int i = (int) Math.round(number);
        if (i < 0 || i > Integer.MAX_VALUE) {
            throw new FormatException(1, "IDMS_ES003");
        } else {
            // E.g. 5 gives "辰", 0 gives "0", and 13 falls back to the plain digits "13".
            return i >= 0 && i <= 12 ? Character.toString(branches[i]) : Integer.toString(i);
        }
    }

    @Override
    public final String description() {
        return "子, 丑, 寅 \u2026";
    }
}

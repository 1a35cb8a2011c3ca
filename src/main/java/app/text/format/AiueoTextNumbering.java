package app.text.format;

/**
 * Japanese gojuon order in full-width katakana: ア, イ, ウ, ... ン, then around again.
 */
public class AiueoTextNumbering extends NumericFormat {
    static final String AIUEO = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲン";

    /** n is 0 to 45; subclasses give another character table. */
    public char getChar(int n) {
        return AIUEO.charAt(n);
    }

    @Override
    public String name() {
        return "Aiueo";
    }

    @Override
    public String format(double v) throws FormatException {
        long i = Math.round(v);
        if (i < 0 || i > Integer.MAX_VALUE) {
            throw new FormatException(1, "IDMS_ES003");
        }
        if (i == 0) {
            return "0";
        }
        int mod = (int) (i % AIUEO.length());
        return String.valueOf(mod == 0 ? getChar(AIUEO.length() - 1) : getChar(mod - 1));
    }

    @Override
    public String description() {
        return "ア, イ, ウ \u2026";
    }
}

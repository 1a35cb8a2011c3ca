package tfm.expression;

/** Reads the number at the start of a text, as field switches give it. */
public final class NumberParser {
    private NumberParser() {
    }

    /** The leading number of the text (sign, digits, one decimal point); 0 when there is none. */
    public static double parseNumber(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        int i = 0;
        if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
            i++;
        }
        boolean point = false;
        int digits = 0;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digits++;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                break;
            }
        }
        return digits == 0 ? 0 : Double.parseDouble(s.substring(0, i));
    }
}

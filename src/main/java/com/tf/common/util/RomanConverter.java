package com.tf.common.util;

/**
 * Writes numbers 0 to 3999 in Roman numerals, in the five forms of the spreadsheet ROMAN function:
 * form 0 is classic, each higher form admits more subtractive pairs and gives shorter numerals
 * (499 is CDXCIX, LDVLIV, XDIX, VDIV and ID).
 */
public final class RomanConverter {

    private static final int[][] VALUES = {
        {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1},
        {1000, 950, 900, 500, 450, 400, 100, 95, 90, 50, 45, 40, 10, 9, 5, 4, 1},
        {1000, 990, 950, 900, 500, 490, 450, 400, 100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1},
        {1000, 995, 990, 950, 900, 500, 495, 490, 450, 400, 100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1},
        {1000, 999, 995, 990, 950, 900, 500, 499, 495, 490, 450, 400, 100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1},
    };
    private static final String[][] SYMBOLS = {
        {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"},
        {"M", "LM", "CM", "D", "LD", "CD", "C", "VC", "XC", "L", "VL", "XL", "X", "IX", "V", "IV", "I"},
        {"M", "XM", "LM", "CM", "D", "XD", "LD", "CD", "C", "IC", "VC", "XC", "L", "IL", "VL", "XL", "X", "IX", "V", "IV", "I"},
        {"M", "VM", "XM", "LM", "CM", "D", "VD", "XD", "LD", "CD", "C", "IC", "VC", "XC", "L", "IL", "VL", "XL", "X", "IX", "V", "IV", "I"},
        {"M", "IM", "VM", "XM", "LM", "CM", "D", "ID", "VD", "XD", "LD", "CD", "C", "IC", "VC", "XC", "L", "IL", "VL", "XL", "X", "IX", "V", "IV", "I"},
    };

    private RomanConverter() {
    }

    /** A number outside 0 to 3999 or a form outside 0 to 4 throws IllegalArgumentException. */
    public static String toRoman(int number, int form) {
        if (number < 0 || number > 3999 || form < 0 || form > 4) {
            throw new IllegalArgumentException("Can't write " + number + " in form " + form);
        }
        StringBuilder sb = new StringBuilder();
        int[] values = VALUES[form];
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                sb.append(SYMBOLS[form][i]);
                number -= values[i];
            }
        }
        return sb.toString();
    }
}

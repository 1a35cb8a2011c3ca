package tfm.math;

import java.util.ArrayList;

/**
 * Reads the operators of a formula. Operator codes: 1 '^', 2 '/', 3 '*', 4 '-', 5 '+', 6 '=',
 * 7 '>', 8 '<', 9 '>=', 10 '<=', 11 '<>', 12 '%' (after its operand), -1 a function applied to
 * the operand after it ('#' between the name and the bracket).
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Drops spaces, writes the two-character comparisons as one character, turns parentheses into
     * brackets and marks each function name before its bracket with '#'.
     */
    public static String normalize(String expr) {
        String s = expr.replaceAll("\\s+", "").replace(">=", "\u2265").replace("<=", "\u2264").replace("<>", "\u2260");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') {
                if (i > 0 && Character.isLetter(s.charAt(i - 1))) {
                    sb.append('#');
                }
                sb.append('[');
            } else if (c == ')') {
                sb.append(']');
            } else {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase();
    }

    private static int code(char c) {
        switch (c) {
            case '^': return 1;
            case '/': return 2;
            case '*': return 3;
            case '-': return 4;
            case '+': return 5;
            case '=': return 6;
            case '>': return 7;
            case '<': return 8;
            case '\u2265': return 9;
            case '\u2264': return 10;
            case '\u2260': return 11;
            case '%': return 12;
            case '#': return -1;
            default: return 0;
        }
    }

    /**
     * The operators of the text: row 0 their codes, row 1 their order, row 2 their places in the
     * text; null when there is none. A sign after another operator, or the minus of an exponent
     * (1.0E-5), belongs to the number.
     */
    public static int[][] parseOperators(String text) {
        ArrayList<int[]> ops = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int code = code(c);
            if (code == 0) {
                continue;
            }
            if ((c == '-' || c == '+') && i > 0) {
                char prev = text.charAt(i - 1);
                boolean afterOperator = code(prev) != 0 && prev != '%';
                boolean exponent = (prev == 'e' || prev == 'E') && i > 1 && Character.isDigit(text.charAt(i - 2));
                if (afterOperator || exponent) {
                    continue;
                }
            }
            ops.add(new int[] {code, ops.size(), i});
        }
        if (ops.isEmpty()) {
            return null;
        }
        int[][] r = new int[3][ops.size()];
        for (int i = 0; i < ops.size(); i++) {
            r[0][i] = ops.get(i)[0];
            r[1][i] = ops.get(i)[1];
            r[2][i] = ops.get(i)[2];
        }
        return r;
    }

    private static int rank(int code) {
        switch (code) {
            case -1: return 0;
            case 12: return 1;
            case 1: return 2;
            case 2: case 3: return 3;
            case 4: case 5: return 4;
            default: return 5;
        }
    }

    /**
     * The order in which to apply the operators: each row holds an operator's code and the place,
     * among the operands left at that step, of its left operand. Higher precedence first, left
     * to right among equals.
     */
    public static int[][] reorder(int[][] op) {
        ArrayList<Integer> left = new ArrayList<>();
        for (int i = 0; i < op[0].length; i++) {
            left.add(op[0][i]);
        }
        int[][] seq = new int[op[0].length][2];
        for (int step = 0; step < seq.length; step++) {
            int best = 0;
            for (int i = 1; i < left.size(); i++) {
                if (rank(left.get(i)) < rank(left.get(best))) {
                    best = i;
                }
            }
            seq[step][0] = left.get(best);
            seq[step][1] = best;
            left.remove(best);
        }
        return seq;
    }
}

/*
 * Breaks a format string into tokens once, in the constructor; nextToken then hands them out in
 * order, and hasRemaining tells when they run out. Runs of digits and runs of letters each become
 * one token, and any other character becomes a token of its own.
 */
package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * Splits text into FormatTokens; spaces between tokens are dropped.
 */
public class TokenSource {
    private final ArrayList<FormatToken> tokens = new ArrayList<>();
    private int pos;

    public TokenSource(String text) {
        int i = 0;
        int n = text.length();
        // For example, "12ab+3" gives the tokens "12", "ab", "+", "3", and "a1" gives "a" and "1"
        // because a run stops where the character kind changes.
        while (i < n) {
            char c = text.charAt(i);
            int j = i + 1;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (Character.isDigit(c)) {
                while (j < n && Character.isDigit(text.charAt(j))) {
                    j++;
                }
            } else if (Character.isLetter(c)) {
                while (j < n && Character.isLetter(text.charAt(j))) {
                    j++;
                }
            }
            tokens.add(new FormatToken(text.substring(i, j)));
            i = j;
        }
    }

    /** The next token; NumberFormatException when none is left. */
    public FormatToken nextToken() {
        // Running past the end throws rather than returning null, so callers test hasRemaining
        // first.
        if (pos >= tokens.size()) {
            throw new NumberFormatException();
        }
        return tokens.get(pos++);
    }

    public boolean hasRemaining() {
        return pos < tokens.size();
    }
}

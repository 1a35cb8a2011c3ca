/*
 * Scans the RTF once, character by character, counting brace depth. While a group that holds no
 * text is open, skipDepth records its depth and everything is dropped until that group's closing
 * brace. Escapes and control words are decoded inline, and the result is trimmed; null gives an
 * empty string.
 */
package com.zenrivio.apps.easmail.helper;

/**
 * The plain text of an RTF document: groups that hold no text (font and colour tables, starred
 * destinations) are left out, paragraph and line marks become line breaks, \'hh and \\uN
 * become their characters, and the other control words go.
 */
public class RTFToPlainTextConverter {

    public static String getPlainText(String rtf) {
        if (rtf == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int depth = 0;
        // -1 means not skipping; nested groups keep skipping because only the brace that closes
        // the recorded depth clears it.
        int skipDepth = -1;
        int ucSkip = 1;
        int i = 0;
        int n = rtf.length();
        while (i < n) {
            char c = rtf.charAt(i);
            if (c == '{') {
                depth++;
                i++;
                continue;
            }
            if (c == '}') {
                // Checked before decrementing: "{\fonttbl ...}" at the top level records depth 1,
                // and its closing brace is seen at depth 1.
                if (depth == skipDepth) {
                    skipDepth = -1;
                }
                depth--;
                i++;
                continue;
            }
            boolean skipping = skipDepth >= 0;
            if (c == '\\' && i + 1 < n) {
                char next = rtf.charAt(i + 1);
                if (next == '\\' || next == '{' || next == '}') {
                    if (!skipping) {
                        out.append(next);
                    }
                    i += 2;
                    continue;
                }
                // \'e9 becomes char 0xe9; two hex digits must follow.
                if (next == '\'' && i + 3 < n) {
                    if (!skipping) {
                        out.append((char) Integer.parseInt(rtf.substring(i + 2, i + 4), 16));
                    }
                    i += 4;
                    continue;
                }
                // \* starts a destination that may be ignored, so the whole group is skipped.
                if (next == '*') {
                    if (skipDepth < 0) {
                        skipDepth = depth;
                    }
                    i += 2;
                    continue;
                }
                int j = i + 1;
                while (j < n && Character.isLetter(rtf.charAt(j))) {
                    j++;
                }
                String word = rtf.substring(i + 1, j);
                int k = j;
                if (k < n && (rtf.charAt(k) == '-' || Character.isDigit(rtf.charAt(k)))) {
                    k++;
                    while (k < n && Character.isDigit(rtf.charAt(k))) {
                        k++;
                    }
                }
                String param = rtf.substring(j, k);
                // One space after a control word only ends it and is not text.
                if (k < n && rtf.charAt(k) == ' ') {
                    k++;
                }
                i = k;
                // No letters means a control symbol; i = j + 1 passes just that one character, and
                // a backslash before a line break becomes a line break.
                if (word.length() == 0) {
                    if (!skipping && (next == '\n' || next == '\r')) {
                        out.append('\n');
                    }
                    i = j + 1;
                    continue;
                }
                if (word.equals("fonttbl") || word.equals("colortbl") || word.equals("stylesheet")
                        || word.equals("info") || word.equals("pict")) {
                    if (skipDepth < 0) {
                        skipDepth = depth;
                    }
                } else if (!skipping) {
                    if (word.equals("par") || word.equals("line")) {
                        out.append('\n');
                    } else if (word.equals("tab")) {
                        out.append('\t');
                    } else if (word.equals("uc") && param.length() > 0) {
                        ucSkip = Integer.parseInt(param);
                    } else if (word.equals("u") && param.length() > 0) {
                        int code = Integer.parseInt(param);
                        // Values above 32767 are written as signed 16-bit numbers: -3913 + 65536 =
                        // 61623.
                        out.append((char) (code < 0 ? code + 65536 : code));
                        i = skipFallback(rtf, i, ucSkip);
                    }
                }
                continue;
            }
            // Line breaks in the RTF source are not part of the text.
            if (!skipping && c != '\r' && c != '\n') {
                out.append(c);
            }
            i++;
        }
        return out.toString().trim();
    }

    /** Skips the characters that stand in for a \\u character in readers without Unicode. */
    private static int skipFallback(String rtf, int i, int count) {
        // Each fallback counts as one character or one \'hh escape; a brace stops the skip so
        // group depth stays right.
        for (int s = 0; s < count && i < rtf.length(); s++) {
            if (rtf.charAt(i) == '\\' && i + 3 < rtf.length() && rtf.charAt(i + 1) == '\'') {
                i += 4;
            } else if (rtf.charAt(i) == '{' || rtf.charAt(i) == '}') {
                break;
            } else {
                i++;
            }
        }
        return i;
    }
}

/*
 * Turns formula text into tokens one call at a time. getNextToken skips blanks and line breaks
 * while counting them, then chooses a branch from the first character. Helper methods read
 * strings, error literals, quoted names, numbers and names from the shared JavaCharStream.
 * Lookahead uses peek, which gives 0 past the end, so a cut-off tail never matches. Every branch
 * builds its token through make once its characters are consumed.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.util.Locale;

import text.token.Token;

/**
 * The lexer of formula text. Spaces and line breaks before a token are counted into its
 * spaceCount and returnCount. A name directly followed by '(' is a FUNCTION token (the '(' is
 * consumed); a name or quoted name followed by '!' is a SHEET token that includes the '!'.
 */
public class FormulaParserTokenManager implements FormulaParserConstants {
    /**
     * Must stay in the order ERROR_NULL to ERROR_NA, because error() returns ERROR_NULL plus the
     * index of the matching entry.
     */
    private static final String[] ERRORS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};

    JavaCharStream input;

    public FormulaParserTokenManager(JavaCharStream input) {
        this.input = input;
    }

    public void reInit(JavaCharStream input) {
        this.input = input;
    }

    /**
     * Besides letters and digits it accepts underscore, dot, dollar, backslash and question mark,
     * so $A$1 or My.Name each lex as one name.
     */
    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '\\' || c == '?';
    }

    /**
     * Line numbers are fixed at 1. endColumn is read from the stream, so each branch must consume
     * its characters before it calls make.
     */
    private Token make(int kind, String image, int spaces, int returns, int begin) {
        Token t = new Token(kind, image);
        t.spaceCount = spaces;
        t.returnCount = returns;
        t.beginLine = 1;
        t.endLine = 1;
        t.beginColumn = begin;
        t.endColumn = input.getEndColumn();
        return t;
    }

    public Token getNextToken() {
        int spaces = 0;
        int returns = 0;
        try {
            // Each space or tab adds to spaces, and each CR or LF adds to returns, so a CR LF pair
            // counts as two returns.
            while (input.hasMore()) {
                char c = input.peek(1);
                if (c == ' ' || c == '\t') {
                    spaces++;
                } else if (c == '\n' || c == '\r') {
                    returns++;
                } else {
                    break;
                }
                input.readChar();
            }
            if (!input.hasMore()) {
                return make(EOF, "", spaces, returns, input.getEndColumn() + 1);
            }
            // Taken before BeginToken reads the first character, so it is that character's column.
            int begin = input.getEndColumn() + 1;
            char c = input.BeginToken();
            switch (c) {
                case '*': return make(MULTIPLY, "*", spaces, returns, begin);
                case '/': return make(DIVIDE, "/", spaces, returns, begin);
                case '+': return make(PLUS, "+", spaces, returns, begin);
                case '-': return make(MINUS, "-", spaces, returns, begin);
                case '%': return make(PERCENT, "%", spaces, returns, begin);
                case '^': return make(POWER, "^", spaces, returns, begin);
                case '=': return make(EQUAL, "=", spaces, returns, begin);
                case '&': return make(CONCAT, "&", spaces, returns, begin);
                case ':': return make(COLON, ":", spaces, returns, begin);
                case ',': return make(COMMA, ",", spaces, returns, begin);
                case '{': return make(LEFT_BRACE, "{", spaces, returns, begin);
                case '}': return make(RIGHT_BRACE, "}", spaces, returns, begin);
                case '(': return make(LEFT_PAREN, "(", spaces, returns, begin);
                case ')': return make(RIGHT_PAREN, ")", spaces, returns, begin);
                case ';': return make(SEMICOLON, ";", spaces, returns, begin);
                case '@': return make(AT, "@", spaces, returns, begin);
                // The two-character operators are tried first, "<>" then "<=", and only otherwise
                // "<".
                case '<':
                    if (input.peek(1) == '>') {
                        input.readChar();
                        return make(NOT_EQUAL, "<>", spaces, returns, begin);
                    }
                    if (input.peek(1) == '=') {
                        input.readChar();
                        return make(LESS_EQUAL, "<=", spaces, returns, begin);
                    }
                    return make(LESS, "<", spaces, returns, begin);
                case '>':
                    if (input.peek(1) == '=') {
                        input.readChar();
                        return make(GREATER_EQUAL, ">=", spaces, returns, begin);
                    }
                    return make(GREATER, ">", spaces, returns, begin);
                case '"':
                    return string(spaces, returns, begin);
                case '#':
                    return error(spaces, returns, begin);
                case '\'':
                    return quotedSheet(spaces, returns, begin);
                default:
                    break;
            }
            // A dot starts a number only when a digit follows, as in .5; otherwise the dot falls
            // through to the name test.
            if (Character.isDigit(c) || (c == '.' && Character.isDigit(input.peek(1)))) {
                return number(spaces, returns, begin);
            }
            if (isNameChar(c)) {
                return name(spaces, returns, begin);
            }
            // A character that no rule accepts becomes a one-character token of kind -1, which
            // matches no constant.
            return make(-1, String.valueOf(c), spaces, returns, begin);
        } catch (IOException e) {
            return make(EOF, "", spaces, returns, input.getEndColumn() + 1);
        }
    }

    /**
     * The opening quote is already read. A doubled quote stays in the image, and so do both outer
     * quotes. Text that ends before a closing quote gives kind -1 with everything read so far.
     */
    private Token string(int spaces, int returns, int begin) throws IOException {
        while (input.hasMore()) {
            char c = input.readChar();
            if (c == '"') {
                if (input.peek(1) == '"') {
                    input.readChar();
                } else {
                    return make(STRING, input.GetImage(), spaces, returns, begin);
                }
            }
        }
        return make(-1, input.GetImage(), spaces, returns, begin);
    }

    /**
     * Compares the characters after the '#' with each error text, upper-casing the input, so #n/a
     * matches. Characters are consumed only on a full match. The image is the canonical text and
     * the kind is ERROR_NULL plus the index, so #DIV/0! gives 37. With no match only '#' is taken,
     * as HASH.
     */
    private Token error(int spaces, int returns, int begin) throws IOException {
        for (int i = 0; i < ERRORS.length; i++) {
            String e = ERRORS[i];
            boolean match = true;
            for (int k = 1; k < e.length(); k++) {
                if (Character.toUpperCase(input.peek(k)) != e.charAt(k)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                for (int k = 1; k < e.length(); k++) {
                    input.readChar();
                }
                return make(ERROR_NULL + i, e, spaces, returns, begin);
            }
        }
        return make(HASH, "#", spaces, returns, begin);
    }

    /**
     * Reads to the closing quote and keeps doubled quotes. A following '!' is taken too and makes
     * a SHEET, as in 'My Sheet'!. Otherwise, or when the quote is never closed, the result is
     * QUOTED_NAME.
     */
    private Token quotedSheet(int spaces, int returns, int begin) throws IOException {
        while (input.hasMore()) {
            char c = input.readChar();
            if (c == '\'') {
                if (input.peek(1) == '\'') {
                    input.readChar();
                } else {
                    break;
                }
            }
        }
        if (input.peek(1) == '!') {
            input.readChar();
            return make(SHEET, input.GetImage(), spaces, returns, begin);
        }
        return make(QUOTED_NAME, input.GetImage(), spaces, returns, begin);
    }

    private Token number(int spaces, int returns, int begin) throws IOException {
        while (Character.isDigit(input.peek(1))) {
            input.readChar();
        }
        // A dot is taken together with its fraction digits, or alone when no digit follows, so 1.
        // gives NUMBER "1.".
        if (input.peek(1) == '.' && Character.isDigit(input.peek(2))) {
            input.readChar();
            while (Character.isDigit(input.peek(1))) {
                input.readChar();
            }
        } else if (input.peek(1) == '.') {
            input.readChar();
        }
        // The exponent is taken only when e is followed by a digit, or by a sign and then a digit,
        // so 2E+3 is one NUMBER. 2E goes to the name branch, because E is a letter.
        char e = input.peek(1);
        if ((e == 'e' || e == 'E') && (Character.isDigit(input.peek(2))
                || ((input.peek(2) == '+' || input.peek(2) == '-') && Character.isDigit(input.peek(3))))) {
            input.readChar();
            if (!Character.isDigit(input.peek(1))) {
                input.readChar();
            }
            while (Character.isDigit(input.peek(1))) {
                input.readChar();
            }
        } else if (Character.isLetter(e) || e == '$' || e == '_') {
            // a name that starts with digits, as in 1:1 or a cell name of another form
            return name(spaces, returns, begin);
        }
        return make(NUMBER, input.GetImage(), spaces, returns, begin);
    }

    /**
     * Reads on from the current position, and the image still starts at the token begin, so
     * number() can hand over text it has already read.
     */
    private Token name(int spaces, int returns, int begin) throws IOException {
        while (isNameChar(input.peek(1))) {
            input.readChar();
        }
        char next = input.peek(1);
        if (next == '!') {
            input.readChar();
            return make(SHEET, input.GetImage(), spaces, returns, begin);
        }
        // Tracing Sheet1:Sheet3!A1: k stops at 8, and the eight characters from ':' through '!'
        // are read. For A1:B2 no '!' follows, nothing more is consumed, and the text lexes as NAME
        // COLON NAME.
        if (next == ':' && isNameChar(input.peek(2))) {
            // Sheet1:Sheet3! is one sheet prefix
            int k = 2;
            while (isNameChar(input.peek(k))) {
                k++;
            }
            if (input.peek(k) == '!') {
                for (int i = 0; i < k; i++) {
                    input.readChar();
                }
                return make(SHEET, input.GetImage(), spaces, returns, begin);
            }
        }
        // Taken before '(' is read, so a FUNCTION image holds only the name even though the
        // parenthesis is consumed.
        String image = input.GetImage();
        if (next == '(') {
            input.readChar();
            return make(FUNCTION, image, spaces, returns, begin);
        }
        // Locale.ROOT keeps the case mapping the same under any default locale. The token keeps
        // the text as typed, so "true" gives kind TRUE with the image "true".
        String upper = image.toUpperCase(Locale.ROOT);
        if (upper.equals("TRUE")) {
            return make(TRUE, image, spaces, returns, begin);
        }
        if (upper.equals("FALSE")) {
            return make(FALSE, image, spaces, returns, begin);
        }
        return make(NAME, image, spaces, returns, begin);
    }
}

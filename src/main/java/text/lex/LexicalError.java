package text.lex;

/**
 * The lexer met a character that no token kind starts with, or the input ended inside a token.
 */
public class LexicalError extends Error {

    public LexicalError(boolean eofSeen, int lexState, int line, int column, String image, char curChar, int reason) {
        super("Lexical error at line " + line + ", column " + column + ".  Encountered: "
                + (eofSeen ? "<EOF> " : "\"" + curChar + "\" (" + (int) curChar + "), ")
                + "after : \"" + image + "\" (state " + lexState + ", reason " + reason + ")");
    }
}

package text.token;

/**
 * A token of a formula: its kind, text and place, the token after it (next) and the chain of special
 * tokens (blanks, line breaks) that came before it (child).
 */
public class Token {

    public int kind;

    public int beginLine;

    public int beginColumn;

    public int endLine;

    public int endColumn;

    public String image;

    public Token next;

    public Token child;

    public static Token newToken(int kind) {
        Token token = new Token();
        token.kind = kind;
        return token;
    }

    @Override
    public String toString() {
        return image;
    }
}

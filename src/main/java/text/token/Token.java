package text.token;

/**
 * A token read by a generated lexer: its kind, its text and position, and the tokens around it.
 * returnCount and spaceCount hold the line breaks and spaces met just before the token.
 */
public class Token {
    public int kind;
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    public String image;
    public Token next;
    public Token specialToken;
    /** The chain of special tokens (white space) met before this token. */
    public Token child;
    public int returnCount;
    public int spaceCount;

    public Token() {
    }

    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    public static Token newToken(int kind) {
        Token t = new Token();
        t.kind = kind;
        return t;
    }

    @Override
    public String toString() {
        return image;
    }
}

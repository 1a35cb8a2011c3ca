package tfm.token;

import text.token.Token;

/**
 * Thrown by the formula parser when its input does not match the grammar.
 */
public class ParseException extends text.token.ParseException {
    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        super(currentToken, expectedTokenSequences, tokenImage);
    }
}

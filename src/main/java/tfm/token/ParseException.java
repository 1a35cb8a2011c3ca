package tfm.token;

import text.token.ParseException2;
import text.token.Token;

/**
 * Thrown by the formula parser when its input does not match the grammar.
 */
public class ParseException extends ParseException2 {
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

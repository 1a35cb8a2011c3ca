package tfm.error;

import java.io.IOException;

/**
 * This exception is to indicate about parse error.
 */
public class ParseIOException extends IOException {

    /**
     * @param message the detail message
     */
    public ParseIOException(String message) {
        // As an IOException, this passes through callers that only declare IOException.
        super(message);
    }
}

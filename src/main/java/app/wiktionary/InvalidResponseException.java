/*
 * Checked exception carrying a detail message and, through the second constructor, an underlying
 * cause.
 */
package app.wiktionary;

public class InvalidResponseException extends Exception {

    public InvalidResponseException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}

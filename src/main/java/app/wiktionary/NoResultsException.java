/*
 * Checked exception whose only constructor needs both a message and a cause.
 */
package app.wiktionary;

public class NoResultsException extends Exception {

    public NoResultsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}

package tfm.math;

/** A formula whose text cannot be read. */
public class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }
}

package tfm.math;

/** A calculation of a formula that cannot be done. */
public class ArithmeticException extends Exception {
    public ArithmeticException(String message) {
        super(message);
    }
}

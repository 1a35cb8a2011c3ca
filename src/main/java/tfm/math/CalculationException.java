package tfm.math;

/** A function or an operand of a formula that cannot be calculated. */
public class CalculationException extends ArithmeticException {
    public CalculationException(String message) {
        super(message);
    }
}

package tfm.math;

/**
 * Evaluates the text between a pair of brackets of a formula. Formula hands it the text of the
 * innermost pair (from the first ']' back to the '[' before it), which holds no bracket.
 */
public class FunctionTable {
    public String evaluate(String text) throws CalculationException {
        return new Arithmetic().evaluate(text);
    }
}

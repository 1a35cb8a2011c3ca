package tfm.math;

/**
 * Evaluates the text between a pair of brackets of a formula. Formula hands it the text of the
 * innermost pair (from the first ']' back to the '[' before it), which holds no bracket; text up
 * to a '[' in it would be given back in front of the value.
 */
public class FunctionTable {
    public String evaluate(String text) throws CalculationException {
        int open = text.lastIndexOf('[');
        String outer = text.substring(0, open + 1);
        String inner = text.substring(open + 1);
        return outer + new Arithmetic().evaluate(inner);
    }
}

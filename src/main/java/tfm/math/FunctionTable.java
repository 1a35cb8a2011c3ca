package tfm.math;

/**
 * Evaluates the text between a pair of brackets of a formula. Formula hands it the text from the
 * first '[' to the first ']'; when brackets nest, that text still holds the opening brackets of
 * the outer levels, which are given back in front of the value.
 */
public class FunctionTable {
    public String evaluate(String text) throws CalculationException {
        int open = text.lastIndexOf('[');
        String outer = text.substring(0, open + 1);
        String inner = text.substring(open + 1);
        return outer + new Arithmetic().evaluate(inner);
    }
}

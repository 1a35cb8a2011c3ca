/*
 * Wraps a Float or Double as a double; number stays 0.0 for any other value, and toString prints
 * it with Double.toString.
 */
package app.annotation.shape;

public class PdfReal extends PdfObject {

    double number;

    PdfReal(Object value) {
        super(value);
        if (value instanceof Float)
            number = (Float)value;
        else if (value instanceof Double)
            number = (Double)value;
    }

    @Override
    public String toString() { return Double.toString(number); }
}

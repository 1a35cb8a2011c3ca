/*
 * Wraps an Integer or Long as a long; number stays 0 for any other value, and toString prints it
 * in decimal.
 */
package app.annotation.shape;

public class PdfInteger extends PdfObject {

    long number;

    PdfInteger(Object value) {
        super(value);
        if (value instanceof Integer)
            number = (Integer)value;
        else if (value instanceof Long)
             number = (Long)value;
    }

    @Override
    public String toString() { return Long.toString(number); }
}

/*
 * Wraps a boolean value; flag stays false when the given value is not a Boolean.
 */
package app.annotation.shape;

public class PdfBoolean extends PdfObject {

    boolean flag;

    PdfBoolean(Object value) { super(value); if (value instanceof Boolean) flag = (Boolean)value; }

    boolean getFlag() { return flag; }

    @Override
    public String toString() { return flag == true ? "true" : "false"; }

}

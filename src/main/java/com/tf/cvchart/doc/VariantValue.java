package com.tf.cvchart.doc;

/**
 * A Variant data type
 *
 */
public class VariantValue {

    /** The value. */
    private Object value = null;

    /** The format id. */
    public short formatId = 0;

    /**
     * Creates a new instance of VariantValue.
     */
    public VariantValue() {
    }

    /**
     * Creates a new instance of VariantValue.
     * 
     * @param number
     *            the number
     * @param formatId
     *            the format id of <CODE>number</CODE>
     */
    public VariantValue(double number, short formatId) {
        // The value is either a Double or a String; a default instance holds neither, so isNumber
        // and isString are both false.
        value = new Double(number);
        this.formatId = formatId;
    }

    /**
     * Creates a new instance of VariantValue.
     * 
     * @param string
     *            string
     */
    public VariantValue(String string) {
        this(string, (short) 0);
    }

    /**
     * Creates a new instance of VariantValue.
     * 
     * @param string
     *            the string
     * @param formatId
     *            the format id of <CODE>string</CODE>
     */
    public VariantValue(String string, short formatId) {
        this.value = string;
        this.formatId = formatId;
    }

    /**
     * Gets the number.
     * 
     * @return the number
     */
    public double getNumber() {
        // Anything but a number reads as 0, including a string and an unset value.
        return isNumber() ? ((Double) value).doubleValue() : 0;
    }

    /**
     * Set the number
     * 
     * @param number
     */
    public void setNumber(double number) {
        this.value = new Double(number);
    }

    /**
     * Set the string
     * 
     * @param string
     */
    public void setString(String string) {
        this.value = string;
    }

    /**
     * Gets the string.
     * 
     * @return the string
     */
    public String getString() {
        return isString() ? (String) value : "";
    }

    /**
     * Whether the value is string
     * 
     * @return true if the value is a string , false otherwise
     */
    public boolean isString() {
        return value instanceof String;
    }

    /**
     * Clones this.
     * 
     * @return the cloned object
     */
    @Override
    public Object clone() {
        // Only the value is copied, so formatId stays 0 in the clone. An unset value comes back as
        // an empty string, since anything that is not a number takes the string branch.
        VariantValue rv = new VariantValue();
        if (isNumber()) {
            rv.setNumber(getNumber());
        } else {
            rv.setString(getString());
        }

        return rv;
    }

    /**
     * Whether the value is number
     * 
     * @return true if the value is a number , false otherwise
     */
    public boolean isNumber() {
        return value instanceof Double;
    }
}

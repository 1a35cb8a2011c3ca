package tfm.context;

/**
 * Holds one value, which may be null, and a flag. The flag defaults to false through the
 * one-argument constructor, and neither field changes after construction.
 */
public class Property {
    private Object value;
    private boolean flag;


    /**
     * Construct the property.
     *
     * @param value The value object.
     */
    public Property(Object value) {
        this(value, false);
    }

    /**
     * Construct the property.
     *
     * @param value The value object.
     * @param flag A flag of this property.
     */
    public Property(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    /**
     * It returns a value object.
     *
     * @return It returns a value object.
     */
    public Object getValue() {
        return value;
    }

    /**
     * It returns a flag.
     *
     * @return It returns a flag.
     */
    public boolean isFlag() {
        return flag;
    }
}

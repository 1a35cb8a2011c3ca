/*
 * Holds one typed value as a child element: the child's name gives the type and its "val"
 * attribute holds the value. Each typed getter looks up its own child name and converts the
 * attribute text, and returns null when nothing is stored there.
 */
package com.tf.show.doc.anim;

/**
 * A value of an animation: a boolean, integer, float, string or colour.
 */
public class CTTLAnimVariant extends DocElement {

    public CTTLAnimVariant() {
        this("val");
    }

    public CTTLAnimVariant(String name) {
        super(name);
    }

    /** A value of the variant's type. */
    public static class Value<T> {
        private final T value;

        Value(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * Returns null when no child of that name exists.
     */
    private Object val(String child) {
        DocElement e = getChildNode(child);
        return e != null ? e.getAttributeValue("val") : null;
    }

    public Value<Boolean> getBooleanValue() {
        Object v = val("boolVal");
        return v == null ? null : new Value<Boolean>(Boolean.valueOf(booleanOf(v)));
    }

    public Value<Integer> getIntegerValue() {
        Object v = val("intVal");
        // Trims first, so " 5 " reads as 5; text that is not a whole number throws
        // NumberFormatException.
        return v == null ? null : new Value<Integer>(Integer.valueOf(v.toString().trim()));
    }

    public Value<Float> getFloatValue() {
        Object v = val("fltVal");
        return v == null ? null : new Value<Float>(Float.valueOf(v.toString().trim()));
    }

    public Value<String> getStringValue() {
        Object v = val("strVal");
        return v == null ? null : new Value<String>(v.toString());
    }

    public CustomElement getColorValue() {
        return (CustomElement) getChildNode("clrVal");
    }

    /** Sets the value as the one child of its type. */
    public void setValue(String type, Object value) {
        // The type becomes the child's name, so setValue("fltVal", 0.5f) is read back by
        // getFloatValue.
        DocElement e = new DocElement(type);
        e.setAttributeValue("val", value);
        setChildNode(type, e);
    }
}

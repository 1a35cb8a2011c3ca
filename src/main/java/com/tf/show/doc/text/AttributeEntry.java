package com.tf.show.doc.text;

/**
 * A field of a text run: its kind (the record type of the binary format, e.g. 4087 date and
 * time, 4088 generic date, 4056 slide number) and a value (a format index, a GUID...).
 */
public class AttributeEntry {

    private final int key;

    private final Object value;

    public AttributeEntry(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    /** Same as {@link #getKey()}. */
    public int getOffset() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** The value as a number; -1 when it is none. */
    public int getIndex() {
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttributeEntry && ((AttributeEntry) obj).key == key
                && SimpleAttributeSet.equal(value, ((AttributeEntry) obj).value);
    }

    @Override
    public int hashCode() {
        return key;
    }
}

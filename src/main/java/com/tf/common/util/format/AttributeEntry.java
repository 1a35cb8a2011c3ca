/*
 * Pairs one text attribute with its value as a read-only Map.Entry, where equality and hashing use
 * both parts and a null value counts as equal only to another null value.
 */
package com.tf.common.util.format;

import java.text.AttributedCharacterIterator;
import java.util.Map;

// Immutable map entry pairing an attribute with its value
class AttributeEntry implements Map.Entry {
    private AttributedCharacterIterator.Attribute attribute;
    private Object value;

    AttributeEntry(AttributedCharacterIterator.Attribute attribute, Object value) {
        this.attribute = attribute;
        this.value = value;
    }

    public AttributedCharacterIterator.Attribute getAttribute() {
        return attribute;
    }

    public boolean equals(Object obj) {
        boolean r = false;
        if (obj instanceof AttributeEntry) {
            AttributeEntry other = (AttributeEntry)obj;
            // The attribute is dereferenced on both sides, so neither entry may hold a null
            // attribute.
            r = (other.attribute.equals(attribute) &&
                    (value == null ? (other.value == null) : (other.value.equals(value))));
        }
        return r;
    }

    public Object getKey() {
        return getAttribute();
    }

    public Object getValue() {
        return value;
    }

    public int hashCode() {
        int keyHash = attribute.hashCode();
        int valueHash = (value == null ? 0 : value.hashCode());
        // XOR of the key and value hashes follows the Map.Entry contract; for example, attribute
        // hash 6 with a null value gives 6 ^ 0 = 6.
        return keyHash ^ valueHash;
    }

    public Object setValue(Object value) {
        // Every call throws, so the value fixed at construction never changes.
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return attribute.toString() + "=" + value.toString();
    }
}

/*
 * Stores a start and an end index as the "st" and "end" attributes, and is named "pRg" by default.
 */
package com.tf.show.doc.anim;

/**
 * A range of indexes.
 */
public class CTIndexRange extends DocElement {

    public CTIndexRange() {
        this("pRg");
    }

    public CTIndexRange(String name) {
        super(name);
    }

    public void setStart(Long value) {
        setAttributeValue("st", value);
    }
    public void setEnd(Long value) {
        setAttributeValue("end", value);
    }
    /**
     * Passes 0 as the fallback argument to intValue, as getEnd does.
     */
    public int getStart() {
        return intValue("st", 0);
    }

    public int getEnd() {
        return intValue("end", 0);
    }
}

/*
 * Holds a floating table's ten int placement slots. The Integer setters route through set, which
 * ignores null, so an attribute that is absent leaves its slot untouched. The int setters, both
 * the named ones and the single-letter ones, always write their slot. Getters exist only for slots
 * 0 to 5.
 */
package com.tf.write.model.properties;

/**
 * Where a floating table sits. Int slots: 0 horizontal anchor, 1 vertical anchor, 2 horizontal
 * alignment, 3 vertical alignment, 4 x, 5 y, 6 left, 7 right, 8 top, 9 bottom distance from the
 * text.
 */
public class TablePositioningProperties extends Properties {

    @Override
    public int getIntKeySize() {
        return 10;
    }

    /**
     * A null value is skipped instead of being written as a number.
     */
    private void set(int slot, Integer value) {
        if (value != null) {
            put(slot, value.intValue());
        }
    }

    public int getHorzAnchor() {
        return ints[0];
    }

    public int getVertAnchor() {
        return ints[1];
    }

    public int getHorzAlign() {
        return ints[2];
    }

    public int getVertAlign() {
        return ints[3];
    }

    public int getHorzOffset() {
        return ints[4];
    }

    public int getVertOffset() {
        return ints[5];
    }

    /**
     * Writes slot 0 only when the value is non-null, leaving the current value otherwise.
     */
    public void setHorizontalAnchor(Integer value) {
        set(0, value);
    }

    public void setVerticalAnchor(Integer value) {
        set(1, value);
    }

    public void setHorizontalAlignment(Integer value) {
        set(2, value);
    }

    public void setVerticalAlignment(Integer value) {
        set(3, value);
    }

    public void setX(Integer value) {
        set(4, value);
    }

    public void setY(Integer value) {
        set(5, value);
    }

    /**
     * Takes a primitive int, so the value is always written.
     */
    public void setLeftFromText(int value) {
        put(6, value);
    }

    public void setRightFromText(int value) {
        put(7, value);
    }

    public void setTopFromText(int value) {
        put(8, value);
    }

    public void setBottomFromText(int value) {
        put(9, value);
    }

    /** Obfuscated setters of the slots, a() to j() for slots 0 to 9. */
    public void a(int v) {
        // The single-letter setters a to j write slots 0 to 9 in order, with no null check.
        put(0, v);
    }

    public void b(int v) {
        put(1, v);
    }

    public void c(int v) {
        put(2, v);
    }

    public void d(int v) {
        put(3, v);
    }

    public void e(int v) {
        put(4, v);
    }

    public void f(int v) {
        put(5, v);
    }

    public void g(int v) {
        put(6, v);
    }

    public void h(int v) {
        put(7, v);
    }

    public void i(int v) {
        put(8, v);
    }

    public void j(int v) {
        put(9, v);
    }
}

/*
 * Keeps a fixed-length array of BorderLine slots, sized by the subclass, read and written by side
 * index. Sides out of range read as null, and writes to them are dropped. Equality and hashing
 * compare the slot contents.
 */
package com.tf.write.model.struct;

/** A fixed set of border slots, indexed by side. */
public abstract class StyleValueGroup implements Cloneable {
    /**
     * createSlots runs while this class is being constructed, before a subclass's own fields are
     * set, so it must not rely on them.
     */
    private BorderLine[] slots = createSlots();

    protected abstract BorderLine[] createSlots();

    public BorderLine[] getSlots() {
        return slots;
    }

    public BorderLine[] getBorders() {
        return slots;
    }

    public BorderLine getBorder(int side) {
        return side >= 0 && side < slots.length ? slots[side] : null;
    }

    public BorderLine getBorderLine(int side) {
        return getBorder(side);
    }

    public void setBorder(int side, BorderLine line) {
        if (side >= 0 && side < slots.length) {
            slots[side] = line;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && java.util.Arrays.equals(slots, ((StyleValueGroup) o).slots);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(slots);
    }

    @Override
    public StyleValueGroup clone() {
        try {
            StyleValueGroup copy = (StyleValueGroup) super.clone();
            // Only the array is copied, so the original and the copy share the same BorderLine
            // objects.
            copy.slots = slots.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}

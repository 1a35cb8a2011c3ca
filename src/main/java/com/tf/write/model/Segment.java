/*
 * Exposes count characters of a shared char array, starting at offset, as a CharSequence and as a
 * simple forward iterator; nothing is copied until subSequence or toString builds a String.
 */
package com.tf.write.model;

/** A window onto a character array, read without copying: array, offset and count. */
public class Segment implements CharSequence {
    public char[] array;
    public int offset;
    public int count;
    private int pos;

    public Segment() {
        this(null, 0, 0);
    }

    public Segment(char[] array, int offset, int count) {
        this.array = array;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public char charAt(int index) {
        // Indexes are relative to offset: with offset 5, charAt(2) reads array[7].
        return array[offset + index];
    }

    @Override
    public int length() {
        return count;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new String(array, offset + start, end - start);
    }

    public int getBeginIndex() {
        return offset;
    }

    public int getEndIndex() {
        return offset + count;
    }

    /** The first character, or '\uffff' when empty; the iteration methods follow CharacterIterator. */
    public char first() {
        // pos is the iterator's cursor, absolute in array: first resets it, next advances it, and
        // current reads it, giving the end marker once pos reaches offset + count.
        pos = offset;
        return count > 0 ? array[pos] : '\uffff';
    }

    public char current() {
        return pos < offset + count ? array[pos] : '\uffff';
    }

    public char next() {
        pos++;
        return current();
    }

    @Override
    public String toString() {
        return array != null ? new String(array, offset, count) : "";
    }
}

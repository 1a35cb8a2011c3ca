package com.tf.show.doc.text;

/**
 * A window onto a character array, filled by the story's getText without copying.
 */
public class Segment implements CharSequence {

    public char[] array;

    public int offset;

    public int count;

    public Segment() {
    }

    @Override
    public int length() {
        return count;
    }

    @Override
    public char charAt(int index) {
        return array[offset + index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new String(array, offset + start, end - start);
    }

    @Override
    public String toString() {
        return array == null ? "" : new String(array, offset, count);
    }
}

/*
 * Wraps a timing value as a long, or marks it as indefinite with the number held at 0; toString
 * writes either form back as text.
 */
package com.tf.show.doc.anim;

/**
 * A time of the timing model in milliseconds (or a count), or "indefinite".
 */
public class AnimTime {

    private final long value;

    private final boolean indefinite;

    public AnimTime(long value) {
        this.value = value;
        this.indefinite = false;
    }

    /** A number, or "indefinite". */
    public AnimTime(String text) {
        // Null counts as indefinite too, and the keyword match ignores case and surrounding
        // spaces.
        boolean inf = text == null || text.trim().equalsIgnoreCase("indefinite");
        long v = 0;
        if (!inf) {
            // Parsing as a double accepts "2.5", and the cast truncates toward zero to give 2;
            // non-numeric text throws NumberFormatException.
            v = (long) Double.parseDouble(text.trim());
        }
        this.value = v;
        this.indefinite = inf;
    }

    public static AnimTime valueOf(long value) {
        return new AnimTime(value);
    }

    public static AnimTime valueOf(String text) {
        return new AnimTime(text);
    }

    public boolean isIndefinite() {
        return indefinite;
    }

    public long value() {
        return value;
    }

    @Override
    public String toString() {
        return indefinite ? "indefinite" : String.valueOf(value);
    }
}

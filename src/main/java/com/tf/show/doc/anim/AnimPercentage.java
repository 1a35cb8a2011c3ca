package com.tf.show.doc.anim;

/**
 * A percentage of the timing model, kept in 1000ths of a percent (100000 is 100%).
 */
public class AnimPercentage {

    private final int permillicent;

    private AnimPercentage(int permillicent) {
        this.permillicent = permillicent;
    }

    /** From a fraction: 1.0 is 100%. */
    public static AnimPercentage valueOf(float fraction) {
        return new AnimPercentage(Math.round(fraction * 100000f));
    }

    /** From the XML value: 1000ths of a percent, or a number followed by "%". */
    public static AnimPercentage parse(String text) {
        String s = text.trim();
        if (s.endsWith("%")) {
            return new AnimPercentage(Math.round(Float.parseFloat(s.substring(0, s.length() - 1)) * 1000f));
        }
        return new AnimPercentage((int) Double.parseDouble(s));
    }

    public int permillicent() {
        return permillicent;
    }

    /** As a fraction: 1.0 is 100%. */
    public float percent() {
        return permillicent / 100000f;
    }

    @Override
    public String toString() {
        return String.valueOf(permillicent);
    }
}

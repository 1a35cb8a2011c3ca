package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ColorSchemeAtom extends MAtom {

    public ColorSchemeAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ColorSchemeAtom(MHeader header) {
        super(header);
    }

    private final long[] colors = new long[8];

    /** A scheme of the eight colours given, as the records store them. */
    public ColorSchemeAtom(long[] colors) {
        this();
        System.arraycopy(colors, 0, this.colors, 0, Math.min(8, colors.length));
    }

    /** Sets the scheme's colour at the index (0 to 7), as the record stores it. */
    public void setColor(int index, long color) {
        colors[index] = color;
    }

    public long getColor(int index) {
        return colors[index];
    }
}

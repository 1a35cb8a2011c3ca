package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/** The line spacing of a paragraph (LSPD): dyaLine and fMultLinespace, two 16-bit values. */
public class LineSpacing {
    private int dyaLine = 240;
    private int fMultiLinespace = 1;

    public void read(ByteArrayReader r, int offset) {
        dyaLine = r.readShort(offset);
        fMultiLinespace = r.readShort(offset + 2);
    }

    public int getDyaLine() {
        return dyaLine;
    }

    public int getFMultiLinespace() {
        return fMultiLinespace;
    }

    /** a multiple of single spacing (240 is single); otherwise an exact or at-least height */
    public boolean isAuto() {
        return fMultiLinespace == 1;
    }

    public Object copy() {
        LineSpacing c = new LineSpacing();
        c.dyaLine = dyaLine;
        c.fMultiLinespace = fMultiLinespace;
        return c;
    }
}

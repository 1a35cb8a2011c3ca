/*
 * Holds one font's metrics, style and identity as public fields on an atom record.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class FontAtom extends MAtom {

    public FontAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public FontAtom(MHeader header) {
        super(header);
    }
    public int ascent;
    public int charset;
    public int descent;
    public int family;
    public int id;
    /**
     * Allocated as ten zero bytes, so it is non-null before anything assigns it.
     */
    public byte[] panose = new byte[10];
    public int style;
    public int weight;
}

package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A font of the font collection (4023): its face name, 32 UTF-16 characters ending at the first
 * null, followed by the character set and flags.
 */
public class FontEntityAtom extends MAtom {

    public String faceName;

    public FontEntityAtom(MHeader header) {
        super(header);
    }

    /** Reads the face name from the atom's data. */
    public void parse() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; data != null && i + 1 < Math.min(64, data.length); i += 2) {
            char c = (char) readUInt2(i);
            if (c == 0) {
                break;
            }
            name.append(c);
        }
        faceName = name.toString();
    }
}

/*
 * An atom whose public text field carries a string; ProgBinaryTag checks it for the "___PPT"
 * program name.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class CString extends MAtom {

    public CString() {
        this(new MHeader(0, 0, 0L));
    }

    public CString(MHeader header) {
        super(header);
    }
    public String text;
}

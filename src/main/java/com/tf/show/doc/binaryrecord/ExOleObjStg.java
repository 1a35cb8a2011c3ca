/*
 * An atom for a stored OLE object, built from a header; setData takes the decompressed size
 * together with the partial binary.
 */
package com.tf.show.doc.binaryrecord;

import office.docio.PartialBinary;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExOleObjStg extends MAtom {

    public ExOleObjStg() {
        this(new MHeader(0, 0, 0L));
    }

    public ExOleObjStg(MHeader header) {
        super(header);
    }

    public void setData(int decompressedSize, PartialBinary data) {
    }
}

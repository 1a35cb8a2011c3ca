/*
 * An atom whose public objectId names an external object; ShowClientData keeps it as the object a
 * shape shows.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExObjRefAtom extends MAtom {

    public ExObjRefAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExObjRefAtom(MHeader header) {
        super(header);
    }
    public int objectId;
}

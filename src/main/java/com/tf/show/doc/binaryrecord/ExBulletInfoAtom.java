/*
 * An atom for extended bullet info that carries only the header it is built with.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExBulletInfoAtom extends MAtom {

    public ExBulletInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExBulletInfoAtom(MHeader header) {
        super(header);
    }
}

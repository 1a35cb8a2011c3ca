/*
 * An atom whose objectId and type BinaryTagData.hasExBullet matches against a slide index and text
 * type to find bullet properties.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class OEExInfoAtom extends MAtom {

    public OEExInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public OEExInfoAtom(MHeader header) {
        super(header);
    }
    public int objectId;
    public int type;
}

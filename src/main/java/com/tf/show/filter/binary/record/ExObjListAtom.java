/*
 * An atom record with one public int seedId, zero until assigned; nothing here advances or checks
 * it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExObjListAtom extends MAtom {

    public ExObjListAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExObjListAtom(MHeader header) {
        super(header);
    }
    public int seedId;
}

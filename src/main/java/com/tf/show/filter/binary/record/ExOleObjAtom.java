/*
 * An atom record of public fields, seven int and one long, each zero until assigned elsewhere;
 * this class neither fills them from the header nor checks their values.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExOleObjAtom extends MAtom {

    public ExOleObjAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExOleObjAtom(MHeader header) {
        super(header);
    }
    public long drawAspect;
    public int flags;
    public int objectId;
    public int persistId;
    public int reserved;
    public int storageId;
    public int subType;
    public int type;
}

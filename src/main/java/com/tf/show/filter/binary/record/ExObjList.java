/*
 * A container record, not an atom, with no members beyond MContainer's; both constructors only
 * pass a header up.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class ExObjList extends MContainer {

    public ExObjList() {
        this(new MHeader(0, 0, 0L));
    }

    public ExObjList(MHeader header) {
        super(header);
    }
}

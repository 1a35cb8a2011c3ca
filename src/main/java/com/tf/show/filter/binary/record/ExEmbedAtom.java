/*
 * An atom record of five public int fields, each zero until assigned; the class itself reads and
 * writes none of them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExEmbedAtom extends MAtom {

    public ExEmbedAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExEmbedAtom(MHeader header) {
        super(header);
    }
    public int cantLockServer;
    public int followColorScheme;
    public int isTable;
    public int noSizeToServer;
    public int unused;
}

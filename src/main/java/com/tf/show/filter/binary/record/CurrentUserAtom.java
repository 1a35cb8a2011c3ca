/*
 * An atom record whose public fields are filled from outside, since no code here sets them, so
 * each starts at zero.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class CurrentUserAtom extends MAtom {

    public CurrentUserAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public CurrentUserAtom(MHeader header) {
        super(header);
    }
    public int docFileVersion;
    public int headerToken;
    public int lenUserName;
    public int majorVersion;
    public int minorVersion;
    /**
     * Only offsetToCurrentEdit and size are long; every other field is an int.
     */
    public long offsetToCurrentEdit;
    public long size;
    public int unused;
    public int userNameLength;
}

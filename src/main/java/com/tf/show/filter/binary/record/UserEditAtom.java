/*
 * Atom of edit bookkeeping, with ids for the last slide and view, a document persist id and seed,
 * two offsets, and a version, all as public fields.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class UserEditAtom extends MAtom {

    public UserEditAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public UserEditAtom(MHeader header) {
        super(header);
    }
    public long docPersistId;
    public int lastSlideId;
    public int lastView;
    public long offsetLastEdit;
    public long offsetPersistDirectory;
    public long persistIdSeed;
    public long version;
}

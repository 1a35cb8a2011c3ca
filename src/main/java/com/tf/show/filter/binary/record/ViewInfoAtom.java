/*
 * Atom of view state, with current and previous scales and an origin and view size as plain
 * holders that stay null until assigned, plus three ints.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ViewInfoAtom extends MAtom {

    public ViewInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ViewInfoAtom(MHeader header) {
        super(header);
    }
    public GScalingAtom currentScale;
    public int draftMode;
    public PointAtom origin;
    public GScalingAtom previousScale;
    public int unused;
    public int varScale;
    public PointAtom viewSize;
}

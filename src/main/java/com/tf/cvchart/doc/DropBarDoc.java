/*
 * Holds an up or down bar's record with line and area formats created at their defaults, plus an
 * optional fill effect. clone copies all four and leaves fillEffect null when the source has none.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.DropBarRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * The DropBar block: the up or down bars of a line chart group.
 */
public class DropBarDoc extends NodeDoc {

    public DropBarRec dropBarRec = new DropBarRec();
    public LineFormatRec lineFormat = new LineFormatRec();
    public AreaFormatRec areaFormat = new AreaFormatRec();
    public FillEffectFormat fillEffect;

    public DropBarDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    @Override
    public Object clone() {
        DropBarDoc copy = (DropBarDoc) super.clone();
        copy.dropBarRec = (DropBarRec) copyOf(dropBarRec);
        copy.lineFormat = (LineFormatRec) copyOf(lineFormat);
        copy.areaFormat = (AreaFormatRec) copyOf(areaFormat);
        copy.fillEffect = (FillEffectFormat) copyOf(fillEffect);
        return copy;
    }
}

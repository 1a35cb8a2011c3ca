package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * A CrtLine record with its LineFormat: drop lines (0), high-low lines (1), series lines (2) or
 * leader lines (3).
 */
public class ChartLineDoc extends Node {

    public short type;
    public LineFormatRec lineFormat;

    public ChartLineDoc(short type) {
        this(type, new LineFormatRec());
    }

    public ChartLineDoc(short type, LineFormatRec lineFormat) {
        this.type = type;
        this.lineFormat = lineFormat;
    }

    @Override
    public Object clone() {
        ChartLineDoc copy = (ChartLineDoc) super.clone();
        copy.lineFormat = lineFormat == null ? null : (LineFormatRec) lineFormat.clone();
        return copy;
    }
}

package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * An AxisLine record with its LineFormat: the axis line (0), the major (1) or minor (2) gridlines,
 * or the walls and floor (3, with an area).
 */
public class AxisLineDoc extends Node {

    public short lineType;
    public LineFormatRec lineFormat;

    public AxisLineDoc(short lineType) {
        this(lineType, new LineFormatRec());
    }

    public AxisLineDoc(short lineType, LineFormatRec lineFormat) {
        this.lineType = lineType;
        this.lineFormat = lineFormat;
    }

    /** Shows or hides the line. */
    public void setVisible(boolean visible) {
        if (lineFormat == null) {
            lineFormat = new LineFormatRec();
        }
        lineFormat.setVisible(visible);
    }

    @Override
    public Object clone() {
        AxisLineDoc copy = (AxisLineDoc) super.clone();
        copy.lineFormat = lineFormat == null ? null : (LineFormatRec) lineFormat.clone();
        return copy;
    }
}

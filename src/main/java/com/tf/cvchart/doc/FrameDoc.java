/*
 * Holds a frame's record with its border as a line format and its fill as an area format, plus
 * optional fill effect and picture records. createDefault builds one that draws neither border nor
 * fill, and clone copies each record.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;

/**
 * The Frame block: the border and fill of the chart area, the plot area, a legend or a text.
 */
public class FrameDoc extends NodeDoc {

    public FrameRec frameRec = new FrameRec();
    public LineFormatRec lineFormat = new LineFormatRec();
    public AreaFormatRec areaFormat = new AreaFormatRec();
    public FillEffectFormat fillEffect;
    public PICFRec picf;

    public FrameDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    /**
     * Stores the given records themselves rather than copies, so later changes made through the
     * caller's references show in this frame; fillEffect and picf start null.
     */
    public FrameDoc(ChartDoc chartDoc, FrameRec frameRec, LineFormatRec lineFormat, AreaFormatRec areaFormat) {
        super(chartDoc);
        this.frameRec = frameRec;
        this.lineFormat = lineFormat;
        this.areaFormat = areaFormat;
    }

    /**
     * A frame with no border and no fill.
     */
    public static FrameDoc createDefault(ChartDoc chartDoc) {
        FrameDoc frame = new FrameDoc(chartDoc);
        frame.lineFormat.setVisible(false);
        frame.areaFormat.auto = false;
        // Pattern 0 is no fill in AreaFormatRec, whose default pattern 1 would give a solid fill
        // of its default foreground 0xFFFFFF.
        frame.areaFormat.pattern = 0;
        return frame;
    }

    @Override
    public Object clone() {
        FrameDoc copy = (FrameDoc) super.clone();
        copy.frameRec = (FrameRec) copyOf(frameRec);
        copy.lineFormat = (LineFormatRec) copyOf(lineFormat);
        copy.areaFormat = (AreaFormatRec) copyOf(areaFormat);
        copy.fillEffect = (FillEffectFormat) copyOf(fillEffect);
        copy.picf = (PICFRec) copyOf(picf);
        return copy;
    }
}

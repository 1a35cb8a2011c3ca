/*
 * Holds a legend's record, a position record, an optional frame and a text block that the
 * constructor creates. getFontx reads the legend font from that text block.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.PosRec;

/**
 * The Legend block: its position, frame and text format.
 */
public class LegendDoc extends NodeDoc {

    public LegendRec legendRec = new LegendRec();
    public PosRec pos = new PosRec((short) 5, (short) 2);
    public FrameDoc frame;
    public TextDoc text;

    public LegendDoc(ChartDoc chartDoc) {
        super(chartDoc);
        text = new TextDoc(chartDoc);
    }

    /** The font of the legend's text, or null. */
    public FontxRec getFontx() {
        // Null both when text was set to null and when the text has no fontx record yet, which
        // holds for the text the constructor creates.
        return text == null ? null : text.fontx;
    }

    @Override
    public Object clone() {
        LegendDoc copy = (LegendDoc) super.clone();
        copy.legendRec = (LegendRec) copyOf(legendRec);
        copy.pos = (PosRec) copyOf(pos);
        copy.frame = (FrameDoc) copyOf(frame);
        copy.text = (TextDoc) copyOf(text);
        return copy;
    }
}

/*
 * Holds a legend entry's own record, whose pointIndex SeriesDoc.getLegendException matches (-1 for
 * the whole series), and an optional text block; clone copies both.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendExceptionRec;

/**
 * The LegendException block: a legend entry with its own state and text.
 */
public class LegendExceptionDoc extends NodeDoc {

    public LegendExceptionRec legendExceptionRec = new LegendExceptionRec();
    public TextDoc text;

    public LegendExceptionDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    @Override
    public Object clone() {
        LegendExceptionDoc copy = (LegendExceptionDoc) super.clone();
        copy.legendExceptionRec = (LegendExceptionRec) copyOf(legendExceptionRec);
        copy.text = (TextDoc) copyOf(text);
        return copy;
    }
}

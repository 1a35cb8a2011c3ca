/*
 * An axis extension holds one DataLabel, one SecondEnd and one CategoryAxisAuto record, together
 * with a list of SecondBegin records. These are read back by index in the order they were added.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;

import java.util.ArrayList;

/**
 * The future records of a category axis (automatic date settings).
 */
public class AxisExtDoc extends NodeDoc {

    public DataLabelRec dataLabelRec;
    public SecondEndRec secondEnd;
    public CategoryAxisAutoRec categoryAxisAuto;
    private ArrayList secondBegins = new ArrayList();

    public AxisExtDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    public void addSecondBegin(SecondBeginRec rec) {
        secondBegins.add(rec);
    }

    public SecondBeginRec getSecondBegin(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return (SecondBeginRec) secondBegins.get(index);
    }

    @Override
    public Object clone() {
        AxisExtDoc copy = (AxisExtDoc) super.clone();
        // The copy gets its own list, but the SecondBegin records in it are the same objects as in
        // the original.
        copy.secondBegins = new ArrayList(secondBegins);
        return copy;
    }
}

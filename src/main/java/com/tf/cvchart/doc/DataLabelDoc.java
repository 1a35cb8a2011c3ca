/*
 * Holds a data label's own record, optional wrapper, option, text, default text and gel frame
 * blocks, and an ordered list of SecondBegin records. addSecondBegin appends to that list, and the
 * records are read back by position.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.GelFrameRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;

import java.util.ArrayList;

/**
 * The extended data label block of future records: what a data label shows, with the text and
 * frame records it wraps.
 */
public class DataLabelDoc extends NodeDoc {

    public DataLabelRec dataLabelRec = new DataLabelRec();
    public WrapperParentRec wrapperParent;
    public WrapperBeginRec wrapperBegin;
    public WrapperEndRec wrapperEnd;
    public DataLabelOptionRec option;
    public TextDoc text;
    public DefaultTextDoc defaultText;
    public GelFrameRec gelFrame;
    /**
     * Untyped list of SecondBeginRec, so getSecondBegin casts each element; an index outside 0 to
     * getSecondBeginCount() - 1 throws IndexOutOfBoundsException.
     */
    private ArrayList secondBegins = new ArrayList();

    public DataLabelDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    public void addSecondBegin(SecondBeginRec rec) {
        secondBegins.add(rec);
    }

    public SecondBeginRec getSecondBegin(int index) {
        return (SecondBeginRec) secondBegins.get(index);
    }

    public int getSecondBeginCount() {
        return secondBegins.size();
    }

    @Override
    public Object clone() {
        DataLabelDoc copy = (DataLabelDoc) super.clone();
        copy.dataLabelRec = (DataLabelRec) copyOf(dataLabelRec);
        copy.wrapperParent = (WrapperParentRec) copyOf(wrapperParent);
        copy.wrapperBegin = (WrapperBeginRec) copyOf(wrapperBegin);
        copy.wrapperEnd = (WrapperEndRec) copyOf(wrapperEnd);
        copy.option = (DataLabelOptionRec) copyOf(option);
        copy.text = (TextDoc) copyOf(text);
        copy.defaultText = (DefaultTextDoc) copyOf(defaultText);
        copy.gelFrame = (GelFrameRec) copyOf(gelFrame);
        // The copy gets its own list, but its entries are the same SecondBeginRec objects as the
        // original's, while every other field is cloned.
        copy.secondBegins = new ArrayList(secondBegins);
        return copy;
    }
}

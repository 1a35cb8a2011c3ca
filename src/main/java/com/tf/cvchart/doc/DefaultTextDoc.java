/*
 * Pairs a DefaultText record with the text block it formats, and copy moves both into another
 * chart document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DefaultTextRec;

/**
 * The DefaultText block: the default format of a kind of texts (see DefaultTextRec).
 */
public class DefaultTextDoc extends NodeDoc {

    public DefaultTextRec defaultTextRec;
    public TextDoc text;

    public DefaultTextDoc(ChartDoc chartDoc) {
        this(chartDoc, new DefaultTextRec(), new TextDoc(chartDoc));
    }

    public DefaultTextDoc(ChartDoc chartDoc, DefaultTextRec defaultTextRec, TextDoc text) {
        super(chartDoc);
        this.defaultTextRec = defaultTextRec;
        this.text = text;
    }

    @Override
    public NodeDoc copy(ChartDoc target) {
        DefaultTextDoc copy = (DefaultTextDoc) super.copy(target);
        // super.copy clones this block, and clone clones text, but the cloned text still points at
        // the source document, so it is retargeted here. The null check covers a text given as
        // null to the second constructor.
        if (copy.text != null) {
            copy.text.chartDoc = target;
        }
        return copy;
    }

    @Override
    public Object clone() {
        DefaultTextDoc copy = (DefaultTextDoc) super.clone();
        copy.defaultTextRec = (DefaultTextRec) copyOf(defaultTextRec);
        copy.text = (TextDoc) copyOf(text);
        return copy;
    }
}

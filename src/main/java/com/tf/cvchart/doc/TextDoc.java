package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;

import app.model.ShortTriple;

/**
 * The Text block: a title, an axis title, a data label or a free text, with what it is attached
 * to, its frame, font, position and literal text or reference.
 */
public class TextDoc extends NodeDoc {

    public TextRec textRec;
    public PosRec pos;
    public AIRec ai;
    public ObjectLinkRec objectLink;
    public FrameDoc frame;
    public FontxRec fontx;
    public DataLabelDoc dataLabel;
    /** the font runs: character offset and font index */
    public ShortTriple[] alRuns;
    private SeriesTextRec seriesText;

    public TextDoc(ChartDoc chartDoc) {
        this(chartDoc, new TextRec());
    }

    public TextDoc(ChartDoc chartDoc, TextRec textRec) {
        this(chartDoc, textRec, new PosRec(), new AIRec((byte) 0));
    }

    public TextDoc(ChartDoc chartDoc, TextRec textRec, PosRec pos, AIRec ai) {
        super(chartDoc);
        this.textRec = textRec;
        this.pos = pos;
        this.ai = ai;
    }

    public SeriesTextRec getSeriesText() {
        return seriesText;
    }

    public void setSeriesText(SeriesTextRec seriesText) {
        this.seriesText = seriesText;
    }

    /** The literal text, or null when the text has none. */
    public String getText() {
        return seriesText == null ? null : seriesText.getText();
    }

    @Override
    public Object clone() {
        TextDoc copy = (TextDoc) super.clone();
        copy.textRec = (TextRec) copyOf(textRec);
        copy.pos = (PosRec) copyOf(pos);
        copy.ai = (AIRec) copyOf(ai);
        copy.objectLink = (ObjectLinkRec) copyOf(objectLink);
        copy.frame = (FrameDoc) copyOf(frame);
        copy.fontx = (FontxRec) copyOf(fontx);
        copy.dataLabel = (DataLabelDoc) copyOf(dataLabel);
        copy.seriesText = (SeriesTextRec) copyOf(seriesText);
        return copy;
    }
}

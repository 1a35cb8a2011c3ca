/*
 * Groups the records that format a whole series or one point. A DataFormat record says which point
 * and series; optional line, area, marker, pie, series, fill effect and picture records hold the
 * format. An extra record and an attached label complete the block. Only the DataFormat record is
 * changed through setters here. clone copies every record, so an edited copy leaves the source
 * alone.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

/**
 * The DataFormat block: the format of a series (point -1) or of one of its points.
 */
public class DataFormatDoc extends NodeDoc {

    /**
     * Private and always created, so getDataFormatRec never returns null; SeriesDoc.getDataFormat
     * compares its point number, -1 by default, with the requested point.
     */
    private DataFormatRec dataFormatRec = new DataFormatRec();
    public LineFormatRec lineFormat;
    public AreaFormatRec areaFormat;
    public MarkerFormatRec markerFormat;
    public PieFormatRec pieFormat;
    public SerFmtRec serFmt;
    public FillEffectFormat fillEffect;
    public PICFRec picf;
    /**
     * Created empty, unlike the other format records, which stay null until assigned; copyOf in
     * clone keeps those nulls in the copy.
     */
    public ExtraRec extra = new ExtraRec();
    private AttachedLabelRec attachedLabel;

    public DataFormatDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    public DataFormatRec getDataFormatRec() {
        return dataFormatRec;
    }

    /**
     * Writes seriesOrder, which SeriesDoc.getOrder reads as the series' drawing order when this
     * block is its seriesFormat.
     */
    public void setSeriesNumber(short number) {
        dataFormatRec.seriesOrder = number;
    }

    public void setSeriesIndex(short index) {
        dataFormatRec.seriesIndex = index;
    }

    /** Whether this format's series or point has a shadow (its SerFmt record's shadow flag). */
    public boolean isVisible() {
        return serFmt != null && serFmt.isShadow();
    }

    public AttachedLabelRec getAttachedLabel() {
        return attachedLabel;
    }

    public void setAttachedLabel(AttachedLabelRec label) {
        attachedLabel = label;
    }

    @Override
    public Object clone() {
        DataFormatDoc copy = (DataFormatDoc) super.clone();
        copy.dataFormatRec = (DataFormatRec) copyOf(dataFormatRec);
        copy.lineFormat = (LineFormatRec) copyOf(lineFormat);
        copy.areaFormat = (AreaFormatRec) copyOf(areaFormat);
        copy.markerFormat = (MarkerFormatRec) copyOf(markerFormat);
        copy.pieFormat = (PieFormatRec) copyOf(pieFormat);
        copy.serFmt = (SerFmtRec) copyOf(serFmt);
        copy.fillEffect = (FillEffectFormat) copyOf(fillEffect);
        copy.picf = (PICFRec) copyOf(picf);
        copy.extra = (ExtraRec) copyOf(extra);
        copy.attachedLabel = (AttachedLabelRec) copyOf(attachedLabel);
        return copy;
    }
}

package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;

import java.util.ArrayList;

/**
 * The Series block: where a series' name, values, categories and bubble sizes come from, its
 * format and its points' formats, and for a trendline or error bar series, its parent.
 */
public class SeriesDoc extends NodeDoc {

    public SeriesRec seriesRec = new SeriesRec();
    public AIRec titleLink = new AIRec((byte) 0);
    public AIRec valuesLink = new AIRec((byte) 1);
    public AIRec categoriesLink = new AIRec((byte) 2);
    public AIRec bubbleSizesLink = new AIRec((byte) 3);
    public SeriesTextRec seriesText;
    /** the format of the whole series */
    public DataFormatDoc seriesFormat;
    /** the formats of single points */
    public ArrayList dataFormats = new ArrayList();
    public SerParentRec serParent;
    public SerAuxTrendRec trend;
    public SerAuxErrBarRec errorBar;
    private SerToCrtRec serToCrt = new SerToCrtRec();
    private ArrayList legendExceptions = new ArrayList();

    public SeriesDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    public void addDataFormat(DataFormatDoc format) {
        dataFormats.add(format);
    }

    /** The format of the given point, or null when the point has none of its own. */
    public DataFormatDoc getDataFormat(int point) {
        for (int i = 0; i < dataFormats.size(); i++) {
            DataFormatDoc format = (DataFormatDoc) dataFormats.get(i);
            if (format.getDataFormatRec().getPointNumber() == point) {
                return format;
            }
        }
        return null;
    }

    public SerToCrtRec getSerToCrt() {
        return serToCrt;
    }

    public void setSerToCrt(SerToCrtRec rec) {
        serToCrt = rec;
    }

    public void addLegendException(LegendExceptionDoc doc) {
        legendExceptions.add(doc);
    }

    public ArrayList getLegendExceptions() {
        return legendExceptions;
    }

    public int getLegendExceptionCount() {
        return legendExceptions.size();
    }

    /** The legend exception of a point (-1 for the whole series), or null. */
    public LegendExceptionDoc getLegendException(int point) {
        for (int i = 0; i < legendExceptions.size(); i++) {
            LegendExceptionDoc doc = (LegendExceptionDoc) legendExceptions.get(i);
            if (doc.legendExceptionRec.pointIndex == (short) point) {
                return doc;
            }
        }
        return null;
    }

    /** The drawing order of the series in its chart group. */
    public int getOrder() {
        return seriesFormat == null ? 0 : seriesFormat.getDataFormatRec().seriesOrder;
    }

    /** The position of the series among the chart's series. */
    public int getIndex() {
        return chartDoc.indexOf(this);
    }

    /** The chart type group that draws the series. */
    public int getChartFormatIndex() {
        return serToCrt.chartGroupIndex;
    }

    /** The number of values of the series. */
    public int getPointCount() {
        return seriesRec.valueCount;
    }

    /** The 1-based index of the series a trendline or error bar belongs to, or 0. */
    public int getParentIndex() {
        return serParent == null ? 0 : serParent.parentIndex;
    }

    @Override
    public Object clone() {
        SeriesDoc copy = (SeriesDoc) super.clone();
        copy.seriesRec = (SeriesRec) copyOf(seriesRec);
        copy.titleLink = (AIRec) copyOf(titleLink);
        copy.valuesLink = (AIRec) copyOf(valuesLink);
        copy.categoriesLink = (AIRec) copyOf(categoriesLink);
        copy.bubbleSizesLink = (AIRec) copyOf(bubbleSizesLink);
        copy.seriesText = (SeriesTextRec) copyOf(seriesText);
        copy.seriesFormat = (DataFormatDoc) copyOf(seriesFormat);
        copy.dataFormats = new ArrayList();
        for (int i = 0; i < dataFormats.size(); i++) {
            copy.dataFormats.add(((DataFormatDoc) dataFormats.get(i)).clone());
        }
        copy.serParent = (SerParentRec) copyOf(serParent);
        copy.trend = (SerAuxTrendRec) copyOf(trend);
        copy.errorBar = (SerAuxErrBarRec) copyOf(errorBar);
        copy.serToCrt = (SerToCrtRec) copyOf(serToCrt);
        copy.legendExceptions = new ArrayList();
        for (int i = 0; i < legendExceptions.size(); i++) {
            copy.legendExceptions.add(copyOf((LegendExceptionDoc) legendExceptions.get(i)));
        }
        return copy;
    }
}

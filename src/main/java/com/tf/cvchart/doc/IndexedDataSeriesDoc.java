package com.tf.cvchart.doc;

/**
 * A series of a chart with the index it is drawn under: the nodes of the chart view keep one for
 * each series (or point) they show.
 */
public class IndexedDataSeriesDoc extends Node {

    private final ChartDoc chartDoc;
    private final int index;
    private final SeriesDoc series;

    public IndexedDataSeriesDoc(ChartDoc chartDoc, int index, SeriesDoc series) {
        this.chartDoc = chartDoc;
        this.index = index;
        this.series = series;
    }

    public ChartDoc getChartDoc() {
        return chartDoc;
    }

    public SeriesDoc getSeriesDoc() {
        return series;
    }

    /** The index the series is drawn under. */
    public int getSeriesIndex() {
        return index;
    }

    /** The index of the series in the chart's list of series. */
    public int getDocIndex() {
        return chartDoc.indexOf(series);
    }
}

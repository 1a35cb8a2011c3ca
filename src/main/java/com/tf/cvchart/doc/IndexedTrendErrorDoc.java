package com.tf.cvchart.doc;

/**
 * A trend line or error bar series of a chart, with the index of the series it belongs to (as the
 * view draws it) and its own index among that series' trend lines or error bars.
 */
public class IndexedTrendErrorDoc extends Node {

    private final ChartDoc chartDoc;
    private final int seriesIndex;
    private final int index;
    private final SeriesDoc series;

    public IndexedTrendErrorDoc(ChartDoc chartDoc, int seriesIndex, int index, SeriesDoc series) {
        this.chartDoc = chartDoc;
        this.seriesIndex = seriesIndex;
        this.index = index;
        this.series = series;
    }

    public ChartDoc getChartDoc() {
        return chartDoc;
    }

    public SeriesDoc getSeriesDoc() {
        return series;
    }

    /** The index of the series that the trend line or error bar belongs to. */
    public int getSeriesIndex() {
        return seriesIndex;
    }

    /** The index among the series' trend lines or error bars. */
    public int getIndex() {
        return index;
    }
}

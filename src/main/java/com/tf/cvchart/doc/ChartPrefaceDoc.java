/*
 * Holds the chart, scale and plot growth records that come before a chart's series, each created
 * empty, plus a chart area frame that stays null until one is assigned. clone gives the copy its
 * own instance of each record that is present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.SclRec;

/**
 * The records before a chart's series: its size, zoom, font growth and chart area frame.
 */
public class ChartPrefaceDoc extends NodeDoc {

    public ChartRec chart = new ChartRec();
    public SclRec scl = new SclRec();
    public PlotGrowthRec plotGrowth = new PlotGrowthRec();
    public FrameDoc frame;

    public ChartPrefaceDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    @Override
    public Object clone() {
        ChartPrefaceDoc copy = (ChartPrefaceDoc) super.clone();
        copy.chart = (ChartRec) copyOf(chart);
        copy.scl = (SclRec) copyOf(scl);
        copy.plotGrowth = (PlotGrowthRec) copyOf(plotGrowth);
        copy.frame = (FrameDoc) copyOf(frame);
        return copy;
    }
}

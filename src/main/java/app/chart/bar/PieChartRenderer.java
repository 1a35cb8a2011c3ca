/*
 * Lays out pie slices for every visible series, inside a rectangle the size of the group's legend
 * view, with each series filling its own 360 degrees from angle 0. A PieSliceLayout, built from
 * the chart type's explosion and first-slice angle, turns each start and sweep into an ArcShape.
 * Each ArcShape is wrapped in a PieShapeView of segment type 5 and added to the data source.
 */
package app.chart.bar;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import java.awt.Rectangle;

import tfm.chartview.ChartGroupView;
import tfm.chartview.FrameNode;
import tfm.chartview.PieShapeView;
import tfm.chartview.ScaleNode;
import tfm.draw.ArcShape;
import tfm.draw.PieSliceLayout;
import tfm.stacked.DataModel;

public class PieChartRenderer extends BarLayoutBase {

    public PieChartRenderer(ScaleNode chart) {
        super(chart);
    }

    protected void drawPieSlices() {
        DataModel model = getChartData().getModel();
        if (model.isEmpty()) return;

        PieRec pieFormat;
        // Without a chart type record, a default PieRec supplies the explosion and the first-slice
        // angle.
        if (getChartFormat().hasTypeRec()) {
            pieFormat = (PieRec) getChartFormat().getChartTypeRec();
        } else {
            pieFormat = new PieRec();
        }

        double total = model.getTotal(0);
        double stepUnit = 360.0 / total;
        short formatIndex = getMaxFormatIndex();
        int seriesCount = model.getSeriesCount();
        ChartGroupView group = (ChartGroupView) getChartData().getParent().getParent();
        FrameNode legend = group.getLegendView();
        Rectangle bounds = new Rectangle(0, 0, legend.getWidth(), legend.getHeight());
        PieSliceLayout slices = new PieSliceLayout(bounds, getMaxFormatIndex(), pieFormat.explosion, seriesCount);
        slices.setBaseAngle(pieFormat.firstSliceAngle);
        slices.layout(getChartData().is3D());

        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            if (model.isSeriesHidden(seriesIndex)) continue;
            // Each series scales by its own total: a value of 50 in a series totalling 200 sweeps
            // 90 degrees. Values count by magnitude, and a null value gives a zero sweep.
            double currentStepUnit = 360.0 / model.getTotal(seriesIndex);
            double groupStart = 0;
            int dcount = model.getPointCount(seriesIndex);
            for (int pointIndex = 0; pointIndex < dcount; pointIndex++) {
                DataFormatDoc form = getChartData().getDataFormat(seriesIndex, pointIndex);
                PieFormatRec sliceFormat = form != null ? form.pieFormat : null;
                short explosion = sliceFormat != null ? sliceFormat.explosion : formatIndex;
                // When there is more than one series, only the last series keeps its explosion;
                // the others are drawn unexploded.
                if (seriesIndex < seriesCount - 1 && seriesCount > 1) {
                    explosion = 0;
                }
                Number value = model.getValue((byte) 0, seriesIndex, pointIndex);
                double sweep = (value != null ? Math.abs(value.doubleValue()) : 0) * currentStepUnit;
                ArcShape shape = slices.layoutSlice(groupStart, sweep, explosion, seriesIndex, false);

                PieShapeView sliceView = new PieShapeView(form, getDataSource());
                sliceView.setSegmentType((byte) 5);
                sliceView.setVertices(shape.getPoints());
                sliceView.setEndAngle(shape.getArcSpanY());
                sliceView.setRadius(shape.getArcSpanX());
                sliceView.configure(seriesIndex, pointIndex, shape.getShape());
                getDataSource().addAndUpdate(sliceView);
                // The next slice starts where this one ended, within the same series.
                groupStart += sweep;
            }
        }
    }

    @Override
    public void render() {
        drawPieSlices();
    }

}

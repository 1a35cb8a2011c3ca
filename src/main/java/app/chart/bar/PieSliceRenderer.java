/*
 * Draws a pie from the first series only and, for 3D charts, reorders the resulting views
 * afterwards. allocateGrids turns each point's share of the series total into a sweep and lets
 * PieSliceLayout build an ArcShape. addSlice then adds one full-shape view (segment type 4) plus
 * one view for each non-null side segment. onRenderDone bubble-sorts the data source's children
 * with compareSlices and adds them back in that order: segment types 0 and 1 first, then 2 and 3,
 * then full shapes. Within each of the first two groups, the angle test in isBefore sets the
 * order.
 */
package app.chart.bar;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import java.awt.Rectangle;
import java.util.ArrayList;

import tfm.chartview.BaseDataView;
import tfm.chartview.ChartGroupView;
import tfm.chartview.FrameNode;
import tfm.chartview.PieShapeView;
import tfm.chartview.ScaleNode;
import tfm.draw.ArcShape;
import tfm.draw.PieSliceLayout;
import tfm.stacked.DataModel;

public class PieSliceRenderer extends BarLayoutBase {

    public PieSliceRenderer(ScaleNode chart) {
        super(chart);
    }

    /**
     * A positive result means a belongs after b, so onRenderDone swaps them. Full shapes (type 4)
     * are always moved after any other view, and types 2 and 3 go after types 0 and 1. Two views
     * from the same group are ordered by isBefore, and any other mix gives 0 and no swap.
     */
    private int compareSlices(PieShapeView a, PieShapeView b) {
        int result = 1;
        if (a.getSegmentType() == 4) {
            result = 1;
        } else if (b.getSegmentType() == 4) {
            result = -1;
        } else {

            if (a.getSegmentType() == 2 || a.getSegmentType() == 3) {
                if (b.getSegmentType() == 2 || b.getSegmentType() == 3) {
                    result = isBefore(a, b) ? 1 : -1;
                } else {
                    result = 1;
                }
            } else if (a.getSegmentType() == 0 || a.getSegmentType() == 1) {
                if (b.getSegmentType() == 0 || b.getSegmentType() == 1) {
                    result = isBefore(a, b) ? 1 : -1;
                } else {
                    result = -1;
                }
            } else {
                result = 0;
            }
        }
        return result;
    }

    private boolean isBefore(BaseDataView a, BaseDataView b) {
        boolean result = false;
        if (a instanceof PieShapeView && b instanceof PieShapeView) {
            PieShapeView aC = (PieShapeView) a;
            PieShapeView bC = (PieShapeView) b;
            // Types 1 and 3 are measured at the end angle plus the getRadius value, the others at
            // the end angle alone. A larger negated sine means later: 270 degrees gives 1 and 90
            // degrees gives -1, so the 270-degree view is placed after the 90-degree one. A view
            // that is not a PieShapeView never counts as before.
            double aEnd = (aC.getSegmentType() == 1 || aC.getSegmentType() == 3) ? Math.toRadians(aC.getEndAngle() + aC.getRadius()) : Math.toRadians(aC.getEndAngle()); 
            double bEnd = (bC.getSegmentType() == 1 || bC.getSegmentType() == 3) ? Math.toRadians(bC.getEndAngle() + bC.getRadius()) : Math.toRadians(bC.getEndAngle()); 
            aEnd = -Math.sin(aEnd);
            bEnd = -Math.sin(bEnd);
            result = aEnd > bEnd;
        }
        return result;
    }

    /**
     * The segment views share the full shape's data format and indices. Each carries the end angle
     * and getRadius value that isBefore reads, while only the full shape gets vertices and a start
     * angle.
     */
    protected void addSlice(int sindex, int dindex, ArcShape shape) {
        DataFormatDoc form = getChartData().getDataFormat(sindex, dindex);
        PieShapeView fullShape = new PieShapeView(form, getDataSource());
        fullShape.configure(sindex, dindex, shape.getShape());
        fullShape.setSegmentType((byte) 4);
        fullShape.setVertices(shape.getPoints());
        fullShape.setStartAngle(shape.getAngle());
        fullShape.setEndAngle(shape.getArcSpanY());
        fullShape.setRadius(shape.getArcSpanX());
        getDataSource().addAndUpdate(fullShape);

        if (shape.getSegment2() != null) {
            PieShapeView segment2 = new PieShapeView(form, getDataSource());
            segment2.configure(sindex, dindex, shape.getSegment2());
            segment2.setSegmentType((byte) 2);
            segment2.setEndAngle(shape.getArcSpanY());
            segment2.setRadius(shape.getArcSpanX());
            getDataSource().addAndUpdate(segment2);
        }

        if (shape.getSegment3() != null) {
            PieShapeView segment3 = new PieShapeView(form, getDataSource());
            segment3.configure(sindex, dindex, shape.getSegment3());
            segment3.setSegmentType((byte) 3);
            segment3.setEndAngle(shape.getArcSpanY());
            segment3.setRadius(shape.getArcSpanX());
            getDataSource().addAndUpdate(segment3);
        }

        if (shape.getSegment0() != null) {
            PieShapeView segment0 = new PieShapeView(form, getDataSource());
            segment0.configure(sindex, dindex, shape.getSegment0());
            segment0.setSegmentType((byte) 0);
            segment0.setEndAngle(shape.getArcSpanY());
            segment0.setRadius(shape.getArcSpanX());
            getDataSource().addAndUpdate(segment0);
        }

        if (shape.getSegment1() != null) {
            PieShapeView segment1 = new PieShapeView(form, getDataSource());
            segment1.configure(sindex, dindex, shape.getSegment1());
            segment1.setSegmentType((byte) 1);
            segment1.setEndAngle(shape.getArcSpanY());
            segment1.setRadius(shape.getArcSpanX());
            getDataSource().addAndUpdate(segment1);
        }

    }

    /**
     * Allocates and draws the slices of the pie shape.
     */
    protected void allocateGrids() {
        DataModel model = getChartData().getModel();
        if (model.isEmpty()) return;

        PieRec pieFormat;
        if (getChartFormat().hasTypeRec()) {
            pieFormat = (PieRec) getChartFormat().getChartTypeRec();
        } else {
            pieFormat = new PieRec();
        }

        double total = model.getTotal(0);
        double stepUnit = 360.0 / total;
        short formatIndex = getMaxFormatIndex();
        short explosion = 0;
        // The chart-wide explosion is the default, and a point's own pie format overrides it.
        if (getChartFormat().dataFormat != null && getChartFormat().dataFormat.pieFormat != null) {
            explosion = getChartFormat().dataFormat.pieFormat.explosion;
        }
        ChartGroupView group = (ChartGroupView) getChartData().getParent().getParent();
        FrameNode legend = group.getLegendView();
        Rectangle bounds = new Rectangle(0, 0, legend.getWidth(), legend.getHeight());
        PieSliceLayout slices = new PieSliceLayout(bounds, formatIndex);
        slices.setBaseAngle(pieFormat.firstSliceAngle);
        // Only 3D charts read the chart's 3D record, and for them that record must be present.
        if (getChartData().is3D()) {
            _3DRec view3D = getChartFormat().chart3D;
            // the tilt (its height is the width times the elevation's sine), the thickness as a
            // percentage, and the rotation of the first slice
            slices.setStartAngle(view3D.rotationY);
            slices.setAngleOffset(view3D.heightPercent);
            slices.setSweepAngle(view3D.rotationX);
        }
        slices.layout(getChartData().is3D());

        double groupStart = 0;
        int dcount = model.getPointCount(0);
        for (int pointIndex = 0; pointIndex < dcount; pointIndex++) {
            DataFormatDoc form = getChartData().getDataFormat(0, pointIndex);
            PieFormatRec sliceFormat = form != null ? form.pieFormat : null;
            short sliceExplosion = sliceFormat != null ? sliceFormat.explosion : explosion;
            Number value = model.getValue((byte) 0, 0, pointIndex);
            // With getTotal(0) at 180, stepUnit is 2, so values of 30, 60 and 90 sweep 60, 120 and
            // 180 degrees, each slice starting where the previous one ended.
            double sweep = (value != null ? Math.abs(value.doubleValue()) : 0) * stepUnit;
            ArcShape shape = slices.layoutSlice(groupStart, sweep, sliceExplosion, pointIndex, getChartData().is3D());
            addSlice(0, pointIndex, shape);
            groupStart += sweep;
        }
    }

    @Override
    public void render() {
        allocateGrids();
    }

    /**
     * Re-position 3D slices to ensure correct draw order.
     */
    @Override
    public void onRenderDone() {
        if (getChartData().is3D()) {
            ScaleNode parent = getDataSource();
            int len = parent.childCount();
            ArrayList shapes = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                // Every child must be a PieShapeView, since each one is cast.
                PieShapeView child = (PieShapeView) parent.getChild(i);
                shapes.add(child);
            }

            // After each pass, length shrinks to the position of the last swap, because everything
            // from there on is already in order; k caps the number of passes at len.
            int k = 0, length = len;
            while (k < len) {
                int swapped = length;

                for (int i = 1; i < length; i++) {
                    PieShapeView a = (PieShapeView) shapes.get(i - 1);
                    PieShapeView b = (PieShapeView) shapes.get(i);

                    // Swap both elements
                    if (compareSlices(a, b) > 0) {
                        shapes.set(i - 1, b);
                        shapes.set(i, a);
                        swapped = i;
                    }
                }
                k++;
                length = swapped;
            }

            // After updateTree, the views are added back one by one in sorted order.
            getDataSource().updateTree();
            for (int i = 0; i < len; i++) {
                PieShapeView child = (PieShapeView) shapes.get(i);
                getDataSource().addAndUpdate(child);
            }
        }
    }

}

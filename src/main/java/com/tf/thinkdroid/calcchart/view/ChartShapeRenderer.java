/*
 * Draws a chart that sits in a document as a shape. The frame renderer, made from the shape, draws
 * its fill and line first, and the chart view then draws the chart in the same rectangle. The
 * chart view exists only for a CVCalcChartDoc tied to a sheet; for any other ChartDoc only the
 * frame is drawn. Cancel checks and markers go to the frame alone.
 */
package com.tf.thinkdroid.calcchart.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.drawing.Shape;

import shape.geometry.ShapeMarker;
import shape.geometry.IShapeRenderer;
import shape.geometry.ShapeRendererFactory;
import tfm.chart.ChartDocRenderer;

/**
 * Draws a chart that sits in a document as a shape: the shape's frame (fill and line) through the
 * shape renderers, then the chart itself (plot, axes, series, legend, titles) through the chart
 * view of its ChartDoc. A sheet's chart reads its series from the sheet's cells.
 */
public class ChartShapeRenderer implements IShapeRenderer {
    private final ChartDoc chartDoc;
    private final IShapeRenderer frame;
    /**
     * Stays null unless the chart belongs to a sheet.
     */
    private ChartDocRenderer chartView;

    public ChartShapeRenderer(Shape shape, ChartDoc chartDoc) {
        this.chartDoc = chartDoc;
        this.frame = ShapeRendererFactory.createShapeRenderer(shape);
        if (chartDoc instanceof CVCalcChartDoc && ((CVCalcChartDoc) chartDoc).sheet != null) {
            CVCalcChartDoc doc = (CVCalcChartDoc) chartDoc;
            // The range reader is stored on the chart document, so it is made only once and later
            // renderers of the same chart reuse it.
            if (doc.rangeReader == null) {
                doc.rangeReader = new RangeValueReader(doc.sheet.getWorkbook());
            }
            // The chart view is built and refreshed here, once, so each draw call only paints.
            chartView = new ChartDocRenderer(doc, doc.sheet, doc.sheet);
            chartView.refresh();
        }
    }

    private void drawChart(Canvas canvas, Rect drawingRect) {
        if (chartView != null) {
            chartView.drawInRect(canvas, drawingRect);
        }
    }

    public ChartDoc getChartDoc() {
        return chartDoc;
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, float alpha) {
        if (frame != null) frame.draw(canvas, drawingRect, alpha);
        // In each draw the chart goes after the frame, over its fill, in drawingRect; the alpha
        // and the unrotated bounds reach only the frame.
        drawChart(canvas, drawingRect);
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation) {
        if (frame != null) frame.draw(canvas, drawingRect, boundsWithoutRotation);
        drawChart(canvas, drawingRect);
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation, float alpha) {
        if (frame != null) frame.draw(canvas, drawingRect, boundsWithoutRotation, alpha);
        drawChart(canvas, drawingRect);
    }

    @Override
    public void setCancelCheck(CancelCheck cancelCheck) {
        if (frame != null) frame.setCancelCheck(cancelCheck);
    }

    @Override
    public void setMarker(ShapeMarker marker) {
        if (frame != null) frame.setMarker(marker);
    }
}

package com.tf.thinkdroid.calcchart.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.Shape;

import shape.geometry.ShapeMarker;
import shape.geometry.ShapeRenderer3;
import shape.geometry.ShapeRendererFactory;

/**
 * Draws a chart that sits in a document as a shape: the shape's frame (fill and line) through the
 * shape renderers; the chart's own plot is drawn by the chart part's renderer of the ChartDoc.
 */
public class ChartShapeRenderer implements ShapeRenderer3 {
    private final ChartDoc chartDoc;
    private final ShapeRenderer3 frame;

    public ChartShapeRenderer(Shape shape, ChartDoc chartDoc) {
        this.chartDoc = chartDoc;
        this.frame = ShapeRendererFactory.createShapeRenderer(shape);
    }

    public ChartDoc getChartDoc() {
        return chartDoc;
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, float alpha) {
        if (frame != null) frame.draw(canvas, drawingRect, alpha);
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation) {
        if (frame != null) frame.draw(canvas, drawingRect, boundsWithoutRotation);
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation, float alpha) {
        if (frame != null) frame.draw(canvas, drawingRect, boundsWithoutRotation, alpha);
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

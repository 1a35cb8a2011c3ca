/*
 * Draws chart lines on an Android Canvas taken from the renderer's attachment. It uses one stroke
 * paint whose width, dash pattern, color, shader and anti-alias flag the base StrokeRenderer sets
 * before segments or shapes are drawn. Shapes are converted through
 * ChartCanvasRenderer.convertPath, and pixel buffers come from BitmapCanvasTarget.
 */
package tfm.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.awt.Shape;

import app.chart.view.RasterBuffer;

public class CanvasStrokeRenderer extends app.chart.view.StrokeRenderer {

    private Paint strokePaint = new Paint();
    
    /**
     * Butt caps and miter joins keep line ends and corners square.
     */
    public CanvasStrokeRenderer() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
    }
    
    @Override
    protected float getWidthScale(short width) {
        switch (width) {
            case 0:
            case -1:
                return isAntiAliased() ? 1f : 0f;
            case 1:
                return 2f;
            case 2:
                return 3f;
            default:
                return isAntiAliased() ? 1f : 0f;
        }    
    }

    /* (non-Javadoc)
     * @see tfm.chartview.StrokeRenderer#drawLineSegment(double, double, double, double)
     */
    @Override
    protected void drawLineSegment(double x1, double y1, double x2, double y2) {
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, strokePaint);
    }

    /* (non-Javadoc)
     * @see tfm.chartview.StrokeRenderer#setDashPattern(float, float[])
     */
    @Override
    protected void setDashPattern(float width, float[] pattern) {
        // A null pattern removes any dash effect so the next line is solid; a non-null pattern
        // starts its dashes at phase 0.
        strokePaint.setStrokeWidth(width);
        if (pattern != null) {
            strokePaint.setPathEffect(new DashPathEffect(pattern, 0));
        } else {
            if (strokePaint.getPathEffect() != null) {
                strokePaint.setPathEffect(null);                
            }
        }
    }

    
    /* (non-Javadoc)
     * @see tfm.chartview.StrokeRenderer#setColor(int)
     */
    @Override
    protected void setColor(int c) {
        strokePaint.setColor(c);
    }

    /**
     * A non-null bitmap is tiled over strokes with REPEAT in both directions; null clears any
     * shader.
     */
    protected void applyBitmapShader(Bitmap bmp) {
        if (bmp != null) {
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            strokePaint.setShader(shader);
        } else {
            if (strokePaint.getShader() != null) {
                strokePaint.setShader(null);
            }
        }
    }
    
    @Override
    protected void traceShape(Shape source) {
        Path path = ChartCanvasRenderer.convertPath(source);
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawPath(path, strokePaint);
    }
    
    /**
     * This flag drives stroke anti-aliasing, which getWidthScale reads back through isAntiAliased.
     */
    @Override
    public void setVisible(boolean value) {
        strokePaint.setAntiAlias(value);
    }
    
    @Override
    protected RasterBuffer createBuffer() {
        return new BitmapCanvasTarget();
    }

    @Override
    protected void applyAttachment(Object obj) {
        applyBitmapShader((Bitmap) obj);
    }

    @Override
    protected void beginStroke() {
    }

    @Override
    protected void endStroke() {
    }

    public boolean isAntiAliased() {
        return strokePaint.isAntiAlias();
    }
}

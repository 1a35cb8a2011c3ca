package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;

import shape.geometry.ShapeRenderer3;
import shape.geometry.ShapeRendererFactory;

/**
 * Draws the drawing layer of a sheet (its shapes, pictures and charts) over the cells that a {@link SheetGridRenderer}
 * drew, in the same place: the viewport gives each shape's cell-anchored box in pixels.
 */
public class SheetRenderer {
    private final CalcViewerActivity activity;
    private final int index;
    private SheetViewport viewport;
    private int width;
    private int height;
    private final Rect bounds = new Rect();

    public SheetRenderer(CalcViewerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setViewport(SheetViewport viewport) {
        this.viewport = viewport;
    }

    public void render(Canvas canvas, SheetDrawState state, boolean selection) {
        render(canvas, state, selection, false);
    }

    /**
     * Draws the shapes that reach into the drawn area, whose top left is the state's first row
     * and column (less the offsets into them).
     */
    public void render(Canvas canvas, SheetDrawState state, boolean selection, boolean current) {
        final SheetViewport vg = viewport != null ? viewport : state.viewport;
        final CVCalcSheet sheet = state.sheet;
        if (vg == null || sheet == null) {
            return;
        }
        final int originX = vg.colEndPixel(state.firstColumn, false) + state.offsetX;
        final int originY = vg.rowEndPixel(state.firstRow, false) + state.offsetY;
        final ShapeList shapes = sheet.getShapeList();
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            Shape shape = shapes.getShape(i);
            if (!(shape.getBounds() instanceof CVShapeBounds)) {
                continue;
            }
            Rectangle r = vg.toRectangle((CVShapeBounds) shape.getBounds(), false);
            r.translate(-originX, -originY);
            if (r.width <= 0 || r.height <= 0 || r.x > width || r.y > height || r.x + r.width < 0 || r.y + r.height < 0) {
                continue;
            }
            if (shape instanceof ChartShape && ((ChartShape) shape).getHostObject() instanceof ChartDoc) {
                bounds.set(r.x, r.y, r.x + r.width, r.y + r.height);
                new ChartShapeRenderer(shape, (ChartDoc) ((ChartShape) shape).getHostObject()).draw(canvas, bounds, 1f);
                continue;
            }
            if (shape.getShapeType() != 75) {
                // a drawn shape (not a picture frame): its geometry, fill, line and text
                ShapeRenderer3 renderer = ShapeRendererFactory.createShapeRenderer(shape);
                if (renderer != null) {
                    bounds.set(r.x, r.y, r.x + r.width, r.y + r.height);
                    renderer.draw(canvas, bounds, 1f);
                }
                continue;
            }
            try {
                Drawable drawable = DrawingImageManager.getShapeDrawable(shape.getBlipFormat().getBlip(), shape, null);
                if (drawable != null) {
                    bounds.set(r.x, r.y, r.x + r.width, r.y + r.height);
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                }
            } catch (RuntimeException e) {
                // a shape without a picture draws nothing
            }
        }
    }
}

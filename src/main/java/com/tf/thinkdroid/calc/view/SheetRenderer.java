package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;
import java.util.ArrayList;

import app.cellrender.CellRenderer;
import app.cellrender.TextLine;
import app.model.ShortTriple;
import shape.geometry.SingleShapeRenderer;
import shape.geometry.IShapeRenderer;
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
        final ShapeRendererFactory factory = new SheetShapeFactory(state);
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
                IShapeRenderer renderer = factory.createRenderer(shape);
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

    /**
     * The sheet's shape renderers: a shape's text box (a CVTextObject) is drawn in the book's fonts, wrapped and
     * aligned in the shape's box as a cell's text is; groups hand their children to this factory too.
     */
    private static class SheetShapeFactory extends ShapeRendererFactory {
        private final SheetDrawState state;

        SheetShapeFactory(SheetDrawState state) {
            this.state = state;
        }

        @Override
        public IShapeRenderer createRenderer(Shape shape) {
            if (shape == null || shape instanceof GroupShape) {
                return super.createRenderer(shape);
            }
            return new SingleShapeRenderer(shape) {
                @Override
                protected void drawTextContent(Canvas g, Shape shape, TextFormat textFormat, IClientTextbox textbox, int w, int h, CancelCheck cancel) {
                    if (textbox instanceof CVTextObject) {
                        drawText(g, (CVTextObject) textbox, w, h);
                    }
                }
            };
        }

        void drawText(Canvas g, CVTextObject textbox, int w, int h) {
            String text = textbox.getText();
            if (text.length() == 0 || state.book == null) {
                return;
            }
            CellFontMgr fontMgr = state.book.getFontMgr();
            ShortTriple[] runs = textbox.getRuns();
            CellFont font = fontMgr.get(runs.length > 0 && runs[0].getCode() == 0 ? runs[0].getFlags() : 0);
            float zoom = state.viewport.getZoom();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            CellRenderer.applyFont(paint, font, zoom);
            TextLine line = TextLine.obtain(paint, zoom);
            ArrayList lines = CellRenderer.splitIntoLines(line, fontMgr, font, text, runs, zoom);
            if (lines == null) {
                lines = new ArrayList();
                lines.add(line);
            }
            // an .xlsx text box gives its paragraph alignment and anchor, an .xls one its horizontal and vertical alignment
            int hAlign = textbox.getParagraphAlignment() != 0 ? textbox.getParagraphAlignment() : textbox.getHorizontalAlign();
            int vAlign = textbox.getTextAlignment() != 0 ? textbox.getTextAlignment() : textbox.getVerticalAlign();
            int save = g.save();
            g.clipRect(0, 0, w, h);
            CellRenderer.drawTextRuns(g, paint, lines, font, state.palette, zoom, 0, state.viewport.getFontSize(), hAlign, vAlign, 0, 0, w, h, true);
            g.restoreToCount(save);
            TextLine.recycleAll(lines);
        }
    }
}

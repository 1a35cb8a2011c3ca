/*
 * Draws chart shapes, fills and labels onto the Android Canvas set as the renderer's attachment,
 * turning java.awt shapes into android.graphics.Path objects through one shared static path. Fills
 * go through fillPaint and text through textPaint. After every font-specific use, textPaint is
 * copied back from the baseline measurePaint, so each call starts from the same state. Pattern,
 * texture and picture fills are built in fillWithEffect from a drawing shape's fill format, and
 * line strokes go to a CanvasStrokeRenderer. beginPass and endPass must be paired, since they push
 * and pop canvas save counts on a stack.
 */
package tfm.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.util.ImageAdjustUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

import app.cellrender.CellRenderer;
import app.cellrender.TextLine;
import app.cellrender.TextSegment;
import app.chart.view.ChartRenderer;
import app.chart.view.LabelContext;
import app.chart.view.ScaleProvider;
import app.chart.view.StrokeRenderer;
import shape.geometry.PaintFactory;
import app.model.ShortTriple;
import tfm.props.ShapeProperties;
import tfm.event.FormulaTextReader;
import tfm.event.IntStack;

/**
 * This class draws chart content on android sdk default Canvas.
 * 
 * @see app.chart.view.ChartRenderer
 * @see android.graphics.Canvas
 */
public class ChartCanvasRenderer extends ChartRenderer {

    /**
     * Every convertPath call reuses this path, across all instances, so a returned Path is only
     * valid until the next conversion.
     */
    private static Path sharedPath = new Path();

    /**
     * Scratch buffer for PathIterator.currentSegment, sized 6 to hold the two control points and
     * the end point of a cubic segment.
     */
    private static float[] coords = new float[6];

    /**
     * Holds the save counts returned by beginPass so that endPass can restore them in last-in,
     * first-out order.
     */
    private IntStack saveStack = new IntStack(4);

    private FormulaTextReader textTransformer = new FormulaTextReader();
    
    /**
     * getFontScale fills this in place instead of allocating new metrics on each call.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    private Rect tmpRect = new Rect();
    
    private Paint fillPaint = new Paint();
    
    /**
     * Scratch paint that the font methods configure and then reset from measurePaint.
     */
    private Paint textPaint = new Paint();
    
    /**
     * Baseline text state holding the anti-alias flag and the default font size; it is copied into
     * textPaint to undo per-font changes.
     */
    private Paint measurePaint = new Paint();
        
    public ChartCanvasRenderer(Workbook docView) {
        super(docView);
    }

    /**
     * Fills the shape with the shader, then removes the shader from fillPaint so that later
     * solid-color fills through setFillColor are not textured.
     */
    private void fillShapeWithShader(Shape shape, Shader shader) {
        Path path = convertPath(shape);
        fillPaint.setShader(shader);
        fillPaint.setStyle(Paint.Style.FILL);
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawPath(path, fillPaint);
        fillPaint.setShader(null);        
    }
    
    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#fillWedge(java.awt.Shape, float, float, float, int, int)
     */
    @Override
    protected void fillWedge(Shape shape, float cx, float cy, float r, int outter, int inner) {
        // The first color (outter) sits at the center (cx, cy) and the second (inner) at radius r;
        // CLAMP repeats the edge color beyond r.
        Shader shader = new RadialGradient(cx, cy, r, outter, inner, Shader.TileMode.CLAMP);
        fillShapeWithShader(shape, shader);
    }
    

    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#drawWedge(java.awt.Shape, float, float, int, float, float, int)
     */
    @Override
    protected void drawWedge(Shape shape, float xs, float ys, int start, float xe, float ye, int end) {
        // Linear gradient from the start color at (xs, ys) to the end color at (xe, ye); CLAMP
        // holds the end colors outside that segment.
        Shader shader = new LinearGradient(xs, ys, xe, ye, start, end, Shader.TileMode.CLAMP);
        fillShapeWithShader(shape, shader);        
    }

    /**
     * This methods works as per contract in the super class.
     */
    @Override
    public void clipTo(Shape outer) {
    }

    /**
     * Does nothing when fill is null. Otherwise it picks a painting method by fill type. Every
     * branch except type 10 first mirrors the shape with the drawing object's flip transform about
     * its bounds center. In those branches, a missing bitmap falls back to a solid foreground
     * fill.
     */
    private void fillWithEffect(Shape shape, com.tf.drawing.Shape drOb, FillFormat fill) {
        if (fill != null) {
            // An opacity in 0..1 becomes an 8-bit alpha by truncation, so 0.5 gives (int)127.5 =
            // 127; the variable is reused for the background alpha below.
            int start = (int)(fill.getForeOpacity() * 255.0);
            int foregroundColor = fill.getForeColor().toColorWithAlpha(drOb, start).getRGB();
            start = (int)(fill.getBackOpacity() * 255.0);
            int backgroundColor = fill.getBackColor().toColorWithAlpha(drOb, start).getRGB();
            Rectangle bounds = shape.getBounds();
            double cx = bounds.getWidth();
            double cy = bounds.getHeight();
            // The flip pivot is the bounds center: bounds at x=10 with width 40 give a pivot x of
            // 30.
            AffineTransform flip = TransformUtil.getFlipTransform(drOb, (float)(cx / 2 + bounds.getX()), (float)(cy / 2 + bounds.getY()));
            switch (fill.getFillType()) {
                // Plain fill with the foreground color at its opacity.
                case 0:
                    shape = flip.createTransformedShape(shape);
                    setFillColor(shape, foregroundColor);
                    break;
                case 1:
                    Bitmap bitmap = null;
                    shape = flip.createTransformedShape(shape);
                    // A non-negative pattern index fetches a two-color pattern bitmap; otherwise
                    // an image from the fill's properties is recolored with the foreground and
                    // background colors.
                    if (fill.getPattern() > -1) {
                        bitmap = DrawingImageManager.getShapeBitmap(fill.getPattern(), drOb, fill.getForeColor().toColor(drOb), fill.getBackColor().toColor(drOb), null);
                    } else {
                        Object imageSize = fill.getAdditionalProperty(FillFormat.KEY_IMAGE);
                        Bitmap oldBmp = DrawingImageManager.createEffectBitmap((ImageSizeProbe)imageSize, ImageAdjustUtil.getAdjustParams(drOb), null);
                        if (oldBmp != null) {
                            bitmap = DrawingImageManager.recolorBitmap(oldBmp, foregroundColor, backgroundColor, DrawingImageManager.isFastMode(), null);
                        }
                    }
                    BitmapShader texture = null;
                    if (bitmap != null) {
                        // REPEAT tiles the bitmap across the shape at its natural size.
                        texture = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        fillShapeWithShader(shape, texture);
                    } else {
                        setFillColor(shape, foregroundColor);    
                    }
                    break;
                case 2:
                    shape = flip.createTransformedShape(shape);
                    bitmap = null;
                    // Same bitmap sources as the previous case, but the image is used as loaded,
                    // without recoloring.
                    if (fill.getPattern() > -1) {
                        bitmap = DrawingImageManager.getShapeBitmap(fill.getPattern(), drOb, fill.getForeColor().toColor(drOb), fill.getBackColor().toColor(drOb), null);
                    } else {
                        Object imageSize = fill.getAdditionalProperty(FillFormat.KEY_IMAGE);
                        bitmap = DrawingImageManager.createEffectBitmap((ImageSizeProbe)imageSize, ImageAdjustUtil.getAdjustParams(drOb), null);
                    }
                    texture = null;
                    if (bitmap != null) {
                        texture = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        fillShapeWithShader(shape, texture);
                    } else {
                        setFillColor(shape, foregroundColor);    
                    }
                    break;
                    
                case 3: {
                    
                    shape = flip.createTransformedShape(shape);
                    bitmap = null;
                    if (fill.getPattern() > -1) {
                        bitmap = DrawingImageManager.getShapeBitmap(fill.getPattern(), drOb, fill.getForeColor().toColor(drOb), fill.getBackColor().toColor(drOb), null);
                    } else {
                        Object imageSize = fill.getAdditionalProperty(FillFormat.KEY_IMAGE);
                        bitmap = DrawingImageManager.createEffectBitmap((ImageSizeProbe)imageSize, ImageAdjustUtil.getAdjustParams(drOb), null);
                    }

                    if (bitmap != null) {
                        Rectangle boundRect = shape.getBounds();
                        int w = boundRect.width;
                        int h = boundRect.height;

                        // Stretches the bitmap to the transformed shape's integer bounds so that
                        // one copy covers the shape, and CLAMP extends the edge pixels past it; a
                        // zero width or height makes createScaledBitmap throw.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                        BitmapShader bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP);
                        fillShapeWithShader(shape, bitmapShader);
                    } else {
                        setFillColor(shape, foregroundColor);    
                    }
                    break;
                }

                // Works on the untransformed shape and leaves paint setup to PaintFactory, which
                // returns the paint to draw with.
                case 10: {
                    Path path = convertPath(shape);
                    GeneralPath generalPath = new GeneralPath(shape);

                    Canvas canvas = (Canvas) getAttachment();
                    int x = (int) bounds.getWidth();
                    int y = (int) bounds.getHeight();

                    fillPaint = PaintFactory.fillPaintWith(canvas, drOb, fill, x, y, null,
                        fillPaint, generalPath, path);
                    // A null result draws nothing, and a fresh Paint replaces the field so later
                    // fills still have a paint to configure.
                    if (fillPaint == null) {
                        fillPaint = new Paint();
                    } else {
                        canvas.drawPath(path, fillPaint);
                        // Clears the shader so it does not carry into the next fill.
                        fillPaint.setShader(null);
                    }
                    break;
                }
                
                // Fill types not listed above fall back to a flipped solid foreground fill.
                default:
                    shape = flip.createTransformedShape(shape);
                    setFillColor(shape, foregroundColor);
                    break;
            }
        }
    }

    /**
     * Translates a java.awt Shape into the shared Path; segment codes 0 to 4 are PathIterator's
     * move, line, quad, cubic and close. The result is overwritten by the next call, so callers
     * draw it right away.
     */
    public static Path convertPath(Shape shape) {
        Path path = sharedPath;
        float[] coords = ChartCanvasRenderer.coords;
        // Clears the segments left from the previous conversion.
        path.reset();
        // A null transform iterates the shape in its own coordinates.
        PathIterator iter = shape.getPathIterator((AffineTransform)null);
        while (!iter.isDone()) {
            switch (iter.currentSegment(coords)) {
                case 0: // move to
                    path.moveTo(coords[0], coords[1]);
                    break;
                case 1: // line to
                    path.lineTo(coords[0], coords[1]);
                    break;
                case 2: // quadratic curve
                    path.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case 3: // cubic curve
                    path.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], 
                        coords[5]);
                    break;
                case 4: // close
                    path.close();
                    break;
            }
            iter.next();
        }
        return path;
    }

    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#measureText(java.lang.String, int, boolean, boolean)
     */
    @Override
    public double measureText(String text, int index, boolean locale, boolean cull) {
        return super.measureText(text, index, locale, cull);
    }
    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#measureLines(java.lang.String, int, boolean)
     */
    @Override
    public int measureLines(String text, int index, boolean locale) {
        return super.measureLines(text, index, locale);
    }

    /**
     * Gives the line height in pixels for the font: the size is set, the metrics are read, then
     * textPaint is reset. For example, ascent -10, descent 3 and leading 1 give 10 + 3 + 1 = 14.
     */
    @Override
    protected float getFontScale(CellFont font) {
        textPaint.setTextSize(font.getSize(getOpacity()));
        textPaint.getFontMetrics(fontMetrics);
        textPaint.set(measurePaint);
        return -fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading;
    }
    
    /**
     * Returns the width of s in the given font, truncated to int (57.8 becomes 57), then restores
     * textPaint.
     */
    @Override
    public int lookupColor(int fontId, String s) {
        CellFont font = getFont(fontId);
        CellRenderer.applyFont(textPaint, font, getOpacity());
        int dim = (int) textPaint.measureText(s);
        textPaint.set(measurePaint); 
        return dim;
    }

    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#findColor(int, java.lang.String)
     */
    @Override
    public int findColor(int fontId, String s) {
        // Adds the minimum stroke width twice to the text width; for example, a width of 1.5 and
        // text of 40.2 give (int)43.2 = 43.
        CellFont font = getFont(fontId);
        CellRenderer.applyFont(textPaint, font, getOpacity());
        int dim = (int) (CellRenderer.minStrokeWidth(textPaint, getOpacity()) * 2f + 
                textPaint.measureText(s));
        textPaint.set(measurePaint); 
        return dim;
    }

    /**
     * Applies to shape fills and, through setVisible, to the stroke renderer.
     */
    public void setAntiAliasing(boolean v) {
        fillPaint.setAntiAlias(v);
        getStrokeRenderer().setVisible(v);
    }
    
    /**
     * Setting both paints keeps the flag when textPaint is later reset from measurePaint.
     */
    public void setTextAntiAliasing(boolean v) {
        measurePaint.setAntiAlias(v);
        textPaint.setAntiAlias(v);
    }
    
    /**
     * Keeps the baseline text size in step with the current getOpacity() value, from which font
     * sizes here are computed.
     */
    @Override
    public void setOpacity(float value) {
        super.setOpacity(value);
        measurePaint.setTextSize(CellFontMgr.DEFAULT_FONT.getSize(getOpacity()));
    }
    
    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#createMetrics(int)
     */
    @Override
    public ScaleProvider createMetrics(int font) {
        CellFont cellFont = getFont(font);
        CellRenderer.applyFont(textPaint, cellFont, getOpacity());
        // getFontMetrics() returns a new object, so resetting textPaint on the next line does not
        // change the captured metrics.
        AscentMetrics metrics = new AscentMetrics(textPaint.getFontMetrics());
        textPaint.set(measurePaint);
        return metrics;
    }


    /**
     * The style is set on every call because strokeWithColor switches the same paint to STROKE.
     */
    @Override
    public void setFillColor(Shape s, int color) {
        Path path = convertPath(s);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void fillShape(Shape shape, int alpha) {
        Path path = convertPath(shape);
        // Alpha is put back to 255 afterwards, because shader fills through fillShapeWithShader
        // set no color and would otherwise inherit this alpha.
        fillPaint.setColor(Color.BLACK);
        fillPaint.setAlpha(alpha);
        fillPaint.setStyle(Paint.Style.FILL);
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawPath(path, fillPaint);
        fillPaint.setAlpha(255);
    }
    
    
    
    /* (non-Javadoc)
     * @see app.chart.view.ChartRenderer#strokeWithColor(java.awt.Shape, int)
     */
    @Override
    public void strokeWithColor(Shape s, int color) {
        // Outlines the shape with fillPaint in STROKE style at that paint's current stroke width;
        // the style stays STROKE until the next fill sets FILL again.
        Path path = convertPath(s);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.STROKE);
        Canvas canvas = (Canvas) getAttachment();
        canvas.drawPath(path, fillPaint);
    }

    @Override
    protected void fillPattern(Shape s, FillEffectFormat format) {
        // The format carries the drawing shape, and that shape's own fill format supplies the
        // fill.
        com.tf.drawing.Shape drOb = format.shapeProperties;
        fillWithEffect(s, drOb, drOb.getFillFormat());
    }

    /**
     * This methods works as per contract in the super class.
     */
    @Override
    public void beginPass() {
        Canvas canvas = (Canvas) getAttachment();
        int count = canvas.save(Canvas.CLIP_SAVE_FLAG);
        saveStack.push(count);
    }

    /**
     * This methods works as per contract in the super class.
     */
    @Override
    public void endPass() {
        // An unmatched endPass finds the stack empty and leaves the canvas as it is;
        // restoreToCount also drops any saves made after the matching beginPass.
        if (!saveStack.isEmpty()) {
            int count = saveStack.pop();
            Canvas canvas = (Canvas) getAttachment();
            canvas.restoreToCount(count);
        }
    }


    @Override
    public void placeAt(int x, int y) {
        // The translation adds to the canvas's current matrix, so two calls with (5, 0) shift
        // drawing by 10.
        Canvas canvas = (Canvas) getAttachment();
        canvas.translate(x, y);
    }
    
    /**
     * Draws the source's text inside frame with the context's font, rotation and alignment. When
     * getBorders() returns runs, the text is split into styled segments; otherwise textPaint is
     * colored from the palette, and the text is drawn as one line or as several.
     */
    @Override
    public void layoutLabel(LabelContext jc, Rectangle frame) {
        ShapeProperties graphic = jc.getSource();
        ShortTriple[] rich = graphic.getBorders();
        String string = graphic.getName();
        CellFont font = jc.getFont();
        ColorPalette manager = jc.getFormatManager();
        float rotation = jc.getScale();
        int halign = jc.getHorizontalAlign();
        int valign = jc.getVerticalAlign();
        int x = frame.x;
        int y = frame.y;
        int width = frame.width;
        int height = frame.height;
        // A non-zero length sends the text through the formula text reader, whose output replaces
        // it.
        if (graphic.getLength() != 0) {
            textTransformer.reset(string.toCharArray());
            string = textTransformer.getText();
        }
        Canvas target = (Canvas) getAttachment();
        if (rich != null) {
            TextLine line = new TextLine(measurePaint, rotation);
            ArrayList list = CellRenderer.splitIntoLines(line, jc.getFontManager(), font, string, rich, rotation);
            // The first segment's paint and font drive the drawing; a null list from
            // splitIntoLines draws the single TextLine as one block, and otherwise every returned
            // run is drawn.
            TextSegment segment = line.segmentAt(0);
            Paint paint = segment.getPaint();
            font = segment.getFont();
            if (list == null) {
                CellRenderer.drawTextBlock(target, paint, line, font, manager, rotation, 0, 0, 
                    halign, valign, x, y, width, height, false, false);
            } else {
                CellRenderer.drawTextRuns(target, paint, list, font, manager, rotation, 0, 0, 
                    halign, valign, x, y, width, height, false);
            }
        } else {
            this.textPaint.setColor(manager.getColor(font.getColorIndex()));
            // Newlines split plain text into lines, so Q1\nQ2 draws two lines.
            if (string.indexOf('\n') >= 0) {
                String[] lines = string.split("\n");
                CellRenderer.drawStringLines(target, this.textPaint, lines, font, rotation, 0, 0, 
                    halign, valign, x, y, width, height, false);
            } else {
                CellRenderer.drawCellTextDecorated(target, this.textPaint, string, font, rotation, 0, 0, 
                    halign, valign, x, y, width, height, false, false, false);
            }
            // Restores the baseline so that the palette color does not leak into later
            // measurements.
            this.textPaint.set(measurePaint);
        }
    }

    /**
     * Intersects the canvas clip with the rectangle and paints nothing; for example, (10, 20, 30,
     * 40) clips to left 10, top 20, right 40, bottom 60.
     */
    @Override
    public void fillRect(int x, int y, int w, int h) {
        Canvas canvas = (Canvas) getAttachment();
        canvas.clipRect(x, y, x + w, y + h);
    }

    /**
     * Returns a CanvasStrokeRenderer, whose lines draw on the Canvas it is given as attachment.
     */
    @Override
    public StrokeRenderer createStrokeRenderer() {
        return new CanvasStrokeRenderer();
    }

}

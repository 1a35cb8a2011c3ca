package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;

import java.util.Stack;

import shape.geometry.IShapeRenderer;
import shape.geometry.ShapeRendererFactory;
import app.text.format.StoryUtils;

/**
 * Paints document content onto an Android Canvas. Paint, Rect and Path objects are reused across
 * calls, so a Paint returned by fillPaint, strokePaint or configureStroke is overwritten by the
 * next call of the same kind. One instance serves one drawing thread.
 */
public class CanvasPainter {
   
   /** The alpha. */
   public int alpha = 255;

   /** The canvas. */
   public Canvas canvas;

   // shared scratch objects
   
   private final Stack clipStack = new Stack();
   /**
    * Scratch objects reused by every draw call to avoid allocation. Their contents hold only until
    * the next call that uses them.
    */
   private final Rect clipRectTmp = new Rect();
   private final RectF destRect = new RectF();
   private final Paint textPaint = new Paint();
   private final Paint smallCapsPaint = new Paint();
   private final Paint strokePaint = new Paint();
   private final Paint fillPaint = new Paint();
   private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
   private final Path textPath = new Path();
   /**
    * One-character buffers used by drawText to draw and measure a single character at a time.
    */
   private final char[] charBuffer = new char[1];
   private final float[] charWidths = new float[1];
   
   // other parameters
   
   private int viewWidth;
   private int drawMode;
   private int colorMode;
   private float scale;
   private boolean antiAliased;
   private boolean printing;
   private boolean bordered;
   private boolean transparent;
   
   /**
    * Creates a new painter.
    */
   private CanvasPainter(Canvas canvas, int viewWidth, int drawMode, int colorMode,
	     float scale, boolean antiAliased, boolean printing,
	     boolean bordered, boolean transparent) {
      super();
      this.canvas = canvas;
      this.viewWidth = viewWidth;
      this.drawMode = drawMode;
      this.colorMode = colorMode;
      this.scale = scale;
      this.antiAliased = antiAliased;
      this.printing = printing;
      this.bordered = bordered;
      this.transparent = transparent;
   }
   
   /**
    * Create a new painter for the given canvas.
    * 
    * @param canvas paint target, not <code>null</code>
    * @param viewWidth the width of the viewer component
    * @param drawMode the text rendering mode (see {@link TextStyle})
    * @param colorMode color adjustment
    * @param scale the scale
    * @param antiAliased anti-aliasing enabled/disabled
    * @param printing printing flag
    * @param bordered add borders
    * @param transparent transparency enabled/disabled
    * @return the new painter
    */
   public static CanvasPainter create(Canvas canvas, int viewWidth, int drawMode,
	    int colorMode, float scale, boolean antiAliased, boolean printing,
        boolean bordered, boolean transparent) {
	   return new CanvasPainter(canvas, viewWidth, drawMode, colorMode,
			scale, antiAliased, printing, bordered, transparent);
   }
   
   /**
    * Draw a text block with all text effects. 
    * 
    * @param chars the character array
    * @param start the start index
    * @param count the number of characters
    * @param x horizontal text start position
    * @param y vertical text base position
    * @param color the color to be used
    * @param paint the paint
    * @param embossed <code>true</code> if embossed style enabled
    * @param outlined <code>true</code> if outlined style enabled
    * @param shadowed <code>true</code> if shadowed style enabled
    * @param asPath <code>true</code> to stroke the text outline as a path
    */
   private void drawTextEffects(char[] chars, int start, int count, float x, float y,
		int color, Paint paint, boolean embossed, boolean outlined,
        boolean shadowed, boolean asPath) {
      // draw special effects
      if (embossed) {
         // The emboss offset scales with font size. For example, a 30 px font gets a copy 2 px
         // right and 2 px down.
         float offset = paint.getTextSize() / 15;
         paint.setColor(applyAlpha(0xffc0c0c0));
         canvas.drawText(chars, start, count, x + offset, y + offset, paint);
      }
      if (outlined) {
         paint.setColor(applyAlpha(0xff808080));
         canvas.drawText(chars, start, count, x + 1, y + 1, paint);
      }
      if (shadowed) {
         paint.setColor(applyAlpha(0xff808080));
         canvas.drawText(chars, start, count, x - 1, y - 1, paint);
      }

      // draw main text
      if (asPath) {
         // Strokes the glyph outline with a 1 px line. This overwrites the shared textPath and
         // strokePaint.
         paint.getTextPath(chars, start, count, x, y, textPath);
         canvas.drawPath(textPath, strokePaint(color, 1));
      } else {
         paint.setColor(color);
         canvas.drawText(chars, start, count, x, y, paint);
      }
   }
   
   /**
    * Applies the current alpha to the given color.
    * 
    * @param color the color
    * @return the color
    */
   private final int applyAlpha(final int color) {
      // The painter alpha replaces the color's own alpha, and only the low 24 RGB bits of color
      // are kept. With alpha 128, 0xff808080 becomes 0x80808080. Alpha is expected in 0..255;
      // higher bits shift out of the int.
      return (alpha << 24) | (color & 0xffffff);
   }

   /**
    * Resets this painter to its default state.
    */
   private void reset() {
      // Restores full opacity and drops all saved clip regions. The canvas clip itself is left as
      // it is.
      alpha = 255;
      clipStack.clear();
      clipRectTmp.setEmpty();
      destRect.setEmpty();

      textPaint.reset();
      smallCapsPaint.reset();
      strokePaint.reset();
      fillPaint.reset();
      fontMetrics.top = fontMetrics.ascent = fontMetrics.descent = fontMetrics.bottom = fontMetrics.leading = 0;
      textPath.reset();
   }
   
   // ======================= BITMAP CACHING CODE ===================================

   /** Holds the last canvas (when capturing). */
   private Canvas savedCanvas = null;
   
   /**
    * Captures the bitmap with the given size, origin and key.
    * 
    * @param x horizontal mapping x0 for original (0,0)
    * @param y vertical mapping y0 for original (0,0)
    * @param width the region width
    * @param height the region height
    * @param key the key
    * @return the result of storing the bitmap in the cache
    */
   public final int captureBitmap(int x, int y, int width, int height, int key) {
      // Redirects drawing into a new offscreen bitmap until endCapture. The bitmap is put into the
      // cache before anything is drawn, so the cached entry fills as drawing proceeds. Captures
      // must not nest, because a second call overwrites savedCanvas.
      final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      savedCanvas = canvas;
      canvas = BitmapCache.createCanvas(bitmap);
      // RGB_565 has no alpha channel, so the bitmap is filled white first.
      canvas.drawRGB(0xff, 0xff, 0xff);
      // Maps document point (x, y) to the bitmap's top-left corner.
      canvas.translate(-x, -y);
      return BitmapCache.put(key, bitmap);
   }
   
   /**
    * Returns the default pen.
    * 
    * @return the default pen
    */
   public Paint defaultPaint() {
      // Opaque black, 1 px wide, miter limit 1, butt caps, no dash.
      return configureStroke(0xff000000, 1, 1, Paint.Join.MITER, Paint.Cap.BUTT, null, 0);
   }
   
   /**
    * Returns a fill paint with a given color.
    * 
    * @param color the color
    * @return the paint
    */
   public Paint fillPaint(int color) {
      // Returns the shared fill Paint, reset on each call. A caller holding an earlier result sees
      // its color change.
      Paint paint = fillPaint;
      paint.reset();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(applyAlpha(color));
      return paint;
   }

   /**
    * Returns a stroke brush with a given color and stroke width.
    * 
    * @param color the color
    * @param width the stroke width
    * @return the brush
    */
   public Paint strokePaint(int color, float width) {
      return configureStroke(color, width, 1, Paint.Join.MITER, Paint.Cap.BUTT, null, 0);
   }
   
   /**
    * Returns a stroke brush with all properties.
    * 
    * @param color the color, e.g <code>0xff00ff00</code> for pure green
    * @param width the stroke width
    * @param miter the miter
    * @param join the join style
    * @param cap the cap style
    * @param dash the dash array, can be <code>null</code>
    * @param phase the dash phase
    * @return the brush with the given properties
    */
   public Paint configureStroke(int color, float width, float miter, Paint.Join join, Paint.Cap cap, float[] dash, float phase) {
      Paint paint = strokePaint;
      paint.reset();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(applyAlpha(color));
      paint.setStrokeWidth(width);
      paint.setStrokeMiter(miter);
      paint.setStrokeJoin(join);
      paint.setStrokeCap(cap);
      // DashPathEffect needs at least two intervals. A null or one-element array gives a solid
      // line.
      if (dash != null && dash.length > 1) {
         paint.setPathEffect(new DashPathEffect(dash, phase));
      }
      return paint;
   }
   
   /**
    * Ends writing into the current bitmap.
    * 
    * @param x horizontal mapping x0 for original (0,0)
    * @param y vertical mapping y0 for original (0,0)
    */
   public void endCapture(int x, int y) {
      // Undoes the translate from captureBitmap, so x and y must match the values passed there.
      // Without a prior capture this does nothing.
      if (savedCanvas != null) {
         // restore original canvas
         canvas.translate(x, y);
         canvas = savedCanvas;
         savedCanvas = null;
      }
   }

   // ======================= DRAW CODE ===================================
   
   /**
    * Draw the given shape into the given destination rectangle.
    *
    * @param shape the shape
    * @param width the target view width
    * @param height the target view height
    */
   public void drawChart(final Shape shape, final int width, final int height,
		float x, float y, float w, float h, float scale) {
	   // Chart shapes with a host get a chart renderer. Everything else, including chart shapes
	   // without a host, uses the factory. If no renderer results, nothing is drawn.
	   IShapeRenderer ov = null;
		 if (shape instanceof ChartShape) {
			 final ChartShape cshape = (ChartShape)shape;
			 if (cshape.hasChartHost()) {
				 final ChartDoc chartDoc = (ChartDoc)cshape.getHostObject();
				 ov = new ChartShapeRenderer(shape, chartDoc);
			 }
		 }
		 if (ov == null) {
			 ov = ShapeRendererFactory.createShapeRenderer(shape);
		 }
	   if (ov != null) {
		   // The clip spans the whole target view from the origin; destRect is the shape's
		   // placement.
		   clipRectTmp.left = 0;
		   clipRectTmp.top = 0;
		   clipRectTmp.right = width;
		   clipRectTmp.bottom = height;
		   destRect.left = x;
		   destRect.top = y;
		   destRect.right = x + w;
		   destRect.bottom = y + h;
		   ov.draw(canvas, clipRectTmp, destRect, scale);
	   }           
   }

   public void drawChartAt(final Shape shape, final int x, final int y, final int width, final int height) {
	   IShapeRenderer ov = null;
	   if (shape instanceof ChartShape) {
		   final ChartShape cshape =(ChartShape)shape;
		   if (cshape.hasChartHost()) {
			   final ChartDoc chartDoc = (ChartDoc)cshape.getHostObject();
			   ov = new ChartShapeRenderer(shape, chartDoc);
		   }
	   }
	   if (ov == null) {
		   ov = ShapeRendererFactory.createShapeRenderer(shape);
	   }
	   if (ov != null) {
		   // Here the clip rectangle is also the placement, and drawing is at scale 1.
		   clipRectTmp.left = x;
		   clipRectTmp.top = y;
		   clipRectTmp.right = x + width;
		   clipRectTmp.bottom = y + height;
		   ov.draw(canvas, clipRectTmp, 1.0f);
	   } 

   }

   /**
    * Draws a text block to the given canvas.
    * 
    * @param style the text style
    * @param chars the characters
    * @param start the start index
    * @param count the number of characters
    * @param x the horizontal start position
    * @param y the vertical text base position
    * @param width the text width
    * @param extraWidth extra width that should be set to the chars
    * @param adjustIndividualChar <code>true</code> if last char width should not be adjusted with <code>extraWidth</code>
    */
   public void drawText(TextStyle style, char[] chars, int start, int count, float x, float y, float width, float extraWidth, boolean adjustIndividualChar) {
      boolean strikeThroughWord = style.isUnderlined();
      final boolean strikeThrough = style.isStrikethrough();
      final boolean french = style.isFrench();
      final boolean embossed = style.isHidden();
      final boolean outlined = style.isOutlined();
      final boolean shadowed = style.isShadowed();
      final boolean allCaps = style.isAllCaps();
      
      /*
       * Compute vertical offset in case of sub- or superscript. The baseline of a
       * normal text is used as reference.
       */
      if (style.isSubscript() || style.isSuperscript()) {
         // get metrics for normal text
         style.applyToPaint(textPaint, true);
         textPaint.getFontMetricsInt(fontMetrics);
         final float refAscent = fontMetrics.ascent;
         final float refDescent = fontMetrics.descent + fontMetrics.leading;

         // get metrics for special text
         style.applyToPaint(textPaint, false);
         textPaint.getFontMetricsInt(fontMetrics);
         final float ascent = fontMetrics.ascent;
         final float descent = fontMetrics.descent + fontMetrics.leading;

         // Ascents are negative. A reference ascent of -20 with a special ascent of -14 gives y -
         // 6, which raises superscript text. Subscript shifts by the difference of descent plus
         // leading instead.
         if (style.isSuperscript()) {
            y = y + refAscent - ascent;
         } else {
            y = y + refDescent - descent;
         }
      }
      
      final Paint paint = textPaint;
      style.applyToPaint(paint);
      int color = style.getColor();
      // Modes 1 and 2 replace the style color with a fixed opaque color; other modes keep the
      // style color. Alpha is applied afterwards, so the painter alpha still takes effect.
      if (colorMode == 1) {
		color = 0xff212121;
      } else if (colorMode == 2) {
		color = 0xffb8b3a2;
      }
      color = applyAlpha(color);
      paint.setColor(color);

      // Mode 0 paints character by character to apply effects, extra width and lines. Any other
      // mode draws the whole run in one call without them.
      if (drawMode == 0) {
	      Paint smallPaint = smallCapsPaint;
	      
	      // prepare the reduced size paint
	      if (strikeThroughWord) {
	         style.applyToPaint(smallPaint);
	         smallPaint.setColor(color);
	         smallPaint.setTextSize(paint.getTextSize() * 0.8f);
	      }
	      
	      // vars are used and initialized for single character painting
	      final char[] drawChars = charBuffer;
	      final float[] drawWidths = charWidths;
	      
		  // end is exclusive. A count of 0 draws no characters, but the line branches below still
		  // draw across width.
		  int end = start + count;
		  float tx = x;
		 
		  // paint each character separately
		  for (int i = start; i < end; i++) {
		     // get the current char and its width
		     drawChars[0] = chars[i];
		     
		     Paint charPaint;
		     // Lowercase characters pass through StoryUtils.foldAccent here. With
		     // strikeThroughWord they also use the paint at 80% size.
		     if ((strikeThroughWord || strikeThrough) && Character.isLowerCase(drawChars[0])) {
		        // convert the lower case character
		        drawChars[0] = StoryUtils.foldAccent(drawChars[0], french);
		        charPaint = strikeThroughWord ? smallPaint : paint;
		     } else {
		        charPaint = paint;
		     }
		
		     // draw the character (with extra width if necessary)
		     drawTextEffects(drawChars, 0, 1, tx, y, color, charPaint, embossed, outlined, shadowed, allCaps);
		     // The advance is measured on the possibly replaced character, using the paint that
		     // drew it.
		     charPaint.getTextWidths(drawChars, 0, 1, drawWidths);
		     tx += drawWidths[0];
		     if (extraWidth > 0) {
		        // With adjustIndividualChar the last character gets no extra width. For example, 4
		        // characters with extraWidth 2 add 6 instead of 8.
		        if (!adjustIndividualChar || i < end - 1) {
		           tx += extraWidth;
		        }
		     }
		  }

	      if (style.isDoubleUnderlined()) {
	         // get the text height
	         paint.getFontMetricsInt(fontMetrics);
	         // Text height from the metrics. Line thickness is one twentieth of it, at least 1 px;
	         // for example, a height of 40 gives 2.
	         final float baseline = Math.abs(fontMetrics.ascent) + fontMetrics.descent + fontMetrics.leading; 

	         // get line width, at least one pixel
	         final float linewidth = Math.max(1, baseline / 20f);

	         // get position in the middle of the text
	         final float ypos = baseline / 2 + (y - Math.abs(fontMetrics.ascent)) - linewidth / 2;

	         // get the color for the line
	         int oldColor = color;
	         // Draws one bar centred on the middle of the text: top of text, plus half the height,
	         // minus half the thickness.
	         canvas.drawRect(x, ypos, x + width, ypos + linewidth, fillPaint(oldColor));
		  } else if (style.isSmallCaps()) {
		     // get the text height
		     paint.getFontMetricsInt(fontMetrics);
		     final float baseline = Math.abs(fontMetrics.ascent) + fontMetrics.descent + fontMetrics.leading; 
		     
		     // get line width, at least one pixel
		     final float linewidth = Math.max(1, baseline / 20f);
		     
		     // get position in the middle of the text
		     final float ypos = baseline / 2 + (y - Math.abs(fontMetrics.ascent)) - linewidth * 1.5f;
		     
		     // get the color for the lines
		     final Paint linePaint = fillPaint(color);
		     // Two bars of equal thickness with a one-thickness gap between them, centred on the
		     // middle of the text.
		     canvas.drawRect(x, ypos, x + width, ypos + linewidth, linePaint);
		     // draw second line
		     canvas.drawRect(x, ypos + linewidth * 2f, x + width, ypos + linewidth * 2f + linewidth, linePaint);
		  }
      } else {
         // draw a simple text block
    	  canvas.drawText(chars, start, count, x, y, paint);
      }
   }
   
   // ======================= CLIPPING =============================
   
   /**
    * Restricts rendering from now on. To do this clip region is added to the current clip stack
    * and intersected with the current clip.
    * The region is popped with {@link #restoreClip()}
    * 
    * @param x coordinate of the rectangle whose intersection with the clip should be used
    * @param y coordinate of the rectangle whose intersection with the clip should be used
    * @param width width of the intersection rectangle
    * @param height height of the intersection rectangle
    * 
    * @return <code>true</code> if a valid clip exists, <code>false</code> if everything
    *         would be clipped.
    * 
    * @see #restoreClip()
    */
   public final boolean clipTo(int x, int y, int width, int height) {
      // remember the initial clip
      if (clipStack.isEmpty() && canvas.getClipBounds() != null) {
         // The canvas clip at first use becomes the bottom of the stack, so restoreClip can return
         // to it.
         clipStack.push(canvas.getClipBounds());
      }
  
      // add a new clip region to the clip stack and the current clip
      Rect newClip = new Rect(x, y, x + width, y + height);
      boolean result;
      // intersect shrinks newClip to the overlap. With no overlap nothing is pushed, so
      // restoreClip must follow only a true result, or it pops the enclosing region.
      if (clipStack.isEmpty() || newClip.intersect((Rect) clipStack.peek())) {
         clipStack.push(newClip);
         // REPLACE with the already intersected rectangle keeps the stack top equal to the canvas
         // clip.
         canvas.clipRect(newClip, Region.Op.REPLACE);
         result = true;
      } else {
         result = false;
      }
      return result;
   }
   
   /**
    * Remove the last clip region.
    * 
    * @see #clipTo(int, int, int, int)
    */
   public void restoreClip() {
      // remove the latest clip region
      if (!clipStack.isEmpty()) {
         clipStack.pop();
      }
      
      // re-apply the previous clip region
      if (!clipStack.isEmpty()) {
         // Once the stack is empty, the canvas clip is left unchanged.
         canvas.clipRect((Rect) clipStack.peek(), Region.Op.REPLACE);
      }
   }

   /**
    * Attaches a canvas and reinitializes this painter.
    * 
    * @param canvas the canvas
    * @param viewWidth width of the viewer component
    */
   public void attach(Canvas canvas, int viewWidth, int drawMode, int colorMode, float scale,
         boolean antiAliased, boolean printing, boolean bordered, boolean transparent) {
      this.canvas = canvas;
      this.viewWidth = viewWidth;
	  this.drawMode = drawMode;
      this.colorMode = colorMode;
      this.scale = scale;
      this.antiAliased = antiAliased;
      this.printing = printing;
      this.bordered = bordered;
      this.transparent = transparent;
      // Runs after the fields are set and drops clip regions and alpha left from the previous
      // canvas.
      reset();
   }

   public boolean drawCachedBitmap(int x, int y, int width, int height, int key) {
      // draw bitmap from cache if valid
      boolean drawn = false;
      Bitmap bitmap = BitmapCache.get(key);
      // A cached bitmap is used only if its size matches exactly. Otherwise false tells the caller
      // to draw normally.
      if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
         canvas.drawBitmap(bitmap, x, y, fillPaint(Color.WHITE));
         drawn = true;
      }
      return drawn;
   }
   
   //  ============================ PROPERTIES ==========================
   
	public int getViewWidth() {
		return viewWidth;
	}

	/** The root view passes its highlight colour in the viewWidth slot of create and attach. */
	public int getHighlightColor() {
		return viewWidth;
	}
	
	public int getDrawMode() {
		return drawMode;
	}
	
	public int getColorMode() {
		return colorMode;
	}

	public float getScale() {
		return scale;
	}
	
	public boolean isAntiAliased() {
		return antiAliased;
	}
	
	public boolean isPrinting() {
		return printing;
	}
	
	public boolean isBordered() {
		return bordered;
	}
	
	public boolean isTransparent() {
		return transparent;
	}

   public Paint getPaint() {
      return defaultPaint();
   }

   /** How decoration lines are coloured: 1 dark, 2 light grey, else in the text's colours. */
   public int getDecorationMode() {
      return getColorMode();
   }

   public float getZoom() {
      return getScale();
   }

   public Paint getPaint(int color) {
      return fillPaint(color);
   }

   public Paint getStrokePaint(int color, float width, float miter, Paint.Join join, Paint.Cap cap, float[] dash, float phase) {
      return configureStroke(color, width, miter, join, cap, dash, phase);
   }

   /** Draws into a cached bitmap of the region until endBitmap. */
   public int beginBitmap(int x, int y, int width, int height, int key) {
      return captureBitmap(x, y, width, height, key);
   }

   public void endBitmap(int x, int y) {
      endCapture(x, y);
   }

   /** Clips to the region to fill; false when nothing of it shows. */
   public boolean beginFill(int x, int y, int width, int height) {
      return clipTo(x, y, width, height);
   }

   public void endFill() {
      restoreClip();
   }
}

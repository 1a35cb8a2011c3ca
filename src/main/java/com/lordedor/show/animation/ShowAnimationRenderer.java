/*
 * Prepares and draws slide show content. prepareShapeBitmaps renders each shape once into the
 * static BitmapCache, and drawShape later paints that bitmap with its cached matrix plus any
 * entrance or exit effect. drawSlideScaled, renderSlideScaled and drawSlideBackground paint the
 * slide white, then either recolor the master's title placeholder from the background fill or
 * render the background shape. BitmapCache is shared by every instance, and drawShape reports
 * false for a non-line shape until prepareShapeBitmaps has cached it. Call release last, because
 * it nulls the renderer factory and the paint that drawing needs.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.drawing.FillFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.show.ShapeRectUtil;
import com.tf.thinkdroid.show.ShowShapeUtil;
import com.tf.thinkdroid.show.DensityUtil;
import shape.geometry.IShapeRenderer;
import app.render.BaseViewFactory;
import app.render.SlideRenderer;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShowUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

/**
 * Renders slide backgrounds and cached shape bitmaps for slide show animations.
 */
public class ShowAnimationRenderer {
	/**
	 * Needed by SlideRenderer.getShapeBounds and the renderer factory to resolve shape bounds in
	 * this context.
	 */
	protected final Context context;
	protected RectF bounds = null;
	/**
	 * Builds a renderer for each shape in drawCachedShape; it is null after release.
	 */
	private BaseViewFactory renderCache = null;
	/**
	 * Shared by every drawShapeBitmap call and reset at the start of each one, so paint settings
	 * an effect applied to one shape do not carry over to the next.
	 */
	private Paint paint = null;
	private EntranceEffect entranceEffect = null;
	private ExitEffect exitEffect = null; 
	public ShowAnimationRenderer(Context context) {
		this.context = context;
		renderCache = new BaseViewFactory(context);
		paint = new Paint();
		entranceEffect = new EntranceEffect();
		exitEffect = new ExitEffect();
	}

	/**
	 * Casting truncates each edge. For x 10.7 and width 5.6, left is 10 and right is (int) 16.3 =
	 * 16.
	 */
	private Rect shapeToRect(Shape shape) {
		Rectangle r = SlideRenderer.getShapeBounds(context, shape);
        return new Rect(
        		(int)(r.getX()), (int)(r.getY()), 
        		(int)(r.getX() + r.getWidth()), (int)(r.getY() + r.getHeight()));
	}
	
	/**
	 * Draws the bitmap of a shape with its cached matrix, applying the
	 * shape's entrance or exit effect if it has one.
	 * 
	 * @param bitmap  the bitmap of the shape
	 * @param shape   the shape to draw
	 * @param canvas  the canvas to draw on
	 * @return false if no matrix is cached for the shape
	 */
	private boolean drawShapeBitmap(Bitmap bitmap, Shape shape,Canvas canvas) {
		long shapeId = shape.getShapeID();
		Matrix matrix = BitmapCache.getMatrix(shapeId);
		if(matrix == null)
			return false;

	    Matrix animationMatrix = null;
	    
	    // Saves the canvas so the effect transforms and the rotation below are undone by
	    // restoreToCount before the next shape is drawn.
	    int count = canvas.save();
	    
	    paint.reset();
	    
	    ShapeAnimation SA = BitmapCache.getEntry(shapeId);
	    if(SA != null) {
	    	if (SA.getPresetClass() == PresetClass.Entr) {
	    		// The effect may change the canvas and paint, and may return a matrix that
	    		// replaces the cached one.
	    		animationMatrix = entranceEffect.apply(canvas, SA, paint);
	    	}
	    	else if (SA.getPresetClass() == PresetClass.Exit) {
	    		animationMatrix = exitEffect.apply(canvas, SA, paint);
	    	}
	    }

	    // The bitmap was rendered with rotation set to 0, so rotation is applied here around the
	    // animation's center. A shape with no animation entry or no center is drawn unrotated.
	    double rotation = shape.getRotation();
	    if(rotation != 0 && SA != null) {
	    	PointF center = SA.getCenter();
	    	if(center != null)
	    		canvas.rotate((float)rotation,center.x,center.y);
	    }
		
		// A matrix from an effect takes precedence over the placement matrix stored in the cache.
		if(animationMatrix != null)
			canvas.drawBitmap(bitmap, animationMatrix, paint);
		else
			canvas.drawBitmap(bitmap, matrix,paint);
			
		canvas.restoreToCount(count);
		
		return true;
	}
	
	/**
	 * Converts the integer bounds to pixels and rounds each edge on its own, so the width may
	 * differ by one from a rounded pixel width.
	 */
	private RectF shapeToRectF(Shape shape) {
	    Rect r = shapeToRect(shape);
        float left = Math.round(DensityUtil.toPixel(r.left));
        float top = Math.round(DensityUtil.toPixel(r.top));
        float right = Math.round(DensityUtil.toPixel(r.right));
        float bottom = Math.round(DensityUtil.toPixel(r.bottom));
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Renders a shape into the canvas, fitting its original bounds into
	 * its bounds on the slide.
	 * 
	 * @param canvas  the canvas to draw on
	 * @param shape   the shape to draw
	 */
	private void drawCachedShape(Canvas canvas, Shape shape) {
		IShapeRenderer renderer = renderCache.createView(shape, false, false);
		if (renderer != null) {
			Rectangle shapeOriginalBounds = null;
			try {
				// A shape with no bounds gets the full slide size, and those bounds are written
				// back to the shape so later calls find them.
				shapeOriginalBounds = ShowUtil.getShapeBounds(shape);
				// a shape without bounds takes the whole slide
				if (shapeOriginalBounds == null) {
					SlideBase slideBase = ShowUtil.getSlideContainer(shape);
    				final Dimension slidesize = slideBase.getSize();
    				final int initialWidth = (int)(slidesize.getWidth());
    				final int initialHeight = (int)(slidesize.getHeight());
					shapeOriginalBounds = new Rectangle(0, 0, initialWidth, initialHeight);
					
                	RectangularBounds b = new RectangularBounds(shapeOriginalBounds);
	            	shape.setBounds(b);
				}
            	
                Rectangle bounds = SlideRenderer.getShapeBounds(context, shape);

    			// dw and dh are the on-slide size in pixels, while sw and sh are the original size
    			// in pixels.
    			float dw = Math.round(DensityUtil.toPixel((float)bounds.getWidth()));
    			float dh = Math.round(DensityUtil.toPixel((float)bounds.getHeight()));
    			float sw = Math.round(DensityUtil.toPixel((float)shapeOriginalBounds.getWidth()));
    			float sh = Math.round(DensityUtil.toPixel((float)shapeOriginalBounds.getHeight()));
    			// The offsets centre the original size within the on-slide size. For dw 120 and sw
    			// 100, dx is 10, and dx stays 0 when the sizes match.
    			float dx = dw != sw ? Math.round((dw - sw)/2) : 0;
    			float dy = dh != sh ? Math.round((dh - sh)/2) : 0;
    			
            	// The offsets set left and top, and the original size sets right and bottom, so
            	// the width is sw - dx. With dx 10 and sw 100, b is 90 wide and sx is 100/90,
            	// about 1.11.
            	RectF b = new RectF(dx, dy, sw, sh);
				float sx = sw/b.width();
				float sy = sh/b.height();

				// The source rectangle is the original bounds, in model units, multiplied by the
				// same sx and sy.
				Rect j = new Rect(0, 0, (int)(shapeOriginalBounds.getWidth()*sx), (int)(shapeOriginalBounds.getHeight()*sy));
				renderer.draw(canvas, j, b);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Returns an empty bitmap of the slide size in pixels times scaleRate. For a slide 1000 pixels
	 * wide at 0.5, the bitmap is 500 wide. RGB_565 has no alpha channel.
	 */
	public Bitmap createSlideBitmap(SlideBase slide,float scaleRate) {
		final Dimension dim = slide.getSize();
		int w = Math.round(DensityUtil.toPixel((float) dim.getWidth()*scaleRate));
		int h = Math.round(DensityUtil.toPixel((float) dim.getHeight()*scaleRate));
		Bitmap bitmap =  BitmapCache.createBitmap(w, h, Bitmap.Config.RGB_565);
		
		return bitmap;
	}

	/**
	 * Also empties the static BitmapCache, which clears cached shapes for every instance.
	 */
	public void release() {
		bounds = null;
		renderCache = null;
		paint = null;
		entranceEffect.clear();
		exitEffect.clear();
		BitmapCache.clear();
	}

	/**
	 * Draws at the origin with a fresh default Paint and no scaling.
	 */
	public void drawBitmapFull(Canvas canvas,Bitmap bitmap) {
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}
	
	protected void drawSlideBackground(Canvas canvas, SlideBase slide){
			final Dimension dim = slide.getSize();
			int w = Math.round(DensityUtil.toPixel((float)dim.getWidth()));
			int h = Math.round(DensityUtil.toPixel((float)dim.getHeight()));
			// Only the clip is saved, so the white fill is limited to the slide area and later
			// drawing is not clipped.
			int restoreCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
		    canvas.clipRect(0, 0, w, h);
		    canvas.drawColor(Color.WHITE);
		    canvas.restoreToCount(restoreCount);

			FillFormat slideFill = null;
			Shape background = slide.getBackgroundShape();
			// When master shapes are shown, the background shape is not drawn here. Instead, the
			// first title-type master shape has its fill set to the background's colour and its
			// rectangle refreshed, and break stops the loop after that one shape. The master shape
			// stays changed after this call.
			if (slide.isShowMasterShapes()) {
				DrawingContainer master = slide.getMasterDrawing();
				if (master != null) {
					for (int j=0; j<master.size(); j++) {
						Shape masterShape = master.get(j);
		            	if (PlaceholderUtil.isTitleType(masterShape)) {
		                	slideFill = background.getFillFormat();
		                	FillFormat masterFill = masterShape.getFillFormat();
		                	
		                	// A gradient with stops contributes the colour of its first stop, and
		                	// otherwise the plain foreground colour is used.
		                	if(slideFill.getGradient() != null && slideFill.getGradient().getStops() != null){
    							masterFill.setForeColor(((com.tf.drawing.GradientStop) slideFill.getGradient().getStops().get(0)).getColor());
		                	}
		                	else {
		                		masterFill.setForeColor(slideFill.getForeColor());
		                	}
		    				masterFill.setFilled(true);
		            		masterShape.setFillFormat(masterFill);
		                	ShapeRectUtil.refreshShapeRect(masterShape, new RectF(), 1.0f);
		                	break;
		            	}
					}
				}
			}
			else {
				drawCachedShape(canvas, background);
			}
	}
	
	/**
	 * Paints the same background as drawSlideBackground, but scaled. The white clip uses the
	 * scaled size, while BitmapCache receives the unscaled pixel size.
	 */
	public void drawSlideScaled(Canvas canvas,SlideBase slide,float scaleRate){
		final Dimension dim = slide.getSize();
		int w = Math.round(DensityUtil.toPixel((float) dim.getWidth()*scaleRate));
		int h = Math.round(DensityUtil.toPixel((float) dim.getHeight()*scaleRate));
		
		
		Point sp = new Point();
		sp.x = Math.round(DensityUtil.toPixel((float) dim.getWidth()));
		sp.y = Math.round(DensityUtil.toPixel((float) dim.getHeight()));
		BitmapCache.setScreenSize(sp);

		int restoreCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
	    canvas.clipRect(0, 0, w, h);
	    canvas.drawColor(Color.WHITE);
	    canvas.restoreToCount(restoreCount);
		
		// A second save holds the scale for the background drawing and is restored at the end.
		restoreCount = canvas.save();
		canvas.scale(scaleRate, scaleRate);

		FillFormat slideFill = null;
		Shape background = slide.getBackgroundShape();
		if (slide.isShowMasterShapes()) {
			DrawingContainer master = slide.getMasterDrawing();
			if (master != null) {
				for (int j=0; j<master.size(); j++) {
					Shape masterShape = master.get(j);
	            	if (PlaceholderUtil.isTitleType(masterShape)) {
	                	slideFill = background.getFillFormat();
	                	FillFormat masterFill = masterShape.getFillFormat();
	                	
	                	if(slideFill.getGradient() != null && slideFill.getGradient().getStops() != null){
							masterFill.setForeColor(((com.tf.drawing.GradientStop) slideFill.getGradient().getStops().get(0)).getColor());
	                	}
	                	else {
	                		masterFill.setForeColor(slideFill.getForeColor());
	                	}
	    				masterFill.setFilled(true);
	            		masterShape.setFillFormat(masterFill);
	                	ShapeRectUtil.refreshShapeRect(masterShape, new RectF(), 1.0f);
	                	break;
	            	}
				}
			}
		}
		else {
			drawCachedShape(canvas, background);
		}
		
		canvas.restoreToCount(restoreCount);
	}
	
	/**
	 * Follows the same steps as drawSlideScaled, for subclasses.
	 */
	protected void renderSlideScaled(Canvas canvas,SlideBase slide,float scaleRate) {
		final Dimension dim = slide.getSize();
		int w = Math.round(DensityUtil.toPixel((float) dim.getWidth()*scaleRate));
		int h = Math.round(DensityUtil.toPixel((float) dim.getHeight()*scaleRate));
		Point sp = new Point();
		sp.x = Math.round(DensityUtil.toPixel((float) dim.getWidth()));
		sp.y = Math.round(DensityUtil.toPixel((float) dim.getHeight()));
		BitmapCache.setScreenSize(sp);

		int restoreCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
	    canvas.clipRect(0, 0, w, h);
	    canvas.drawColor(Color.WHITE);
	    canvas.restoreToCount(restoreCount);
		
		restoreCount = canvas.save();
		canvas.scale(scaleRate, scaleRate);

		FillFormat slideFill = null;
		Shape background = slide.getBackgroundShape();
		if (slide.isShowMasterShapes()) {
			DrawingContainer master = slide.getMasterDrawing();
			if (master != null) {
				for (int j=0; j<master.size(); j++) {
					Shape masterShape = master.get(j);
	            	if (PlaceholderUtil.isTitleType(masterShape)) {
	                	slideFill = background.getFillFormat();
	                	FillFormat masterFill = masterShape.getFillFormat();
	                	
	                	if(slideFill.getGradient() != null && slideFill.getGradient().getStops() != null){
							masterFill.setForeColor(((com.tf.drawing.GradientStop) slideFill.getGradient().getStops().get(0)).getColor());
	                	}
	                	else {
	                		masterFill.setForeColor(slideFill.getForeColor());
	                	}
	    				masterFill.setFilled(true);
	            		masterShape.setFillFormat(masterFill);
	                	ShapeRectUtil.refreshShapeRect(masterShape, new RectF(), 1.0f);
	                	break;
	            	}
				}
			}
		}
		else {
			drawCachedShape(canvas, background);
		}
		canvas.restoreToCount(restoreCount);
	}

	public void prepareShapeBitmaps(SlideBase currentSlide) {
		List<Shape> shapes = ShowShapeUtil.getShapeList(currentSlide, false);

		// Resumes from the cache's current index, and -1 means start from the first shape.
		int startIdx = BitmapCache.getCurrentIndex();
		startIdx = startIdx == -1 ? 0 : startIdx;
		
		for(int idx = startIdx; idx < shapes.size(); idx++) {
			Shape shape = shapes.get(idx);
			
			if(shape != null) {
                long id = shape.getShapeID();
                
				// A line shape whose drawable has a bitmap caches that drawable and its bounds,
				// then skips rendering.
				if(ShapeTypeChecks.isLineType(shape.getShapeType())) {
		            Drawable drawable = DrawingImageManager.getShapeDrawable(shape.getBlipFormat().getBlipIndex(), shape, null);
		            if(drawable != null) {
		            	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		            	if(bitmap != null) {
		            		BitmapCache.setDrawable(shape.getShapeID(), (BitmapDrawable)drawable);
		        			RectF bounds = shapeToRectF(shape);
		        			BitmapCache.setBounds(shape.getShapeID(), bounds);
		            		continue;
		            	}
		            }
				}
				

				// A shape is rendered only when no bitmap is cached for it yet, so calling this
				// again does not redraw cached shapes.
				Bitmap canvasBitmap = BitmapCache.getBitmap(Long.valueOf(id));
				if(canvasBitmap == null) {
					double rotation = shape.getRotation();
					try {
						// Zeroing the rotation makes the bounds and bitmap unrotated, and
						// drawShapeBitmap reapplies the rotation when drawing.
						shape.setRotation(0);
						RectF bounds = shapeToRectF(shape);
						BitmapCache.setBounds(shape.getShapeID(), bounds);
						// ARGB_4444 keeps an alpha channel, so areas outside the shape stay
						// transparent. Casting truncates fractional sizes.
						BitmapDrawable cachedDrawable = BitmapCache.createCachedDrawable(shape.getShapeID(), (int)(bounds.right - bounds.left), (int)(bounds.bottom - bounds.top), Bitmap.Config.ARGB_4444);
	
						if(cachedDrawable != null) {
							Canvas canvas = new Canvas(cachedDrawable.getBitmap());
							drawCachedShape(canvas, shape);
						}
					}
					catch(OutOfMemoryError e) {
						
					}
					finally {
						shape.setRotation(rotation);
					}
				}            		
			}
		}
	}

	public boolean drawShape(Canvas canvas, Shape shape) {
		long id = shape.getShapeID();
        
		boolean isDraw = false;
        // A hidden shape counts as drawn and returns true without painting anything.
        if(!shape.isHidden()) {
        	Bitmap canvasBitmap = null;
            if (ShapeTypeChecks.isLineType(shape.getShapeType())) {
                Drawable drawable = DrawingImageManager.getShapeDrawable(shape.getBlipFormat().getBlipIndex(), shape, null);
                if(drawable != null) {
                	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                	if (bitmap != null) {
                		// A line shape is drawn from its drawable's bitmap and never reaches the
                		// cache lookup.
                		isDraw = drawShapeBitmap(bitmap, shape, canvas);
                    	return isDraw;
                	}
                }
            }
                
            // Returns false when nothing is cached or when drawShapeBitmap finds no matrix.
            canvasBitmap = BitmapCache.getBitmap(Long.valueOf(id));
            if(canvasBitmap != null)
            	isDraw = drawShapeBitmap(canvasBitmap, shape, canvas);
        }
        else {
        	isDraw = true;
        }
        
        return isDraw;
	}
	
}

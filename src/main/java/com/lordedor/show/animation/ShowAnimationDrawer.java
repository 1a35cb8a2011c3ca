package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.Shape;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShapeRectUtil;
import shape.geometry.IShapeRenderer;
import app.render.BaseViewFactory;
import app.render.SlideRenderer;

import java.awt.Rectangle;

public class ShowAnimationDrawer {
	private BaseViewFactory renderCache = null;
	private EntranceEffect entranceEffect = null;
	private ExitEffect exitEffect = null; 
	private final Context context;
	public ShowAnimationDrawer(Context context) {
		this.context = context;
		// The context must be a ShowActivity or this cast throws ClassCastException.
		renderCache = new BaseViewFactory((ShowActivity)context);
		entranceEffect = new EntranceEffect();
		exitEffect = new ExitEffect();
	}
	
	private Rect rectangleToRect(Rectangle r) {
        return new Rect(
        		(int)(r.getX()), (int)(r.getY()), 
        		(int)(r.getX() + r.getWidth()), (int)(r.getY() + r.getHeight()));
	}
        
	/**
	 * Draws a shape directly, without a cached bitmap, applying the
	 * shape's entrance or exit effect if it has one.
	 * @param canvas the canvas to draw on
	 * @param shape the shape to draw
	 * @param clip the area to draw in, or null for no limit
	 */
	public void drawShapeInClip(Canvas canvas, Shape shape, Rect clip) {
	    Rectangle bounds = SlideRenderer.getShapeBounds(context, shape);
        Rect b = rectangleToRect(bounds);
        // Shapes wholly outside the clip are skipped before a renderer is created.
        if(clip != null) {
    		if (!Rect.intersects(clip, b))
    			return;
        }
		IShapeRenderer renderer = renderCache.createView(shape, false, false);
		
	    // Hidden shapes and shapes with no renderer draw nothing.
	    if (true == shape.isHidden() || renderer == null)
	    	return;
	    
		try {
			final RectF dst = new RectF();
			ShapeRectUtil.computeShapeRect(context, shape, dst, 1.0f);
			ShapeAnimation SA = BitmapCache.getEntry(shape.getShapeID());
			// Any matrix the effect returns is not used here; only its changes to the canvas take
			// effect, and no save or restore surrounds them.
			if(SA != null) {
		    	if (SA.getPresetClass() == PresetClass.Entr){
		    		entranceEffect.apply(canvas, SA,null);
		    	}
		    	else if (SA.getPresetClass() == PresetClass.Exit) {
		    		exitEffect.apply(canvas, SA,null);
		    	}
			}
			// The shape's slide bounds are the source and dst, computed at scale 1.0, is the
			// target.
			renderer.draw(canvas, b, dst);
		} 
		catch (Throwable e) {
			// Any failure is printed and swallowed, so one bad shape does not stop the caller.
			e.printStackTrace();
		}
	}
}

package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.SoftEdgesFormat;

/**
 * soft edge format attributes context
 */
public class SoftEdgesFormatContext implements Cloneable {
	
	private SoftEdgesFormat effect;
	
	public Long radius;
	
	/**
	 * Creates a new instance of SoftEdgesFormatContext
	 */
	public SoftEdgesFormatContext() {
		effect = null;
		// radius starts at 0 rather than null. applyTo therefore always writes a radius, and
		// mergeFrom always takes the source's radius unless it was set to null.
		radius = 0l;
	}
	
	private SoftEdgesFormat createEffect() {
		effect = new SoftEdgesFormat();
		applyTo(effect);
		return effect;
	}
	
	/**
	 * Built once and cached, so later radius changes do not reach the returned effect.
	 */
	public SoftEdgesFormat getEffect() {
		if(effect == null) {
			effect = createEffect();
		}
		return effect;
	}
	
	public void applyTo(SoftEdgesFormat effect) {
		if(radius != null) {
			effect.setRadius(radius.longValue());
		}
	}
	
	public void mergeFrom(SoftEdgesFormatContext context) {
		if(context.radius != null) {
			this.radius = context.radius;
		}
	}
	
	public SoftEdgesFormatContext copy() {
		SoftEdgesFormatContext soft = new SoftEdgesFormatContext();
		
		soft.mergeFrom(this);
		
		return soft;
	}
	
	public Object clone() {
		return copy();
	}
}

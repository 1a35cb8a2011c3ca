package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;
import java.util.List;

import tfm.gradient.GradientFill;
import tfm.model.SingleDy;
import tfm.model.TextProps;

/**
 * fill format attributes
 */
public class FillFormatContext implements Cloneable {
	
	/**
	 * Null fields, and -1 for gradientStyle and tileAlign, mean "not set". applyTo leaves the
	 * target's value alone for them, and mergeFrom does not copy them.
	 */
	public Integer fillType;
	
	public Double alpha;
	public DrawingMLMSOColor foregroundColor;
	public DrawingMLMSOColor backgroundColor;
	public Double tint;
	public Integer fillMode;
	public Boolean rotateWithShape;
	public List stops;
	public int gradientStyle;
	public Double angle;
	/**
	 * visible and enabled start true, and only false counts as set. So mergeFrom can switch them
	 * off but never back on.
	 */
	private boolean visible;
	public RatioBounds fillBounds;
	public int tileAlign;
	private boolean enabled;
	public RatioBounds tileBounds;
	
	
	public boolean clipped;
	public Boolean scaled;
	
	private SingleDy effectList;
	private TextProps textEffects;
	/**
	 * Creates a new instance of FillFormatContext
	 */
	public FillFormatContext() {
		fillType = null;
		
		foregroundColor = null;
		backgroundColor = null;
		tint = null;
		fillMode = null;
		rotateWithShape = null;
		stops = null;
		gradientStyle = -1;
		angle = null;
		visible = true;
		fillBounds = null;
		tileAlign = -1;
		enabled = true;
		tileBounds = null;
		
		clipped = false;
		
		effectList = null;
		textEffects = null;
	}
	
	public FillFormat toFill() {
		FillFormat fill = new FillFormat();
		applyTo(fill);
		return fill;
	}
	
	/**
	 * Only set fields are written, and fill keeps whatever it already holds for the rest. Applying
	 * several contexts in turn therefore layers them, with later ones winning.
	 */
	public void applyTo(FillFormat fill) {
		if(foregroundColor != null) {
			fill.setForegroundColor(foregroundColor);
		}
		
		if(backgroundColor != null) {
			fill.setBackgroundColor(backgroundColor);
		}
		
		if(fillMode != null) {
			// values are same
			fill.setFillMode(fillMode.intValue());
		}
		
		if(fillType != null) {
			// values are same
			fill.setFillType(fillType.intValue());
		}
		
		if(alpha != null) {
			fill.setAlpha(alpha.doubleValue());
		}
		
		if(tint != null) {
			fill.setTint(tint.doubleValue());
		}

		if(rotateWithShape != null) {
			fill.setVisible(false);
		} else {
			fill.setVisible(true);
		}
		
		if(effectList != null) {
			fill.setEffectList(effectList);
		}
		
		if(textEffects != null) {
			fill.setTextEffects(textEffects);
		}
		
		// Fill type 10 builds or updates a gradient. An existing gradient on fill is reused, so
		// its settings not overridden here survive. fillType itself has already been written above
		// for every value.
		if(fillType != null) {
			switch(fillType.intValue()) {
				case 10:
					GradientFill gradient = fill.getGradientFill();
					if(gradient == null) {
						gradient = new GradientFill();
					}
					
					if(stops != null) {
						gradient.setStops(stops);
					}
					if(fillBounds != null) {
						gradient.setFocusBounds(fillBounds);
					}
					if(tileBounds != null) {
						gradient.setBounds(tileBounds);
					}
					
					if(gradientStyle != -1) {
						gradient.setIndex(gradientStyle);
					}
					
					if(angle != null) {
						gradient.setScale(angle.doubleValue());
					}
					
					if(!visible) {
						gradient.setRotateWithShape(visible);
					}
					
					if(tileAlign != -1) {
						gradient.setShape(tileAlign);
					}
					
					if(!enabled) {
						gradient.setEnabled(enabled);
					}
					if(scaled != null) {
						gradient.setScaled(scaled.booleanValue());
					}
					fill.setGradientFill(gradient);
					
					break;
					
				default :
					// values are same
					fill.setFillType(fillType.intValue());
			}
		}
	}
	
	/**
	 * Set fields of context replace ours, and unset ones keep ours. The references are taken as
	 * they are, so colors, stops and bounds end up shared with context. A null context throws
	 * NullPointerException.
	 */
	public void mergeFrom(FillFormatContext context) {
		if(context.foregroundColor != null) {
			this.foregroundColor = context.foregroundColor;
		}
		if(context.backgroundColor != null) {
			this.backgroundColor = context.backgroundColor;
		}
		if(context.rotateWithShape != null) {
			this.rotateWithShape = context.rotateWithShape;
		}
		if(context.fillMode != null) {
			this.fillMode = context.fillMode;
		}
		if(context.fillType != null) {
			this.fillType = context.fillType;
		}
		if(context.alpha != null) {
			this.alpha = context.alpha;
		}
		if(context.tint != null) {
			this.tint = context.tint;
		}
		if(context.stops != null) {
			this.stops = context.stops;
		}
		if(context.gradientStyle != -1) {
			this.gradientStyle = context.gradientStyle;
		}
		if(context.angle != null) {
			this.angle = context.angle;
		}
		if(!context.visible) {
			setVisible(context.visible);
		}
		if(context.fillBounds != null) {
			this.fillBounds = context.fillBounds;
		}
		if(context.tileBounds != null) {
			this.tileBounds = context.tileBounds;
		}
		if(context.tileAlign != -1) {
			this.tileAlign = context.tileAlign;
		}
		if(!context.enabled) {
			setEnabled(context.enabled);
		}
		
		if(context.effectList != null) {
			setEffectList(context.effectList);
		}
		if(context.textEffects != null) {
			setTextEffects(context.textEffects);
		}
	}
	
	/**
	 * Null is ignored, so once set the effect list cannot be cleared through this setter.
	 */
	public void setEffectList(SingleDy effectList) {
		if(effectList != null) {
			this.effectList = effectList;
		}
	}
	
	public void setTextEffects(TextProps textEffects) {
		if(textEffects != null) {
			this.textEffects = textEffects;
		}
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setScaled(boolean scaled) {
		this.scaled = Boolean.valueOf(scaled);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public Object clone() {
		return copy();
	}
	
	/**
	 * mergeFrom shares references, so the colors, stops and bounds are then replaced with copies.
	 * The effect list and text effects stay shared with the source.
	 */
	public FillFormatContext copy() {
		FillFormatContext fill = new FillFormatContext();
		fill.mergeFrom(this);
		
		if(foregroundColor != null) {
			fill.foregroundColor = foregroundColor.copy();
		}
		if(backgroundColor != null) {
			fill.backgroundColor = backgroundColor.copy();
		}
		if(stops != null) {
			List new_stops = new ArrayList(stops.size());
			GradientStop stop;
			for(int i=0;i<stops.size();i++) {
				stop = (GradientStop)stops.get(i);
				MSOColor color = null;
				// Stop colors that are DrawingMLMSOColor keep that type through copy(). All other
				// stop colors become plain MSOColor.
				if(stop.getColor() instanceof DrawingMLMSOColor) {
					color = ((DrawingMLMSOColor)stop.getColor()).copy();
				} else {
					color = new MSOColor(stop.getColor());
				}
				new_stops.add(i, new GradientStop(color,stop.getPosition()));
			}
			fill.stops = new_stops;
		}
		if(fillBounds != null) {
			fill.fillBounds = (RatioBounds)fillBounds.clone();
		}
		if(tileBounds != null) {
			fill.tileBounds = (RatioBounds)tileBounds.clone();
		}
		if(effectList != null) {
			// shared with the source, not cloned
		}
		if(textEffects != null) {
			// shared with the source, not cloned
		}
		
		
		return fill;
	}
}

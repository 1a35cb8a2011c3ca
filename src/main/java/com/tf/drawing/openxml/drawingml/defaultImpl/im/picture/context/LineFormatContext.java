package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.List;

import tfm.gradient.GradientFill;

/**
 * Line attributes collected while reading. Null, or -1 for gradientStyle and tileAlign, means
 * unset: such a field is neither applied nor merged.
 */
public class LineFormatContext implements Cloneable {
	public Double width;
	public DrawingMLMSOColor color;
	public DrawingMLMSOColor compoundColor;
	public Integer dashStyle;
	public Double miterLimit;
	public Double scale;
	public Integer capType;
	public Integer alignment;
	public Integer joinType;
	public Integer headType;
	public Integer tailType;
	public Integer headWidth;
	public Integer headLength;
	public Integer tailWidth;
	public Integer tailLength;
	public Integer endType;
	public Boolean hidden;
	public List stops;
	public int gradientStyle;
	public Double angle;
	public Boolean rotateWithShape; 
	public RatioBounds fillBounds;
	public RatioBounds tileBounds;
	public int tileAlign;
	public Boolean visible;
	public Integer compoundType;
	public Double alpha;
	public Boolean enabled;
	public Integer fillMode;
	
	/**
	 * Creates a new instance of LineFormatContext
	 */
	public LineFormatContext() {
		width = null;
		color = null;
		compoundColor = null;
		dashStyle = null;
		miterLimit = null;
		scale = null;
		capType = null;
		alignment = null;
		joinType = null;
		headType = null;
		tailType = null;
		headWidth = null;
		headLength = null;
		tailWidth = null;
		tailLength = null;
		endType = null;
		hidden = null;
		stops = null;
		gradientStyle = -1;
		angle = null;
		rotateWithShape = null;
		fillBounds = null;
		tileBounds = null;
		tileAlign = -1;
		visible = true;
	}
	
	public LineFormat toLine() {
		LineFormat line = new LineFormat();
		applyTo(line);
		return line;
	}
	
	public void applyTo(LineFormat line) {
		if(color != null) {
			line.setColor(color);
		}
		if(compoundColor != null) {
			line.setCompoundColor(compoundColor);
		}
		if(dashStyle != null) {
			// A dash style sets fill type 1. Stops, handled further down, override it with fill
			// type 11 because that call runs later.
			line.setFillType(1);
			line.setDashStyle(dashStyle.intValue());
		}
		
		if(width != null) {
			line.setWidth(width.doubleValue());
		}
		
		if(capType != null) {
			// values are same
			line.setCapType(capType.intValue());
		}
		if(alignment != null) {
			// values are same
			line.setAlignment(alignment.intValue());
		}
		if(joinType != null) {
			// values are same
			line.setJoinType(joinType.intValue());
		}
		if(headType != null) {
			// values are same
			line.setHeadType(headType.intValue());
		}
		if(tailType != null) {
			// values are same
			line.setTailType(tailType.intValue());
		}
		if(headWidth != null) {
			// values are same
			line.setHeadWidth(headWidth.intValue());
		}
		if(headLength != null) {
			// values are same
			line.setHeadLength(headLength.intValue());
		}
		if(tailWidth != null) {
			// values are same
			line.setTailWidth(tailWidth.intValue());
		}
		if(tailLength != null) {
			// values are same
			line.setTailLength(tailLength.intValue());
		}
		if(endType != null) {
			// values are same
			line.setEndType(endType.intValue());
		}
		
		if(miterLimit != null) {
			line.setMiterLimit(miterLimit.doubleValue());
		}
		if(scale != null) {
			line.setScale(scale.doubleValue());
		}
		if(compoundType != null) {
			line.setCompoundType(compoundType.intValue());
		}
		if(alpha != null) {
			line.setOpacity(alpha.doubleValue());
		}
		
		// Any non-null hidden, even FALSE, hides the line. Otherwise the line is made visible only
		// when a color, stops or a dash style is set, and visibility is left untouched if none is.
		if(hidden != null) {
			line.setVisible(false);
		} else if(color != null || stops != null || dashStyle != null) {
			line.setVisible(true);
		}
		
		// An existing gradient is reused so its other settings survive. Without stops the gradient
		// and fill type are not touched.
		GradientFill gradient = line.getGradientFill();
		if(stops != null) {
			if(gradient == null) {
				gradient = new GradientFill();
			}
			
			gradient.setStops(stops);
			line.setFillType(11);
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
			
			if(rotateWithShape != null) {
				gradient.setRotateWithShape(rotateWithShape.booleanValue());
			}
			
			if(tileAlign != -1) {
				gradient.setShape(tileAlign);
			}
			
			// visible starts true, so whenever stops exist the gradient is enabled unless visible
			// was set to false or null.
			if(visible != null) {
				gradient.setEnabled(visible.booleanValue());
			}
			if(enabled != null) {
				gradient.setEnabled(enabled.booleanValue());
			}
			line.setGradientFill(gradient); 
		}
	}
	
	public void mergeFrom(LineFormatContext context) {
		if(context.color != null) {
			this.color = context.color;
		}
		if(context.compoundColor != null) {
			this.compoundColor = context.compoundColor;
		}
		if(context.dashStyle != null) {
			this.dashStyle = context.dashStyle;
		}
		if(context.width != null) {
			this.width = context.width;
		}
		if(context.capType != null) {
			this.capType = context.capType;
		}
		if(context.alignment != null) {
			this.alignment = context.alignment;
		}
		if(context.joinType != null) {
			this.joinType = context.joinType;
		}
		if(context.headType != null) {
			this.headType = context.headType;
		}
		if(context.tailType != null) {
			this.tailType = context.tailType;
		}
		if(context.headWidth != null) {
			this.headWidth = context.headWidth;
		}
		if(context.headLength != null) {
			this.headLength = context.headLength;
		}
		if(context.tailWidth != null) {
			this.tailWidth = context.tailWidth;
		}
		if(context.tailLength != null) {
			this.tailLength = context.tailLength;
		}
		if(context.endType != null) {
			this.endType = context.endType;
		}
		if(context.miterLimit != null) {
			this.miterLimit = context.miterLimit;
		}
		if(context.scale != null) {
			this.scale = context.scale;
		}
		if(context.hidden != null) {
			this.hidden = context.hidden;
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
		if(context.rotateWithShape != null) {
			this.rotateWithShape = context.rotateWithShape;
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
		if(context.compoundType != null) {
			this.compoundType = context.compoundType;
		}
		if(context.alpha != null) {
			this.alpha = context.alpha;
		}
		if(context.enabled != null) {
			this.enabled = context.enabled;
		}
		// This unboxes visible, so a null here throws NullPointerException. Only false is merged.
		if(!context.visible) {
			this.visible = context.visible;
		}
		
	}
	
	/**
	 * Only the two colors are copied. Stops and bounds stay shared with the source through
	 * mergeFrom.
	 */
	public LineFormatContext copy() {
		LineFormatContext line = new LineFormatContext();
		line.mergeFrom(this);
		
		if(color != null) {
			line.color = color.copy();
		}
		if(compoundColor != null) {
			line.compoundColor = compoundColor.copy();
		}
		
		return line;
	}
	
	public Object clone() {
		return copy();
	}
}

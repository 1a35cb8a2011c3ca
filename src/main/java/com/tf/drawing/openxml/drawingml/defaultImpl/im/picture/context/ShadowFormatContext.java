package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowOrigin;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetNames;

import vml.style.ShapeGeometry;

/**
 * shadow format attributes context
 */
public class ShadowFormatContext implements Cloneable {
	
	public Long blur;
	public Boolean rotateWithShape;
	
	/**
	 * These defaults initialise the fields. mergeFrom also compares against them to decide which
	 * fields count as set.
	 */
	private Float defaultScale = 1.0F;
    private Double defaultSkew = 0.0;
    private Long defaultDistance = 0L;
    private Double defaultDirection = 0.0;
    
    private BaseShadowFormat shadow;
	
    public DrawingMLMSOColor shadowColor;
    public Double size;
    public String defaultPreset;
    public Float scaleX;
    public Float scaleY;
    public Long distance;
    public Double direction;
    public Double skewX;
    public Double skewY;
    private Boolean hidden;
    public String presetName;
    /** Opacity of the shadow's colour, 0 to 1. */
    public Double alpha;
    
	/**
	 * Creates a new instance of ShadowFormatContext
	 */
	public ShadowFormatContext() {
		shadow = null;
		
		shadowColor = null;
		size = null;
		defaultPreset = "b";
		scaleX = defaultScale;
        scaleY = defaultScale; 
        distance = defaultDistance;
        direction = defaultDirection;
        skewX = defaultSkew;
        skewY = defaultSkew;
        hidden = null;
        presetName = null;
	}
	
	private BaseShadowFormat createShadow() {
		shadow = new BaseShadowFormat();
		applyTo(shadow);
		return shadow;
	}
	
	/**
	 * The shadow is built on first call and cached. Later changes to this context do not reach it.
	 */
	public BaseShadowFormat getShadow() {
		if(shadow == null) {
			shadow = createShadow();
		}
		return shadow;
	}
	
	public void applyTo(BaseShadowFormat shadow) {
		if(shadowColor != null) {
			shadow.setColor(shadowColor);
		}
		
		if(size != null) {
			shadow.setSize(size.doubleValue());
		}
		
		if(blur != null) {
			shadow.setBlur(blur.longValue());
		}
		if(rotateWithShape != null) {
			shadow.setRotateWithShape(rotateWithShape.booleanValue());
		}
		if(alpha != null) {
			shadow.setOpacity(alpha.doubleValue());
		}
		
		if(distance != null) {
			shadow.setDistance(distance.doubleValue());
		}
		if(direction != null) {
			shadow.setDirection(direction.doubleValue());
		}
		
		// Offset is computed from distance and a direction in degrees, then truncated to int.
		// Distance 100 at 60 degrees gives (50, 86); at 90 degrees it gives (0, 100).
		double offsetX = 0;
		double offsetY = 0;
		// The constructor sets both to non-null defaults, so the offset is written unless a caller
		// nulls one of them.
		if(distance != null && direction != null) {
			offsetX = distance.longValue() * Math.cos(direction * Math.PI / 180);
			offsetY = distance.longValue() * Math.sin(direction * Math.PI / 180);
			shadow.setOffsetX((int)offsetX);
			shadow.setOffsetY((int)offsetY);
		}
		
		// A preset name replaces scale, skew and origin with the preset's values. The scaleX,
		// scaleY, skewX and skewY fields are used only in the else branch.
		if(this.presetName != null) {
			int preset = ShadowPresetNames.indexOf(this.presetName);
			double[] pair = ShapeGeometry.getAdjustPair(preset);
            shadow.setAnchorMode(ShapeGeometry.getAnchorMode(preset));
            DrawingMLMSOColor presetColor = ShadowPresetColors.getColor(preset,shadowColor);
            if(presetColor != null) {
            	shadow.setSecondaryColor(presetColor);
            }
            // set double offset
            if(preset == 13) {
	            shadow.setSecondOffsetX((int)(offsetX*2));
	            shadow.setSecondOffsetY((int)(offsetY*2));
	            shadow.removeDoubleProperty(BaseShadowFormat.SECOND_OFFSET_X);
	            shadow.removeDoubleProperty(BaseShadowFormat.SECOND_OFFSET_Y);
            }
            shadow.setScaleX(ShapeGeometry.getScaleFactor(preset));
            shadow.setSkewX(ShapeGeometry.getRotationFactor(preset));
            shadow.setScaleY(ShapeGeometry.getStretchFactor(preset));
            shadow.setLineAdjust(ShapeGeometry.getLineAdjust(preset));
            
            shadow.setAdjustX(pair[0]);
            shadow.setAdjustY(pair[1]);
		} else {
			ShadowOrigin index = ShadowOrigin.forName(defaultPreset);
            shadow.setAdjustX(index.getX());
            shadow.setAdjustY(index.getY());
            
			shadow.setScaleX(scaleX.doubleValue());
			shadow.setScaleY(scaleY.doubleValue());
			
			// Skew is given in degrees and stored as its tangent; 45 degrees gives about 1.0.
			shadow.setSkewX(Math.tan((skewX.doubleValue())*(Math.PI/180)));
			shadow.setSkewY(Math.tan((skewY.doubleValue())*(Math.PI/180)));
			
			if (!(defaultScale.equals(scaleX) && defaultScale.equals(scaleY))) {
	            shadow.setAnchorMode(2);
	        }
		}
		
		// Any non-null hidden, even FALSE, hides the shadow.
		if(hidden != null) {
			shadow.setVisible(false);
		} else {
			shadow.setVisible(true);
		}
	}
	
	public void mergeFrom(ShadowFormatContext context) {
		if(context.shadowColor != null) {
			this.shadowColor = context.shadowColor;
		}
		if(context.size != null) {
			this.size = context.size;
		}
		// "b" is treated as unset. A null defaultPreset in context throws NullPointerException.
		if(context.defaultPreset.compareTo("b") != 0) {
			this.defaultPreset = context.defaultPreset;
		}
		if(!defaultScale.equals(context.scaleX)) {
			this.scaleX = context.scaleX;
		}
		if(!defaultScale.equals(context.scaleY)) {
			this.scaleY = context.scaleY;
		}
		if(!defaultDistance.equals(context.distance)) {
			this.distance = context.distance;
		}
		if(!defaultDirection.equals(context.direction)) {
			this.direction = context.direction;
		}
		if(!defaultSkew.equals(context.skewX)) {
			this.skewX = context.skewX;
		}
		if(!defaultSkew.equals(context.skewY)) {
			this.skewY = context.skewY;
		}
		if(context.presetName != null) {
			this.presetName = context.presetName;
		}
		if(context.hidden != null) {
			setHidden(context.hidden);
		}
		
		if(context.blur != null) {
			this.blur = context.blur;
		}
		if(context.rotateWithShape != null) {
			this.rotateWithShape = context.rotateWithShape;
		}
		if(context.alpha != null) {
			this.alpha = context.alpha;
		}
	}
	
	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * Only shadowColor is copied. The cached shadow is not carried over and is rebuilt on demand.
	 */
	public ShadowFormatContext copy() {
		ShadowFormatContext shadow = new ShadowFormatContext();
		
		shadow.mergeFrom(this);
		
		if(shadowColor != null) {
			shadow.shadowColor = shadowColor.copy();
		}
		
		return shadow;
	}
	
	public Object clone() {
		return copy();
	}
}

package com.tf.common.imageutil;

import java.awt.Color;

/**
 * This class holds the image adjustment parameters
 * (translation, scale, brightness, contrast, grayscale, binarize, tint and gradient).
 * 
 * 
 */

public class AdjustParams {

    protected double translateX  = 0.;
    protected double translateY  = 0.;
    protected double scaleX 	 = 1.;
    protected double scaleY 	 = 1.;
    protected boolean grayscale  = false;
    /**
     * 50 is the neutral value for both brightness and contrast; ImageAdjuster.isIdentity relies on
     * that.
     */
    protected int brightness     = 50;
    protected int contrast 	     = 50;
    protected Color tintColor      = null;
    protected boolean binarize 	  = false;
	protected boolean gradientEnabled = false;
	private Color gradientStart = null;
	private Color gradientEnd = null;

	private float gradientAngle = 0.0f;
	private boolean gradientReversed = false;
	private boolean gradientRadial = false;

	private Color highlightColor = null;
	private float highlightX = 0.0f;
	private float highlightY = 0.0f;
	
	private Color shadowColor = null;
	private float shadowX = 0.0f;
	private float shadowY = 0.0f;
	private boolean shadowEnabled = false;

	private float redGain = 0.0f;
	private float greenGain = 0.0f;
	private float blueGain = 0.0f;
	private float redOffset = 0.0f;
	private float greenOffset = 0.0f;
	private float blueOffset = 0.0f;
	private float redGamma = 0.0f;
	private float greenGamma = 0.0f;
	private float blueGamma = 0.0f;
	private float alphaGain = 0.0f;
	private float alphaOffset = 0.0f;
	private float alphaGamma = 0.0f;	
	
	private int levelsMode;
	private int levelsSeed;
	
	
	/** 
	 * set the AdjustParams and clear the gradient
	 */
    private void setAllParams(double translateX, double translateY, double scaleX, double scaleY, 
    		boolean grayscale, int brightness, int contrast, Color tintColor, boolean binarize) {
    	
        // Every setter except setGradientColors goes through here. Changing the transform,
        // brightness, contrast, tint, grayscale or binarize therefore turns the gradient off and
        // drops its colors, so set the gradient last.
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleX 	= scaleX;
        this.scaleY		= scaleY;
        this.grayscale  = grayscale;
        this.brightness = brightness;
        this.contrast 	= contrast;
        this.tintColor  = tintColor;
    	this.binarize   = binarize;
    	gradientEnabled = false;
    	gradientStart = null;
    	gradientEnd = null;
    }
    
    /** 
     * sets the translation and scale
     */
	public void setTransform(double translateX, double translateY,
			double scaleX, double scaleY) {

		setAllParams(translateX, translateY, scaleX, scaleY, grayscale,
			brightness, contrast, tintColor, binarize);
	}
	/** 
	 * sets the brightness
	 */
	public void setBrightness(int brightness) {

		setAllParams(translateX, translateY, scaleX, scaleY, grayscale, brightness,
					contrast, tintColor, binarize);
	}
	/** 
	 * sets the tint color 
	 */
	public void setTintColor(Color tintColor) {

		setAllParams(translateX, translateY, scaleX, scaleY, grayscale, brightness, contrast, 
                                tintColor, binarize);
	}
	/** 
	 * sets the gradient colors and enables the gradient
	 */
	public void setGradientColors(Color start, Color end) {

		// Only this setter turns the gradient on. Both colors must be non-null, since
		// ImageAdjuster dereferences them whenever the gradient is enabled.
		gradientEnabled = true;
		gradientStart = start;
		gradientEnd = end;
	}

	/** 
	 * sets the grayscale filter
	 */
	public void setGrayscale(boolean grayscale) {

		setAllParams(translateX, translateY, scaleX, scaleY, grayscale, brightness, contrast, 
                                tintColor, binarize);
	}

	/** 
	 * whether none of the filters is applied.
	 */
	public boolean isDefault() {
		boolean ret = true;
		// Unlike ImageAdjuster.isIdentity, the transform counts here, so a moved or scaled image
		// is not default.
		if (!(translateX == 0. && translateY == 0. && scaleX == 1. && scaleY == 1.)) {
			ret = false;
		} else if (grayscale || gradientEnabled ||
				brightness != 50 || contrast != 50 || tintColor != null || binarize) {
			ret = false;
		}

		return ret;
	}
	/**
	 * get the tranlate in x direction
	 */
	public double getTranslateX() {
	    return this.translateX;
	}
	/** 
	 * sets the contrast
	 */
	public void setContrast(int contrast) {

		setAllParams(translateX, translateY, scaleX, scaleY, grayscale, brightness, contrast, 
                                tintColor, binarize);
	}
	/** 
	 * sets the binarize
	 */
	public void setBinarize(boolean binarize) {
			setAllParams(translateX, translateY, scaleX, scaleY, grayscale, brightness,
						contrast, tintColor, binarize);
	}
	/**
	 * gets the translate in y direction
	 */
	public double getTranslateY() {
	    return this.translateY;
	}
	/**
	 * get the scale in x direction
	 */
	public double getScaleX() {
	    return this.scaleX;
	}
	/**
	 * gets the scale in y direction
	 */
	public double getScaleY() {
	    return this.scaleY;
	}
	/** 
	 * whether the input object is AdjustParams instance and whether values are same
	 */	
	@Override
	public boolean equals(Object obj) { 

	    boolean ret = false;
		// ignore nulls.
		if (obj != null) {
			// if it is not a AdjustParams instance then it cannot be a equal anyway.
			if (obj instanceof AdjustParams) {

				// check all the parameter values.
				AdjustParams inobj = (AdjustParams) obj;
				
				// Only gradientEnabled is compared; the gradient colors and the gradient,
				// highlight, shadow and gain fields are not. levelsMode and levelsSeed are
				// compared. Tint colors match when both are null or equal by equals; one null
				// never matches.
				if (translateX == inobj.translateX &&
					translateY == inobj.translateY &&
					scaleX == inobj.scaleX &&
					scaleY == inobj.scaleY &&
					brightness == inobj.brightness &&
					contrast == inobj.contrast &&
					grayscale == inobj.grayscale &&
					gradientEnabled == inobj.gradientEnabled &&
					binarize == inobj.binarize && 
					levelsMode == inobj.levelsMode &&
					levelsSeed == inobj.levelsSeed) {
					
					// Check if tint colors are equal.
					if (tintColor != null && inobj.tintColor != null) { // both are not null.
						if (tintColor.equals(inobj.tintColor)) 
						{
							ret = true;
						}
					} else { // any one is null. 
					    if ((tintColor == null) && 
					    	(inobj.tintColor == null)) // both are null
					    { 
							ret = true;
					    } 
					}
				}
			}
		} 
	    
	    return ret;
	}
	/**
	 * return the brightness value
	 */	
	public int getBrightness() {
		return brightness;
	}

	/**
	 * return the contrast value
	 */	
	public int getContrast() {
		return contrast;
	}
	/**
	 * return the grayscale value
	 */	
	public boolean isGrayscale() {
		return grayscale;
	}
	/**
	 * returns the hash code
	 */
	@Override
	public int hashCode() {

		// The hash is built from the text of the compared fields plus the tint hash. levelsMode
		// and levelsSeed are not part of it.
		StringBuffer sb = new StringBuffer(1024);
		
		sb.append(String.valueOf(translateX));
		sb.append(String.valueOf(translateY));
		sb.append(String.valueOf(scaleX));
		sb.append(String.valueOf(scaleY));
		sb.append(String.valueOf(brightness));
		sb.append(String.valueOf(contrast));
		sb.append(String.valueOf(grayscale));
		sb.append(String.valueOf(binarize));
		sb.append(String.valueOf(gradientEnabled));
		
		if (tintColor != null) {
			sb.append(tintColor.hashCode());
		} else {
			sb.append("null");
		}

		return sb.toString().hashCode();
	}
	/**
	 * return the tint color
	 */
	public Color getTintColor() {
		return this.tintColor;
	}
	/**
	 * return the binarize value
	 */	
	public boolean isBinarize() {
		return binarize;
	}
	/**
	 * return the gradient value
	 */	
	public boolean isGradient() {
		return gradientEnabled;
	}
	/**
	 * return the gradient start color
	 */
	public Color getGradientStart() { return gradientStart; }
	/**
	 *  return the gradient end color
	 */
	public Color getGradientEnd() { return gradientEnd; }
}

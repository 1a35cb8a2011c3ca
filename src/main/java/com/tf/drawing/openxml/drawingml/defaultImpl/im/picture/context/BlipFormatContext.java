package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A picture fill as read (blipFill, blip): the picture, its crop (fractions cut off each side) and
 * its colour changes (duotone colours, black and white, grayscale, brightness and contrast as
 * fractions). Null means not given.
 */
public class BlipFormatContext implements Cloneable {
	public Integer imageIndex;
	public Object source;
	public RatioBounds sourceRect;
	public Boolean rotateWithShape;
	public DrawingMLMSOColor primaryColor;
	public DrawingMLMSOColor secondaryColor;
	public DrawingMLMSOColor colorOne;
	public DrawingMLMSOColor colorTwo;
	public DrawingMLMSOColor foregroundColor;
	public DrawingMLMSOColor backgroundColor;
	public Boolean biLevel;
	public Boolean grayscale;
	public Double brightness;
	public Double contrast;

	public void setGrayscale(Boolean grayscale) {
		this.grayscale = grayscale;
	}

	/** Writes the given values into the picture format. */
	public void applyTo(BlipFormat blip) {
		if (imageIndex != null) {
			blip.setBlipIndex(imageIndex.intValue());
		}
		if (sourceRect != null) {
			blip.setCropBounds(sourceRect);
		}
		if (rotateWithShape != null) {
			blip.setRotateWithShape(rotateWithShape.booleanValue());
		}
		if (biLevel != null) {
			blip.setBiLevel(biLevel.booleanValue());
		}
		if (grayscale != null) {
			blip.setGrayscale(grayscale.booleanValue());
		}
		if (brightness != null) {
			blip.setBrightness(brightness.doubleValue() / 2);
		}
		if (contrast != null) {
			blip.setContrast(1 + contrast.doubleValue());
		}
	}

	public BlipFormat toFill() {
		BlipFormat blip = new BlipFormat();
		applyTo(blip);
		return blip;
	}

	/** Takes every value that the other gives. */
	public void mergeFrom(BlipFormatContext o) {
		for (java.lang.reflect.Field f : BlipFormatContext.class.getFields()) {
			try {
				if (f.get(o) != null) {
					f.set(this, f.get(o));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public BlipFormatContext copy() {
		BlipFormatContext c = new BlipFormatContext();
		c.mergeFrom(this);
		return c;
	}

	@Override
	public Object clone() {
		return copy();
	}
}

/*
 * Holds a reflection's values as read, each null until given. toFormat copies them onto a new
 * ReflectionFormat, setting only those present, so any absent value keeps what the new format
 * starts with.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.ReflectionFormat;

/**
 * A reflection as read (reflection): blur and distance in EMU, positions and opacities in
 * thousandths of a percent, angles in 60000ths of a degree. Null means not given.
 */
public class ReflectionFormatContext {
	public Long blurRadius;
	public Long distance;
	public Integer startAlpha;
	public Integer startPos;
	public Integer endAlpha;
	public Integer endPos;
	public Integer direction;
	public Integer fadeDirection;
	public Integer scaleX;
	public Integer scaleY;
	public Integer skewX;
	public Integer skewY;
	public String alignment;
	public Boolean rotateWithShape;

	public ReflectionFormat toFormat() {
		ReflectionFormat f = new ReflectionFormat();
		// Distance and blur are longs, so they take their own setters rather than the int
		// properties.
		if (distance != null) {
			f.setDistance(distance.longValue());
		}
		if (blurRadius != null) {
			f.setBlur(blurRadius.longValue());
		}
		set(f, ReflectionFormat.START_OPACITY, startAlpha);
		set(f, ReflectionFormat.START_POSITION, startPos);
		set(f, ReflectionFormat.END_OPACITY, endAlpha);
		set(f, ReflectionFormat.END_POSITION, endPos);
		set(f, ReflectionFormat.DIRECTION, direction);
		set(f, ReflectionFormat.FADE_DIRECTION, fadeDirection);
		set(f, ReflectionFormat.SCALE_X, scaleX);
		set(f, ReflectionFormat.SCALE_Y, scaleY);
		set(f, ReflectionFormat.SKEW_X, skewX);
		set(f, ReflectionFormat.SKEW_Y, skewY);
		// Alignment is passed on as text, not as an int property.
		if (alignment != null) {
			f.setAlignment(alignment);
		}
		return f;
	}

	/**
	 * A null value leaves the key unset. Otherwise the value is unboxed and stored, so a
	 * startAlpha of 100000 is stored as 100000 under START_OPACITY.
	 */
	private static void set(ReflectionFormat f, com.tf.drawing.PropertyKey key, Integer value) {
		if (value != null) {
			f.setIntProperty(key, value.intValue());
		}
	}
}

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
		if (distance != null) {
			f.setDistance(distance.longValue());
		}
		if (endPos != null) {
			f.setEndPosition(endPos.intValue());
		}
		return f;
	}
}

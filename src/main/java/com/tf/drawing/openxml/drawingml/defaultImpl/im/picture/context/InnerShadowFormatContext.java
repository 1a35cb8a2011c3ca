package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * An inner shadow as read (innerShdw): blur and distance in EMU, direction in 60000ths of a degree,
 * opacity from 0 to 1. Null means not given.
 */
public class InnerShadowFormatContext {
	public Long blurRadius;
	public Long distance;
	public Integer direction;
	public DrawingMLMSOColor color;
	public Double alpha;

	public InnerShadowFormat toFormat() {
		InnerShadowFormat f = new InnerShadowFormat();
		f.setShadowOn(true);
		if (blurRadius != null) {
			f.setBlur(blurRadius.longValue());
		}
		if (distance != null) {
			f.setDistance(distance.longValue());
		}
		if (direction != null) {
			f.setAngle(direction.intValue());
		}
		if (color != null) {
			f.setColor(color);
		}
		if (alpha != null) {
			f.setOpacity(alpha.doubleValue());
		}
		return f;
	}
}

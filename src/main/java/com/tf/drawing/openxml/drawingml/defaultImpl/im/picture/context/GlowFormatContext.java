package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A glow as read: its radius in EMU, colour and opacity. Null means not given.
 */
public class GlowFormatContext {
	public Long radius;
	public DrawingMLMSOColor color;
	public Double alpha;

	public GlowFormat toFormat() {
		GlowFormat f = new GlowFormat();
		if (radius != null) {
			f.setRadius(radius.longValue());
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

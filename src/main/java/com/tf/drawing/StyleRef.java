package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A reference from a shape's style to one of its theme's formats: the format's index, the colour
 * that stands for the theme's placeholder colour, and its alpha (0-255).
 */
public class StyleRef {

	private int index;
	private DrawingMLMSOColor color;
	private int alpha = 255;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public DrawingMLMSOColor getColor() {
		return color;
	}

	public void setColor(DrawingMLMSOColor color) {
		this.color = color;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setOpacity(int alpha) {
		setAlpha(alpha);
	}
}

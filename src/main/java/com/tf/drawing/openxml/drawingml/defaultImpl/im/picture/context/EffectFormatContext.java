package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.Shape;

/**
 * The effects read for a shape (effectLst): shadows, glow, soft edges, reflection. Null means not
 * given.
 */
public class EffectFormatContext {

	public ShadowFormatContext shadow;
	public InnerShadowFormatContext innerShadow;
	public GlowFormatContext glow;
	public SoftEdgesFormatContext softEdges;
	public ReflectionFormatContext reflection;

	public void setReflection(ReflectionFormatContext reflection) {
		this.reflection = reflection;
	}

	/** Takes every effect that the other gives. */
	public void mergeFrom(EffectFormatContext other) {
		if (other.shadow != null) {
			shadow = other.shadow;
		}
		if (other.innerShadow != null) {
			innerShadow = other.innerShadow;
		}
		if (other.glow != null) {
			glow = other.glow;
		}
		if (other.softEdges != null) {
			softEdges = other.softEdges;
		}
		if (other.reflection != null) {
			reflection = other.reflection;
		}
	}

	/** A copy whose outer shadow is a copy too, so that a style's colour can be put into it. */
	public EffectFormatContext copy() {
		EffectFormatContext copy = new EffectFormatContext();
		copy.mergeFrom(this);
		if (shadow != null) {
			copy.shadow = shadow.copy();
		}
		return copy;
	}

	/** Writes the effects that were given into the shape. */
	public void applyTo(Shape shape) {
		if (shadow != null) {
			OuterShadowFormat outer = new OuterShadowFormat();
			shadow.applyTo(outer);
			shape.setOuterShadowFormat(outer);
		}
		if (glow != null) {
			shape.setGlowFormat(glow.toFormat());
		}
		if (innerShadow != null) {
			shape.setInnerShadowFormat(innerShadow.toFormat());
		}
		if (reflection != null) {
			shape.setReflectionFormat(reflection.toFormat());
		}
		if (softEdges != null) {
			shape.setSoftEdgesFormat(softEdges.getEffect());
		}
	}
}

package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The effects read for a shape (effectLst): shadows, glow, soft edges, reflection. Null means not
 * given.
 */
public class EffectContext {

	public ShadowFormatContext shadow;
	public InnerShadowFormatContext innerShadow;
	public GlowFormatContext glow;
	public SoftEdgesFormatContext softEdges;
	public ReflectionFormatContext reflection;

	public void setReflection(ReflectionFormatContext reflection) {
		this.reflection = reflection;
	}

	/** Takes every effect that the other gives. */
	public void mergeFrom(EffectContext other) {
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
}

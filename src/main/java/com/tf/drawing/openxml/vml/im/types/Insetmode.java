package com.tf.drawing.openxml.vml.im.types;

/**
 * VML's o:insetmode: "auto" keeps the default text insets, "custom" takes the textbox's inset
 * attribute.
 */
public enum Insetmode {
	auto, custom
}

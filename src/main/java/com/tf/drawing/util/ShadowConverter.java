/*
 * Copies the shadow of an effect set into a ShadowFormatContext, overwriting only the fields whose
 * source values are present, so the others keep what the context already held. The start effect,
 * when present, is used alone; otherwise the end effect is read. Colours go through the fill
 * colour resolver.
 */
package com.tf.drawing.util;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;

import tfm.model.ColorValue;
import tfm.model.ScopeParts;
import tfm.model.OuterShadowEffect;
import tfm.model.PresetShadowEffect;
import tfm.theme.ColorResolver;

/**
 * Turns the shadow of an effect list as read (outerShdw, or else prstShdw) into a shadow format
 * context.
 */
public final class ShadowConverter {

	private ShadowConverter() {
	}

	public static void toShadowFormat(ScopeParts effects, ShadowFormatContext shadow) {
		OuterShadowEffect outer = effects.getStart();
		// When the start effect exists the method returns after it, so the end effect is never
		// read even if it is also set.
		if (outer != null) {
			if (outer.getWidth() != null) {
				shadow.blur = outer.getWidth().getEmuValue();
			}
			if (outer.getHeight() != null) {
				shadow.distance = outer.getHeight().getEmuValue();
			}
			if (outer.getRotation() != null) {
				shadow.direction = outer.getRotation().getDegrees();
			}
			if (outer.getSpacingBefore() != null) {
				shadow.scaleX = outer.getSpacingBefore().getPercent();
			}
			if (outer.getSpacingAfter() != null) {
				shadow.scaleY = outer.getSpacingAfter().getPercent();
			}
			if (outer.getLeftMargin() != null) {
				shadow.skewX = outer.getLeftMargin().getDegrees();
			}
			if (outer.getRightMargin() != null) {
				shadow.skewY = outer.getRightMargin().getDegrees();
			}
			if (outer.getText() != null) {
				shadow.defaultPreset = outer.getText();
			}
			if (outer.getWrap() != null) {
				shadow.rotateWithShape = outer.getWrap();
			}
			setColor(outer.getFill(), shadow);
			return;
		}
		PresetShadowEffect preset = effects.getEnd();
		if (preset != null) {
			// Unlike the guarded fields, presetName is assigned even when the text is null.
			shadow.presetName = preset.getText();
			if (preset.getWidth() != null) {
				shadow.distance = preset.getWidth().getEmuValue();
			}
			if (preset.getRotation() != null) {
				shadow.direction = preset.getRotation().getDegrees();
			}
			setColor(preset.getColor(), shadow);
		}
	}

	private static void setColor(ColorValue color, ShadowFormatContext shadow) {
		// A null colour leaves the shadow's colour and alpha as they were.
		if (color != null) {
			ColorFormatContext c = ColorResolver.resolveFillColor(color);
			shadow.shadowColor = c.toColor();
			// Alpha is scaled from 0..255 to 0..1, so 255 gives 1.0 and 51 gives 0.2.
			shadow.alpha = c.getAlpha() / 255.0;
		}
	}
}

package com.tf.drawing.util;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.Shape;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The colours a shape's picture is recoloured from: its chroma key, when it has one.
 */
public final class RecolorUtils {

	private RecolorUtils() {
	}

	public static List<Color> getRecolorInfo(Shape shape) {
		List<Color> colors = new ArrayList<Color>();
		BlipFormat blip = shape.getBlipFormat();
		if (blip != null && blip.getChromaKey() != null) {
			colors.add(blip.getChromaKey());
		}
		return colors;
	}
}

package com.tf.drawing.util;

import com.tf.common.imageutil.AdjustParams;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.Shape;

/**
 * The adjustments of a shape's picture: brightness and contrast (0 to 100, 50 unchanged),
 * grayscale and black and white.
 */
public final class ImageAdjustUtil {

	private ImageAdjustUtil() {
	}

	public static AdjustParams getAdjustParams(Shape shape) {
		AdjustParams params = new AdjustParams();
		BlipFormat blip = shape.getBlipFormat();
		if (blip != null) {
			// black level and gain are 16.16 fixed point: level -0.5 to 0.5, gain 1.0 unchanged
			params.setBrightness((int) Math.round(50 + blip.getBlackLevel() * 100 / 65536.0));
			double gain = blip.getGain() / 65536.0;
			params.setContrast((int) Math.round(gain <= 1 ? 50 * gain : 100 - 50 / gain));
			params.setGrayscale(blip.isGrayscale());
			params.setBinarize(blip.isBilevel());
		}
		return params;
	}
}

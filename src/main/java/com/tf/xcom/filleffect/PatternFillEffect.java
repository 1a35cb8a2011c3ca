package com.tf.xcom.filleffect;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import com.tf.common.imageutil.ImageSizeProbe;
import office.docio.RoBinary;

/**
 * A pattern fill. The images of the patterns (pattern2.bmp to pattern18.bmp, the spreadsheet
 * fill patterns, and the other DrawingML presets from pattern19.bmp, see PatternConverter) are
 * resources of the class path under /com/tf/xcom/control/images: 8x8 pictures whose white pixels
 * take the foreground colour and whose black ones the background.
 */
public class PatternFillEffect {

	/** The pattern's number, and the colors of its set and clear pixels. */
	protected final int patternType;
	protected final Color foreColor;
	protected final Color backColor;

	public PatternFillEffect(int patternType, Color foreColor, Color backColor) {
		this.patternType = patternType;
		this.foreColor = foreColor;
		this.backColor = backColor;
	}

	/** The code of a preset pattern. */
	public static int getPatternCode(com.tf.common.imageutil.PatternType type) {
		return com.tf.drawing.openxml.drawingml.defaultImpl.PatternConverter.toPatternCode(type.name());
	}

	/** The pattern's image (pattern<n>.bmp), or null when the class path has none for its number. */
	public ImageSizeProbe getPicture() {
		try (InputStream in = PatternFillEffect.class.getResourceAsStream("/com/tf/xcom/control/images/pattern" + patternType + ".bmp")) {
			return in == null ? null : new ImageSizeProbe(RoBinary.createByteArrayBinary(in.readAllBytes()), 6);
		} catch (IOException e) {
			return null;
		}
	}
}

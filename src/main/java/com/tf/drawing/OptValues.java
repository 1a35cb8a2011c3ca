package com.tf.drawing;

import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.record.MsofbtOPT;

/**
 * Reads properties of a shape's property table: numbers with their defaults, fractions (16.16
 * fixed point) and the flags of the boolean property sets, which hold each flag with a "use" bit
 * 16 places higher. A flag reads -1 when its use bit is not set, else 0 or 1.
 */
public final class OptValues {

	private OptValues() {
	}

	private static int flag(MsofbtOPT opt, int id, int bit) {
		long v = opt.getAttrValue(id);
		if (v == -1L || ((v >> 16) & bit) == 0) {
			return -1;
		}
		return (v & bit) != 0 ? 1 : 0;
	}

	private static int value(MsofbtOPT opt, int id, int defaultValue) {
		long v = opt.getAttrValue(id);
		return v == -1L ? defaultValue : (int) v;
	}

	private static double fraction(MsofbtOPT opt, int id) {
		return value(opt, id, 0) / 65536.0;
	}

	/** The adjust value at the index (from 0), or -1. */
	public static int getAdjustValue(MsofbtOPT opt, int index) {
		return index < 10 ? value(opt, 327 + index, -1) : -1;
	}

	public static int getGeoLeft(MsofbtOPT opt) {
		return value(opt, 320, 0);
	}

	public static int getGeoTop(MsofbtOPT opt) {
		return value(opt, 321, 0);
	}

	public static int getGeoRight(MsofbtOPT opt) {
		return value(opt, 322, 21600);
	}

	public static int getGeoBottom(MsofbtOPT opt) {
		return value(opt, 323, 21600);
	}

	public static double getCropTop(MsofbtOPT opt) {
		return fraction(opt, 256);
	}

	public static double getCropBottom(MsofbtOPT opt) {
		return fraction(opt, 257);
	}

	public static double getCropLeft(MsofbtOPT opt) {
		return fraction(opt, 258);
	}

	public static double getCropRight(MsofbtOPT opt) {
		return fraction(opt, 259);
	}

	public static double getFocusLeft(MsofbtOPT opt) {
		return fraction(opt, 397);
	}

	public static double getFocusTop(MsofbtOPT opt) {
		return fraction(opt, 398);
	}

	public static double getFocusRight(MsofbtOPT opt) {
		return fraction(opt, 399);
	}

	public static double getFocusBottom(MsofbtOPT opt) {
		return fraction(opt, 400);
	}

	/** The colours of a gradient with their positions, or null. */
	public static MsoPointArray getGradientColors(MsofbtOPT opt) {
		return (MsoPointArray) opt.getComplexValue(407);
	}

	/** The wrapping distances, in EMU. */
	public static int getWrapDistLeft(MsofbtOPT opt) {
		return value(opt, 900, 114300);
	}

	public static int getWrapDistTop(MsofbtOPT opt) {
		return value(opt, 901, 0);
	}

	public static int getWrapDistRight(MsofbtOPT opt) {
		return value(opt, 902, 114300);
	}

	public static int getWrapDistBottom(MsofbtOPT opt) {
		return value(opt, 903, 0);
	}

	public static int getLockAspectRatio(MsofbtOPT opt) {
		return flag(opt, 127, 0x80);
	}

	public static int getLockRotation(MsofbtOPT opt) {
		return flag(opt, 127, 0x100);
	}

	public static int getFitShapeToText(MsofbtOPT opt) {
		return flag(opt, 191, 0x2);
	}

	public static int getRotateText(MsofbtOPT opt) {
		return flag(opt, 191, 0x4);
	}

	public static int getGeoTextShadow(MsofbtOPT opt) {
		return flag(opt, 255, 0x4);
	}

	public static int getGeoTextUnderline(MsofbtOPT opt) {
		return flag(opt, 255, 0x8);
	}

	public static int getGeoTextItalic(MsofbtOPT opt) {
		return flag(opt, 255, 0x10);
	}

	public static int getGeoTextBold(MsofbtOPT opt) {
		return flag(opt, 255, 0x20);
	}

	public static int getGeoTextOn(MsofbtOPT opt) {
		return flag(opt, 255, 0x4000);
	}

	public static int getPictureBiLevel(MsofbtOPT opt) {
		return flag(opt, 319, 0x2);
	}

	public static int getPictureGray(MsofbtOPT opt) {
		return flag(opt, 319, 0x4);
	}

	public static int getFilled(MsofbtOPT opt) {
		return flag(opt, 447, 0x10);
	}

	public static int getFillEnabled(MsofbtOPT opt) {
		return getFilled(opt);
	}

	public static int getLineOn(MsofbtOPT opt) {
		return flag(opt, 511, 0x8);
	}

	public static int getShadowObscured(MsofbtOPT opt) {
		return flag(opt, 575, 0x1);
	}

	public static int getShadowOn(MsofbtOPT opt) {
		return flag(opt, 575, 0x2);
	}

	public static int getLayoutInCell(MsofbtOPT opt) {
		return flag(opt, 959, 0x8000);
	}

	/** The use bit of the layout-in-cell flag itself: 1 when set, 0 when not, -1 without the property. */
	public static int getUseLayoutInCell(MsofbtOPT opt) {
		long v = opt.getAttrValue(959);
		return v == -1L ? -1 : (v & 0x80000000L) != 0 ? 1 : 0;
	}
}

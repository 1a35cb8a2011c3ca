/*
 * Stores a picture's settings in the FormatProperties key table: blip index, gain and black level,
 * crop, chroma key and flags. Setters store values as given, with three exceptions. setContrast
 * and setBrightness convert fractions to 16.16 fixed point. getCropBounds turns the stored crop of
 * each side into edge positions. Several getter and setter names alias one key.
 */
package com.tf.drawing;

import java.awt.Color;

/**
 * The picture of a shape: the blip, its crop (fractions of each side) and colour adjustments.
 */
public class BlipFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey BLIP_INDEX = new PropertyKey("blipIndex", PropertyKey.INT, 0);
	public static final PropertyKey GAIN = new PropertyKey("gain", PropertyKey.INT, 1);
	public static final PropertyKey BLACK_LEVEL = new PropertyKey("blackLevel", PropertyKey.INT, 2);
	public static final PropertyKey EFFECT_FLAGS = new PropertyKey("effectFlags", PropertyKey.INT, 3);
	public static final PropertyKey CROP_BOUNDS = new PropertyKey("cropBounds", PropertyKey.OBJECT, 0);
	public static final PropertyKey CHROMA_KEY = new PropertyKey("chromaKey", PropertyKey.OBJECT, 1);
	public static final PropertyKey PICTURE = new PropertyKey("picture", PropertyKey.OBJECT, 2);
	public static final PropertyKey GRAYSCALE = new PropertyKey("grayscale", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey BI_LEVEL = new PropertyKey("biLevel", PropertyKey.BOOLEAN, 1);
	public static final PropertyKey ROTATE_WITH_SHAPE = new PropertyKey("rotateWithShape", PropertyKey.BOOLEAN, 2);
	public static final PropertyKey ACTIVE = new PropertyKey("active", PropertyKey.BOOLEAN, 3);
	public static final PropertyKey SHAPE_RELATIVE = new PropertyKey("shapeRelative", PropertyKey.BOOLEAN, 4);
	public static final PropertyKey CROP = CROP_BOUNDS;
	public static final PropertyKey BLIP = BLIP_INDEX;

	/**
	 * Twelve keys are handed to the superclass. CROP and BLIP are the same objects as CROP_BOUNDS
	 * and BLIP_INDEX, so they are not listed separately.
	 */
	private static final PropertyKey[] KEYS = { BLIP_INDEX, GAIN, BLACK_LEVEL, EFFECT_FLAGS, CROP_BOUNDS, CHROMA_KEY, PICTURE, GRAYSCALE, BI_LEVEL, ROTATE_WITH_SHAPE, ACTIVE, SHAPE_RELATIVE };

	public BlipFormat() {
		this(false);
	}

	public BlipFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		// ROTATE_WITH_SHAPE and ACTIVE default to true. Every other boolean key uses the
		// superclass default.
		if (key == ROTATE_WITH_SHAPE) {
			return true;
		}
		if (key == ACTIVE) {
			return true;
		}
		return super.getBooleanDefaultValue(key);
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		if (key == GAIN) {
			// 65536 is 1.0 in 16.16 fixed point, so the contrast is unchanged by default.
			return 65536;
		}
		return super.getIntDefaultValue(key);
	}

	public int getBlipIndex() {
		// getBlip and getBlipId read this same key.
		return getIntProperty(BLIP_INDEX);
	}

	public int getBlip() {
		return getIntProperty(BLIP_INDEX);
	}

	public int getBlipId() {
		return getIntProperty(BLIP_INDEX);
	}

	public void setBlipIndex(int value) {
		setIntProperty(BLIP_INDEX, value);
	}

	public int getGain() {
		return getIntProperty(GAIN);
	}

	public int getBlackLevel() {
		return getIntProperty(BLACK_LEVEL);
	}

	public Color getChromaKey() {
		return (Color) getObjectProperty(CHROMA_KEY);
	}

	public void setChromaKey(Color value) {
		setObjectProperty(CHROMA_KEY, value);
	}

	public void setTransparentColor(Color value) {
		setObjectProperty(CHROMA_KEY, value);
	}

	public boolean isGrayscale() {
		return getBooleanProperty(GRAYSCALE);
	}

	public void setGrayscale(boolean value) {
		setBooleanProperty(GRAYSCALE, value);
	}

	public boolean isBilevel() {
		return getBooleanProperty(BI_LEVEL);
	}

	public void setBiLevel(boolean value) {
		setBooleanProperty(BI_LEVEL, value);
	}

	public void setRotateWithShape(boolean value) {
		setBooleanProperty(ROTATE_WITH_SHAPE, value);
	}

	public void setActive(boolean value) {
		setBooleanProperty(ACTIVE, value);
	}

	public void setEnabled(boolean value) {
		// setActive, setEnabled and setFillEnabled all write the ACTIVE flag.
		setBooleanProperty(ACTIVE, value);
	}

	public void setFillEnabled(boolean value) {
		setBooleanProperty(ACTIVE, value);
	}

	public boolean isShapeRelative() {
		return getBooleanProperty(SHAPE_RELATIVE);
	}

	public boolean isGroupRelative() {
		// Reads the same key as isShapeRelative.
		return getBooleanProperty(SHAPE_RELATIVE);
	}

	public void setCropBounds(RatioBounds value) {
		setObjectProperty(CROP_BOUNDS, value);
	}

	/**
	 * Nothing is cut from any side; converted by getCropBounds this gives (0, 0, 1, 1), the whole
	 * picture.
	 */
	private static final RatioBounds NO_CROP = new RatioBounds(0, 0, 0, 0);

	/** The crop as fractions cut off each side; none when not given. */
	public RatioBounds getCropBounds() {
		RatioBounds crop = (RatioBounds) getObjectProperty(CROP_BOUNDS);
		RatioBounds bounds = crop != null ? crop : NO_CROP;
		// Right and bottom become edge positions. For example, a stored crop of (0.1, 0, 0.2,
		// 0.25) returns (0.1, 0, 0.8, 0.75). Each call builds a new object, so changing the result
		// does not change the stored crop.
		return new RatioBounds(bounds.getLeft(), bounds.getTop(), 1 - bounds.getRight(), 1 - bounds.getBottom());
	}

	public boolean hasImage() {
		// Index 0, the default, counts as no blip, since blip indices start at 1.
		return getBlipIndex() > 0 || getObjectProperty(PICTURE) != null;
	}

	/** The picture effects to apply, as flags. */
	public int getEffectFlags() {
		return getIntProperty(EFFECT_FLAGS);
	}

	public void setEffectFlags(int flags) {
		setIntProperty(EFFECT_FLAGS, flags);
	}

	/** The contrast as a factor (1.0 unchanged). */
	public void setContrast(double factor) {
		// The factor is scaled to 16.16 and rounded. For example, 1.5 is stored as 98304.
		setIntProperty(GAIN, (int) Math.round(factor * 65536));
	}

	/** The brightness from -0.5 to 0.5 (0 unchanged). */
	public void setBrightness(double level) {
		// The level is scaled to 16.16 and rounded. For example, 0.25 is stored as 16384 and -0.5
		// as -32768.
		setIntProperty(BLACK_LEVEL, (int) Math.round(level * 65536));
	}

	/** The contrast as a 16.16 factor. */
	public void setGain(int value) {
		setIntProperty(GAIN, value);
	}

	/** The brightness as a 16.16 offset. */
	public void setBlackLevel(int value) {
		setIntProperty(BLACK_LEVEL, value);
	}

	public void setBilevel(boolean value) {
		setBiLevel(value);
	}

	public void setImageIndex(int index) {
		setBlipIndex(index);
	}

	/** The picture's source rectangle (srcRect): the crop at each side. */
	public void setInsets(RatioBounds insets) {
		// Stores the crop of each side as given; getCropBounds converts it to edge positions when
		// it is read.
		setCropBounds(insets);
	}
}

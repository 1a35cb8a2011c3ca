/*
 * Holds a shape's fill in the typed slots of FormatProperties, each key naming a slot by storage
 * type and index, with the KEYS table sizing the slots in the constructor. Many getters and
 * setters are aliases that reach the same key, so setPattern, setTextureIndex, setBlipId and
 * setFillMode all change BLIP_INDEX. Unset keys fall back to the overridden defaults: filled,
 * fully opaque, and white for both colours. A DrawingML picture fill is kept under PICTURE_FILL,
 * while getPicture reads PICTURE from the additional map, not from its typed slot.
 */
package com.tf.drawing;

import tfm.model.FillStretch;

import tfm.gradient.GradientFill;
import tfm.model.SingleDy;
import tfm.model.TextProps;

/**
 * The fill of a shape. Fill types: 0 solid, 1 pattern, 2 texture, 3 picture, 9 the container
 * shape's fill, 10 gradient, 12 the group's fill. The picture of types 1 to 3 is the blip at
 * BLIP_INDEX in the document's blip store, or the picture held as PICTURE.
 */
public class FillFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * Indexes count separately per storage type, so COLOR and FILL_TYPE can both be 0; within one
	 * type a new key needs an unused index, or it shares a slot with another key.
	 */
	public static final PropertyKey COLOR = new PropertyKey("fillColor", PropertyKey.OBJECT, 0);
	public static final PropertyKey BACK_COLOR = new PropertyKey("fillBackColor", PropertyKey.OBJECT, 1);
	public static final PropertyKey GRADIENT = new PropertyKey("gradient", PropertyKey.OBJECT, 2);
	public static final PropertyKey PICTURE = new PropertyKey("fillPicture", PropertyKey.OBJECT, 3);
	public static final PropertyKey PICTURE_FILL = new PropertyKey("pictureFill", PropertyKey.OBJECT, 4);
	public static final PropertyKey EFFECT_LIST = new PropertyKey("fillEffects", PropertyKey.OBJECT, 5);
	public static final PropertyKey TEXT_EFFECTS = new PropertyKey("textEffects", PropertyKey.OBJECT, 6);
	public static final PropertyKey TILE = new PropertyKey("tile", PropertyKey.OBJECT, 7);
	public static final PropertyKey STRETCH = new PropertyKey("stretch", PropertyKey.OBJECT, 8);
	public static final PropertyKey RECOLOR = new PropertyKey("recolor", PropertyKey.INT, 3);
	public static final PropertyKey FILL_TYPE = new PropertyKey("fillType", PropertyKey.INT, 0);
	public static final PropertyKey BLIP_INDEX = new PropertyKey("fillBlip", PropertyKey.INT, 1);
	public static final PropertyKey FILL_MODE = new PropertyKey("fillMode", PropertyKey.INT, 2);
	public static final PropertyKey OPACITY = new PropertyKey("fillOpacity", PropertyKey.DOUBLE, 0);
	public static final PropertyKey BACK_OPACITY = new PropertyKey("fillBackOpacity", PropertyKey.DOUBLE, 1);
	public static final PropertyKey TINT = new PropertyKey("fillTint", PropertyKey.DOUBLE, 2);
	public static final PropertyKey ROTATION = new PropertyKey("fillAngle", PropertyKey.DOUBLE, 3);
	public static final PropertyKey FILLED = new PropertyKey("filled", PropertyKey.BOOLEAN, 0);

	/**
	 * These aliases are the same key objects, not new keys, so they need no entry in KEYS and
	 * reading or writing through either name touches the same value.
	 */
	public static final PropertyKey ENABLED = FILLED;
	public static final PropertyKey FILL_BLIP = BLIP_INDEX;
	public static final PropertyKey PATTERN = BLIP_INDEX;
	public static final PropertyKey IMAGE_PROPERTY = PICTURE;
	public static final PropertyKey KEY_IMAGE = PICTURE;

	/**
	 * The constructor sizes each array from the highest index per type listed here: 9 object slots
	 * (0 to 8), 4 int, 4 double and 1 boolean; getKeySet, and through it putAllFrom, equals and
	 * hashCode, only see keys listed here.
	 */
	private static final PropertyKey[] KEYS = { COLOR, BACK_COLOR, GRADIENT, PICTURE, PICTURE_FILL, EFFECT_LIST,
			TEXT_EFFECTS, TILE, STRETCH, RECOLOR, FILL_TYPE, BLIP_INDEX, FILL_MODE, OPACITY, BACK_OPACITY, TINT, ROTATION,
			FILLED };

	/**
	 * One object serves as the default of both COLOR and BACK_COLOR in every fill that has not set
	 * its own colour.
	 */
	private static final MSOColor WHITE = new MSOColor(0xFFFFFF);

	public FillFormat() {
		this(false);
	}

	public FillFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		// Only FILLED defaults to true, so a new fill counts as filled until setFilled(false);
		// every other boolean key defaults to false.
		return key == FILLED;
	}

	@Override
	public double getDoubleDefaultValue(PropertyKey key) {
		// Both opacities default to 1.0, fully opaque; tint, rotation and any other double default
		// to 0.
		return key == OPACITY || key == BACK_OPACITY ? 1.0 : 0;
	}

	@Override
	public Object getObjectDefaultValue(PropertyKey key) {
		return key == COLOR || key == BACK_COLOR ? WHITE : null;
	}

	public int getType() {
		// An unset type reads as 0, which the class comment lists as solid.
		return getIntProperty(FILL_TYPE);
	}

	public int getFillType() {
		return getType();
	}

	public void setType(int type) {
		setIntProperty(FILL_TYPE, type);
	}

	public void setFillType(int type) {
		setType(type);
	}

	public boolean isFilled() {
		return getBooleanProperty(FILLED);
	}

	public boolean isVisible() {
		return isFilled();
	}

	public boolean isOn() {
		return isFilled();
	}

	public void setFilled(boolean filled) {
		setBooleanProperty(FILLED, filled);
	}

	public void setVisible(boolean visible) {
		setFilled(visible);
	}

	public void setEnabled(boolean enabled) {
		setFilled(enabled);
	}

	public MSOColor getColor() {
		// Gives WHITE when no own colour is set; setColor(null) clears the defined bit, so WHITE
		// comes back rather than null.
		return (MSOColor) getObjectProperty(COLOR);
	}

	public MSOColor getForeColor() {
		return getColor();
	}

	public MSOColor getForegroundColor() {
		return getColor();
	}

	public MSOColor getColor1() {
		return getColor();
	}

	public void setColor(MSOColor color) {
		setObjectProperty(COLOR, color);
	}

	public void setForegroundColor(MSOColor color) {
		setColor(color);
	}

	public void setForeColor(MSOColor color) {
		setColor(color);
	}

	public void setColor1(MSOColor color) {
		setColor(color);
	}

	public MSOColor getBackColor() {
		return (MSOColor) getObjectProperty(BACK_COLOR);
	}

	public MSOColor getBackgroundColor() {
		return getBackColor();
	}

	public MSOColor getColor2() {
		return getBackColor();
	}

	public void setBackColor(MSOColor color) {
		setObjectProperty(BACK_COLOR, color);
	}

	public void setBackgroundColor(MSOColor color) {
		setBackColor(color);
	}

	public void setColor2(MSOColor color) {
		setBackColor(color);
	}

	public double getOpacity() {
		// Reads 1.0 unless set; setAlpha and setOpacity1 write this same key.
		return getDoubleProperty(OPACITY);
	}

	public double getForeOpacity() {
		return getOpacity();
	}

	public void setOpacity(double opacity) {
		setDoubleProperty(OPACITY, opacity);
	}

	public void setOpacity1(double opacity) {
		setOpacity(opacity);
	}

	public void setAlpha(double alpha) {
		setOpacity(alpha);
	}

	public double getBackOpacity() {
		return getDoubleProperty(BACK_OPACITY);
	}

	public void setBackOpacity(double opacity) {
		setDoubleProperty(BACK_OPACITY, opacity);
	}

	public void setOpacity2(double opacity) {
		setBackOpacity(opacity);
	}

	public GradientFill getGradientFill() {
		return (GradientFill) getObjectProperty(GRADIENT);
	}

	public GradientFill getGradient() {
		return getGradientFill();
	}

	public void setGradientFill(GradientFill gradient) {
		setObjectProperty(GRADIENT, gradient);
	}

	public void setGradient(GradientFill gradient) {
		setGradientFill(gradient);
	}

	public int getBlipIndex() {
		// BLIP_INDEX is one slot shared by the picture, texture and pattern accessors, so setting
		// any of them replaces the others; unset it reads 0.
		return getIntProperty(BLIP_INDEX);
	}

	public int getPictureId() {
		return getBlipIndex();
	}

	public int getFillBlipIndex() {
		return getBlipIndex();
	}

	public int getTextureIndex() {
		return getBlipIndex();
	}

	public int getPattern() {
		return getBlipIndex();
	}

	public void setBlipIndex(int index) {
		setIntProperty(BLIP_INDEX, index);
	}

	/** The picture of the preset pattern. */
	public void setPattern(int index) {
		// Pattern and picture share BLIP_INDEX, so a fill holds either a pattern index or a
		// picture index, not both.
		setBlipIndex(index);
	}

	public void setFillBlipIndex(int index) {
		setBlipIndex(index);
	}

	public void setTextureIndex(int index) {
		setBlipIndex(index);
	}

	public void setBlipId(int index) {
		setBlipIndex(index);
	}

	public int getBlipId() {
		return getBlipIndex();
	}

	/** The picture held in the fill's record itself (PICTURE), or null. */
	public com.tf.common.imageutil.ImageSizeProbe getPicture() {
		// Reads the additional map, not the typed PICTURE slot, so a picture stored with
		// setObjectProperty or put under PICTURE, KEY_IMAGE or IMAGE_PROPERTY is not seen here;
		// only putAdditionalProperty reaches it.
		return (com.tf.common.imageutil.ImageSizeProbe) getAdditionalProperty(PICTURE);
	}

	/** The picture of a picture fill read from DrawingML. */
	public BlipFormat getPictureFill() {
		BlipFormat blip = (BlipFormat) getObjectProperty(PICTURE_FILL);
		// When none is set this returns a new BlipFormat(true) on each call, never null; that
		// object is not stored, so changing it leaves the fill as it was until it is passed to
		// setPictureFill.
		return blip != null ? blip : new BlipFormat(true);
	}

	public void setPictureFill(BlipFormat blip) {
		setObjectProperty(PICTURE_FILL, blip);
	}

	/** The colour a picture fill is recoloured with, 0 for none. */
	public int getRecolor() {
		// Reads 0 when unset, meaning no recolouring.
		return getIntProperty(RECOLOR);
	}

	public double getRotation() {
		return getDoubleProperty(ROTATION);
	}

	/** A DrawingML pattern fill's mode: the index of its preset's picture (see getPattern). */
	public void setFillMode(int mode) {
		// The mode goes to BLIP_INDEX through setPattern; the FILL_MODE key itself is not written.
		setPattern(mode);
	}

	public void setTint(double tint) {
		setDoubleProperty(TINT, tint);
	}

	public void setEffectList(SingleDy effects) {
		setObjectProperty(EFFECT_LIST, effects);
	}

	public void setTextEffects(TextProps effects) {
		setObjectProperty(TEXT_EFFECTS, effects);
	}

	public void setTileProps(TextProps tile) {
		setObjectProperty(TILE, tile);
	}

	/** The picture's stretch mode, with the rectangle it fills. */
	public void setStretch(FillStretch stretch) {
		setObjectProperty(STRETCH, stretch);
	}
}

package com.tf.drawing;

import java.awt.Rectangle;

/**
 * How a shape sits in a word-processing document: floating or in line, its wrapping, before or behind the text.
 */
public class ExtraFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey WRAP_TYPE = new PropertyKey("wrapType", PropertyKey.INT, 0);
	public static final PropertyKey FLOATING = new PropertyKey("floating", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey BEHIND_TEXT = new PropertyKey("behindText", PropertyKey.BOOLEAN, 1);
	public static final PropertyKey BEHIND_DOCUMENT = new PropertyKey("behindDocument", PropertyKey.BOOLEAN, 2);
	public static final PropertyKey ANCHOR_LOCKED = new PropertyKey("anchorLocked", PropertyKey.BOOLEAN, 3);
	public static final PropertyKey ABSOLUTE_POSITION = new PropertyKey("absolutePosition", PropertyKey.BOOLEAN, 4);
	public static final PropertyKey GROUP_CONTAINER = new PropertyKey("groupContainer", PropertyKey.BOOLEAN, 5);
	public static final PropertyKey CLIP_RECTANGLE = new PropertyKey("clipRectangle", PropertyKey.OBJECT, 0);
	public static final PropertyKey Z_ORDER = new PropertyKey("zOrder", PropertyKey.INT, 1);
	public static final PropertyKey WRAP_SIDE = new PropertyKey("wrapSide", PropertyKey.INT, 2);

	private static final PropertyKey[] KEYS = { WRAP_TYPE, FLOATING, BEHIND_TEXT, BEHIND_DOCUMENT, ANCHOR_LOCKED, ABSOLUTE_POSITION, GROUP_CONTAINER, CLIP_RECTANGLE, Z_ORDER, WRAP_SIDE };

	public ExtraFormat() {
		this(false);
	}

	public ExtraFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		if (key == FLOATING) {
			return true;
		}
		return super.getBooleanDefaultValue(key);
	}

	public int getWrapType() {
		return getIntProperty(WRAP_TYPE);
	}

	public void setWrapType(int value) {
		setIntProperty(WRAP_TYPE, value);
	}

	public void setFloating(boolean value) {
		setBooleanProperty(FLOATING, value);
	}

	public boolean isFloating() {
		return getBooleanProperty(FLOATING);
	}

	public boolean isBehindText() {
		return getBooleanProperty(BEHIND_TEXT);
	}

	public void setBehindText(boolean value) {
		setBooleanProperty(BEHIND_TEXT, value);
	}

	public void setBehindDocument(boolean value) {
		setBooleanProperty(BEHIND_DOCUMENT, value);
	}

	public boolean isAnchorLocked() {
		return getBooleanProperty(ANCHOR_LOCKED);
	}

	public boolean isAbsolutePosition() {
		return getBooleanProperty(ABSOLUTE_POSITION);
	}

	public void setAbsolutePosition(boolean value) {
		setBooleanProperty(ABSOLUTE_POSITION, value);
	}

	/** The z-index of a VML shape; -1 when it has none. */
	public int getZOrder() {
		return getIntProperty(Z_ORDER);
	}

	public void setZIndex(int value) {
		setIntProperty(Z_ORDER, value);
	}

	/** The sides text wraps on: 0 both, 1 left, 2 right, 3 the largest. */
	public void setWrapSide(int value) {
		setIntProperty(WRAP_SIDE, value);
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		if (key == Z_ORDER) {
			return -1;
		}
		return super.getIntDefaultValue(key);
	}

	public void setClipRectangle(Rectangle value) {
		setObjectProperty(CLIP_RECTANGLE, value);
	}

	/** Gives the shape a format of its own when it has none. */
	public static void applyDefaults(AutoShape shape) {
		if (!shape.isDefined(Shape.EXTRA_FORMAT)) {
			shape.setExtraFormat(new ExtraFormat());
		}
	}

	public void setAnchorLocked(boolean value) {
		setBooleanProperty(ANCHOR_LOCKED, value);
	}

	/** Whether the shape stands directly in a group (a drawing canvas or a group of shapes). */
	public void setGroupContainer(boolean value) {
		setBooleanProperty(GROUP_CONTAINER, value);
	}
}

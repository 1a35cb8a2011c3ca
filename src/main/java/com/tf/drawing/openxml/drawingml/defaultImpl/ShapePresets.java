package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The shape type of a preset geometry (prstGeom prst). Every preset gets a shape type from
 * PresetConverter (a rectangle for one it doesn't know), so none is left to a geometry of its own.
 */
public final class ShapePresets {

	private ShapePresets() {
	}

	public static int toShapeType(String preset) {
		return PresetConverter.toPresetType(preset);
	}

	/** Whether the type stands for a preset drawn from a geometry of its own, not a shape type. */
	public static boolean isGeometryPreset(int shapeType) {
		return getGeometryId(shapeType) != -1;
	}

	/** The preset geometry's id of the type, or -1: the shape types have none. */
	public static int getGeometryId(int shapeType) {
		return -1;
	}
}

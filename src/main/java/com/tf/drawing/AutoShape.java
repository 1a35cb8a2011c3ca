package com.tf.drawing;

/**
 * A shape drawn from a geometry: its own path and formulas, or else the preset ones of its shape
 * type (see {@link ShapeDefaults}).
 */
public class AutoShape extends ShapeProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey[] ADJUST_PROPERTIES = Shape.ADJUST_KEYS;

	public AutoShape() {
	}

	public AutoShape(int shapeType) {
		setShapeType(shapeType);
	}

	/** The shape's own geometry, or else the preset of its type. */
	public ShapePath getPath() {
		ShapePath path = (ShapePath) getOwnValue(PATH);
		return path != null ? path : ShapeDefaults.getPath(getShapeType());
	}

	public void setPath(ShapePath path) {
		setObjectProperty(PATH, path);
	}

	/** The formulas that the path names as "@n": the shape's own, or else the preset ones. */
	public FormulaEntry[] getFormulas() {
		FormulaEntry[] formulas = (FormulaEntry[]) getOwnValue(FORMULAS);
		return formulas != null || isDefined(PATH) ? formulas : ShapeDefaults.getFormulas(getShapeType());
	}

	public void setFormulas(Formula[] formulas) {
		setObjectProperty(FORMULAS, formulas);
	}

	public Handle[] getAdjustHandles() {
		return (Handle[]) getObjectProperty(ADJUST_HANDLES);
	}

	public void setAdjustHandles(Handle[] handles) {
		setObjectProperty(ADJUST_HANDLES, handles);
	}

	/** An adjust value that the shape does not give is its type's default. */
	@Override
	public int getIntDefaultValue(PropertyKey key) {
		for (int i = 0; i < ADJUST_KEYS.length; i++) {
			if (ADJUST_KEYS[i] == key) {
				return ShapeDefaults.getAdjustDefault(getShapeType(), i);
			}
		}
		return super.getIntDefaultValue(key);
	}
}

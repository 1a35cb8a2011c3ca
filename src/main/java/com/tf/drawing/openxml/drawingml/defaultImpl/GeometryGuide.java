package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * A named guide of a geometry (gd): its name and formula.
 */
public class GeometryGuide {

	private String name;
	private StyleWithProperties formula;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public StyleWithProperties getFormula() {
		return formula;
	}

	public void setFormula(StyleWithProperties formula) {
		this.formula = formula;
	}
}

/*
 * Adds plain fields to the bevel properties of Shape3DFormat: the shape's depth, extrusion height,
 * contour width, preset material, extrusion and contour colours, and an untyped extensions object.
 * AWT colours are wrapped in MSOColor on the way in, and the getters return the stored objects.
 */
package com.tf.drawing;

/**
 * A 3-D shape: extrusion, contour, material.
 */
public class Shape3D extends Shape3DFormat implements java.io.Serializable {

	private long z;
	private long extrusionHeight;
	private long contourWidth;
	private String presetMaterial;
	private MSOColor color;
	private MSOColor contourColor;
	private Object extensions;

	public long getZ() {
		return z;
	}

	public void setZ(long z) {
		this.z = z;
	}

	public long getExtrusionHeight() {
		return extrusionHeight;
	}

	public void setExtrusionHeight(long extrusionHeight) {
		this.extrusionHeight = extrusionHeight;
	}

	public long getContourWidth() {
		return contourWidth;
	}

	public void setContourWidth(long contourWidth) {
		this.contourWidth = contourWidth;
	}

	public String getPresetMaterial() {
		return presetMaterial;
	}

	public void setPresetMaterial(String presetMaterial) {
		this.presetMaterial = presetMaterial;
	}

	public MSOColor getColor() {
		return color;
	}

	/**
	 * Builds a new MSOColor from the AWT colour on every call, then stores it through the MSOColor
	 * overload.
	 */
	public void setColor(java.awt.Color color) {
		setColor(new MSOColor(color));
	}

	public void setColor(MSOColor color) {
		this.color = color;
	}

	public Object getExtensions() {
		return extensions;
	}

	public void setExtensions(Object extensions) {
		this.extensions = extensions;
	}

	/** The contour's colour (contourClr); the extrusion's is the colour. */
	public void addColor(java.awt.Color color) {
		this.contourColor = new MSOColor(color);
	}

	public MSOColor getContourColor() {
		return contourColor;
	}
}

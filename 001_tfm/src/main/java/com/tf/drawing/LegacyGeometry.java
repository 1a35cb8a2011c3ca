package com.tf.drawing;

/**
 * The 3-D settings and adjust values of a shape read from a binary document.
 */
public class LegacyGeometry implements java.io.Serializable {

	private java.util.List adjustValues;
	private Object camera;
	private Object lightRig;
	private MSOColor extrusionColor;
	private long extrusionDepth;

	public java.util.List getAdjustValues() {
		return adjustValues;
	}

	public Object getCamera() {
		return camera;
	}

	public void setCamera(Object camera) {
		this.camera = camera;
	}

	public Object getLightRig() {
		return lightRig;
	}

	public void setLightRig(Object lightRig) {
		this.lightRig = lightRig;
	}

	public MSOColor getExtrusionColor() {
		return extrusionColor;
	}

	public void setExtrusionColor(MSOColor extrusionColor) {
		this.extrusionColor = extrusionColor;
	}

	public long getExtrusionDepth() {
		return extrusionDepth;
	}

	public void setExtrusionDepth(long extrusionDepth) {
		this.extrusionDepth = extrusionDepth;
	}

	public LegacyGeometry() {
		adjustValues = new java.util.ArrayList();
	}

	public boolean isEmpty() {
		return adjustValues.isEmpty() && camera == null && lightRig == null && extrusionColor == null && extrusionDepth == 0;
	}
}

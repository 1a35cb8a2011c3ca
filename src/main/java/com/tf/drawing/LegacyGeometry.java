/*
 * Collects a binary shape's adjust values and 3-D extrusion settings in plain fields; isEmpty
 * tells whether any of the core ones were set.
 */
package com.tf.drawing;

/**
 * The 3-D settings and adjust values of a shape read from a binary document.
 */
public class LegacyGeometry implements java.io.Serializable {

	/**
	 * Created empty by the constructor and handed out by reference from getAdjustValues, so
	 * callers fill it in place.
	 */
	private java.util.List adjustValues;
	private Object camera;
	private Object lightRig;
	private int extrusionColor;
	private long extrusionDepth;
	private int latitude;
	private int longitude;
	private String lightDirection;
	private String warpPreset;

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

	public int getExtrusionColor() {
		return extrusionColor;
	}

	public void setExtrusionColor(int extrusionColor) {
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
		// Only adjust values, camera, light rig, extrusion colour and depth count here. A geometry
		// with just latitude, longitude, light direction or warp preset set still reads as empty.
		return adjustValues.isEmpty() && camera == null && lightRig == null && extrusionColor == 0 && extrusionDepth == 0;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setLightDirection(String lightDirection) {
		this.lightDirection = lightDirection;
	}

	public void setWarpPreset(String warpPreset) {
		this.warpPreset = warpPreset;
	}

	public String getWarpPreset() {
		return warpPreset;
	}
}

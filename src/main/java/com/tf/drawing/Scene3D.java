/*
 * Holds a 3-D scene built up through its setters. The camera and light-rig rotation angles sit in
 * int fields that have getters. The camera preset and rig type are passed up as the Scene3DFormat
 * object properties. Field of view, zoom, light direction and the backdrop's anchor, normal and up
 * offset are kept in fields that only setters write.
 */
package com.tf.drawing;

/**
 * A 3-D scene: camera and light rig with their rotations (60000ths of a degree).
 */
public class Scene3D extends Scene3DFormat implements java.io.Serializable {

	/**
	 * Each angle is stored exactly as given, with no range check and no wrapping. A full turn of
	 * 360 × 60000 = 21600000 stays 21600000.
	 */
	private int cameraLatitude;
	private int cameraLongitude;
	private int cameraRevolution;
	private int lightRigLatitude;
	private int lightRigLongitude;
	private int lightRigRevolution;

	public int getCameraLatitude() {
		return cameraLatitude;
	}

	public void setCameraLatitude(int cameraLatitude) {
		this.cameraLatitude = cameraLatitude;
	}

	public int getCameraLongitude() {
		return cameraLongitude;
	}

	public void setCameraLongitude(int cameraLongitude) {
		this.cameraLongitude = cameraLongitude;
	}

	public int getCameraRevolution() {
		return cameraRevolution;
	}

	public void setCameraRevolution(int cameraRevolution) {
		this.cameraRevolution = cameraRevolution;
	}

	public int getLightRigLatitude() {
		return lightRigLatitude;
	}

	public void setLightRigLatitude(int lightRigLatitude) {
		this.lightRigLatitude = lightRigLatitude;
	}

	public int getLightRigLongitude() {
		return lightRigLongitude;
	}

	public void setLightRigLongitude(int lightRigLongitude) {
		this.lightRigLongitude = lightRigLongitude;
	}

	public int getLightRigRevolution() {
		return lightRigRevolution;
	}

	public void setLightRigRevolution(int lightRigRevolution) {
		this.lightRigRevolution = lightRigRevolution;
	}

	// camera (the preset name is the format's camera)

	private int fieldOfView;
	private int zoom;

	public void setPreset(String preset) {
		setCamera(preset);
	}

	/**
	 * Field of view and zoom live in plain fields, not in the format's key table, so they are not
	 * among Scene3DFormat's keys.
	 */
	public void setFov(int fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	// light rig (the rig's name is the format's light rig)

	private String lightDirection;

	public void setRigType(String rigType) {
		setLightRig(rigType);
	}

	public void setDirection(String direction) {
		this.lightDirection = direction;
	}

	// backdrop: anchor point, normal and up vectors (EMUs)

	private long anchorX;
	private long anchorY;
	private long anchorZ;
	private long normalX;
	private long normalY;
	private long normalZ;
	private long upOffset;

	/**
	 * Despite their names, setRotationX, setRotationY and setRotationZ fill the backdrop anchor
	 * coordinates, not a rotation.
	 */
	public void setRotationX(long x) {
		this.anchorX = x;
	}

	public void setRotationY(long y) {
		this.anchorY = y;
	}

	public void setRotationZ(long z) {
		this.anchorZ = z;
	}

	/**
	 * setDx, setDy and setDz fill the components of the backdrop normal vector.
	 */
	public void setDx(long dx) {
		this.normalX = dx;
	}

	public void setDy(long dy) {
		this.normalY = dy;
	}

	public void setDz(long dz) {
		this.normalZ = dz;
	}

	public void setOffset(long offset) {
		this.upOffset = offset;
	}
}

package com.tf.drawing;

/**
 * A 3-D scene: camera and light rig with their rotations (60000ths of a degree).
 */
public class Scene3D extends Scene3DFormat implements java.io.Serializable {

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
}

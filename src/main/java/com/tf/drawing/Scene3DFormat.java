/*
 * Keeps a shape's camera and light-rig names as the two object keys of a FormatProperties table,
 * written through setObjectProperty; the constructor hands its constant flag to that table.
 */
package com.tf.drawing;

/**
 * The 3-D scene of a shape: camera and light rig.
 */
public class Scene3DFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * The third argument is the key's slot among the object keys: 0 for the camera, 1 for the
	 * light rig.
	 */
	public static final PropertyKey CAMERA = new PropertyKey("camera", PropertyKey.OBJECT, 0);
	public static final PropertyKey LIGHT_RIG = new PropertyKey("lightRig", PropertyKey.OBJECT, 1);

	private static final PropertyKey[] KEYS = { CAMERA, LIGHT_RIG };

	public Scene3DFormat() {
		this(false);
	}

	public Scene3DFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	public void setCamera(String value) {
		setObjectProperty(CAMERA, value);
	}

	public void setLightRig(String value) {
		setObjectProperty(LIGHT_RIG, value);
	}
}

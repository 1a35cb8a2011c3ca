package com.tf.drawing;

/**
 * The 3-D scene and shape of a text body.
 */
public class Text3DProperties implements java.io.Serializable {

	private Scene3D scene3D;
	private Shape3D shape3D;

	public Scene3D getScene3D() {
		return scene3D;
	}

	public void setScene3D(Scene3D scene3D) {
		this.scene3D = scene3D;
	}

	public Shape3D getShape3D() {
		return shape3D;
	}

	public void setShape3D(Shape3D shape3D) {
		this.shape3D = shape3D;
	}
}

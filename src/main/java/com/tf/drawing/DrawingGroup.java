package com.tf.drawing;

/**
 * The drawings of a binary document together: the numbering of their shapes and their pictures.
 */
public class DrawingGroup implements IDrawingGroup {

	private final ViewHandler viewHandler = new ViewHandler();
	private final ImageStore imageStore = new ImageStore();

	@Override
	public ViewHandler getViewHandler() {
		return viewHandler;
	}

	public ImageStore getImageStore() {
		return imageStore;
	}
}

package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Formula;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapePath;

import java.util.Collection;

import drawing.path.CoordinatePair;
import drawing.path.TextBoxRegion;
import tfm.model.Shape3DProperties;
import tfm.model.Scene3DProperties;

/**
 * What was read of a shape's properties (spPr): besides the transform, fill, line and effects, its
 * geometry (a preset type, or a path with its formulas) and picture fill.
 */
public class PictureContext extends DrawingPictureContext {

	public BlipFormatContext blipFormat;
	public Scene3DProperties scene3d;
	public Shape3DProperties shape3d;
	/** The adjust values the geometry's guides give. */
	public int[] pathPoints;
	public Collection guides;
	public int presetType = -1;
	public int flags = -1;
	public int[] constants;
	public ShapePath pathList;
	public Formula[] formulas;
	public CoordinatePair[] handles;
	public int[] handleIndexes;
	public TextBoxRegion textRect;
	/** The width and height of a custom path, null where the path gives none. */
	public PathTransformer coordinateSpace;

	public void setTransform(ShapeTransform transform) {
		this.transform = transform;
		if (transform.bounds != null) {
			bounds = transform.bounds;
		}
	}

	/** Takes the geometry read: a preset type or a custom path. */
	public void setGeometry(PictureContext geometry) {
		if (geometry == null) {
			return;
		}
		presetType = geometry.presetType;
		guides = geometry.guides;
		if (geometry.pathList != null) {
			pathList = geometry.pathList;
			formulas = geometry.formulas;
			constants = geometry.constants;
			handles = geometry.handles;
			handleIndexes = geometry.handleIndexes;
			textRect = geometry.textRect;
			coordinateSpace = geometry.coordinateSpace;
		}
	}

	public void setEffect(EffectFormatContext effect) {
		if (effect != null) {
			mergeFrom(effect);
		}
	}

	@Override
	public void applyTo(Shape shape) {
		super.applyTo(shape);
		if (presetType >= 0) {
			shape.setShapeType(presetType);
		}
		if (shape instanceof AutoShape) {
			AutoShape auto = (AutoShape) shape;
			if (pathList != null) {
				auto.setShapeType(0);
				auto.setPath(pathList);
				if (formulas != null) {
					auto.setFormulas(formulas);
				}
				if (coordinateSpace != null) {
					auto.setCoordinateSpace(coordinateSpace);
				} else if (transform != null && transform.transformer != null) {
					auto.setCoordinateSpace(transform.transformer);
				}
			}
			int[] adjust = pathList != null ? constants : pathPoints;
			for (int i = 0; adjust != null && i < adjust.length && i < Shape.ADJUST_KEYS.length; i++) {
				auto.setAdjustValue(i, adjust[i]);
			}
		}
		if (blipFormat != null) {
			shape.setBlipFormat(blipFormat.toFill());
		}
	}

	public void applyToShape(AutoShape shape) {
		applyTo(shape);
	}
}

package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;

import java.awt.Color;

/**
 * A DrawingML colour: an MSOColor, possibly a scheme colour with its name, with the colour
 * transforms (tint, shade, lumMod ...) that apply to it when it is resolved.
 */
public class DrawingMLMSOColor extends MSOColor {

	private static final long serialVersionUID = 1L;

	private GroupColorOperation colorOperation;
	private String schemeName;

	public DrawingMLMSOColor() {
		super();
	}

	public DrawingMLMSOColor(int stored) {
		super(stored);
	}

	public DrawingMLMSOColor(Color color) {
		super(color);
	}

	public DrawingMLMSOColor(MSOColor color) {
		super(color);
		if (color instanceof DrawingMLMSOColor) {
			DrawingMLMSOColor other = (DrawingMLMSOColor) color;
			schemeName = other.schemeName;
			colorOperation = other.colorOperation == null ? null : other.colorOperation.copy();
		}
	}

	@Override
	public DrawingMLMSOColor copy() {
		return new DrawingMLMSOColor(this);
	}

	/** The colour's transforms; a colour without any gives a new empty group, which callers extend and set back. */
	public GroupColorOperation getColorOperation() {
		return colorOperation != null ? colorOperation : new GroupColorOperation();
	}

	public void setColorOperation(GroupColorOperation operation) {
		colorOperation = operation;
	}

	/** The colour transforms (tint, shade ...), or null. */
	public GroupColorOperation getModifiers() {
		return colorOperation;
	}

	public void setModifiers(GroupColorOperation modifiers) {
		colorOperation = modifiers;
	}

	/** The colour transforms, or null (see getModifiers). */
	public GroupColorOperation getTransforms() {
		return colorOperation;
	}

	/** Adds the given transforms after this colour's own; null adds none. */
	public void addTransforms(GroupColorOperation transforms) {
		if (transforms != null) {
			for (IColorOperation op : transforms.getOperations()) {
				addOperation(op.copy());
			}
		}
	}

	/** The placeholder colour (type -1) resolved to the given colour with this one's transforms; any other colour is itself. */
	public DrawingMLMSOColor resolvePlaceholder(DrawingMLMSOColor resolved) {
		return getColorType() == -1 ? resolveWith(resolved) : this;
	}

	/** The index of a scheme colour (type 8) in the colour scheme. */
	public int getSchemeIndex() {
		return value;
	}

	public void setSchemeIndex(int index) {
		value = index;
	}

	public void addOperation(IColorOperation operation) {
		if (colorOperation == null) {
			colorOperation = new GroupColorOperation();
		}
		colorOperation.add(operation);
	}

	public void setColorType(int type) {
		setType(type);
	}

	public String getSchemeName() {
		return schemeName;
	}

	public void setSchemeName(String name) {
		schemeName = name;
	}

	/** The base colour, before the transforms. */
	public Color getColor() {
		return super.toColorWithAlpha(null, alpha);
	}

	/** The colour with its transforms applied, resolved against the shape. */
	public Color getColor(IShape shape) {
		return toColorWithAlpha(shape instanceof Shape ? (Shape) shape : null, alpha);
	}

	/** Makes this an RGB colour of the given base colour, keeping the transforms. */
	public void setColor(Color color) {
		type = 0;
		value = color.getRed() | color.getGreen() << 8 | color.getBlue() << 16;
		alpha = color.getAlpha();
	}

	/** This colour's transforms applied on top of the base colour's own. */
	public DrawingMLMSOColor resolveWith(DrawingMLMSOColor base) {
		DrawingMLMSOColor result = base.copy();
		if (colorOperation != null) {
			for (IColorOperation op : colorOperation.getOperations()) {
				result.addOperation(op.copy());
			}
		}
		return result;
	}

	@Override
	public Color toColorWithAlpha(Shape shape, int alpha) {
		return apply(super.toColorWithAlpha(shape, alpha));
	}

	@Override
	public Color toColor(DrawingContainer container, int alpha) {
		return apply(super.toColor(container, alpha));
	}

	private Color apply(Color color) {
		if (color == null || colorOperation == null || colorOperation.size() == 0) {
			return color;
		}
		return colorOperation.apply(new FloatColor(color)).toColor();
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		DrawingMLMSOColor other = (DrawingMLMSOColor) obj;
		return (colorOperation == null ? other.colorOperation == null : colorOperation.equals(other.colorOperation))
				&& (schemeName == null ? other.schemeName == null : schemeName.equals(other.schemeName));
	}
}

package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Map;

/**
 * A value of a geometry: a number, an adjust value of the shape ("#n"), a formula of the shape
 * ("@n") or a measure of the shape's coordinate space (width, height, centre ...). Evaluated in the
 * coordinate space of the shape.
 */
public class Guide implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CONSTANT = 0;
	public static final int ADJUST = 1;
	public static final int FORMULA = 2;
	public static final int WIDTH = 3;
	public static final int HEIGHT = 4;
	public static final int CENTER = 5;
	public static final int FAR_EDGE = 6;
	public static final int ORIGIN = 7;
	public static final int X_CENTER = 8;
	public static final int Y_CENTER = 9;
	public static final int X_LIMO = 10;
	public static final int Y_LIMO = 11;
	public static final int HAS_STROKE = 12;
	public static final int HAS_FILL = 13;
	public static final int LINE_WIDTH = 14;
	public static final int PIXEL_WIDTH = 15;
	public static final int PIXEL_HEIGHT = 16;

	/** The keywords of the VML formulas, each with its kind. */
	private static final String[] KEYWORDS = { "width", "height", "xcenter", "ycenter", "xlimo", "ylimo",
			"hasstroke", "hasfill", "pixellinewidth", "pixelwidth", "pixelheight", "emuwidth", "emuheight",
			"emuwidth2", "emuheight2", "linedrawn" };
	private static final int[] KEYWORD_KINDS = { WIDTH, HEIGHT, X_CENTER, Y_CENTER, X_LIMO, Y_LIMO, HAS_STROKE,
			HAS_FILL, LINE_WIDTH, PIXEL_WIDTH, PIXEL_HEIGHT, WIDTH, HEIGHT, WIDTH, HEIGHT, HAS_STROKE };

	protected int kind;
	protected int value;

	public Guide() {
	}

	public Guide(int value) {
		this.value = value;
	}

	protected Guide(int kind, int value) {
		this.kind = kind;
		this.value = value;
	}

	/** A guide of the kind with value 0. */
	public static Guide create(int kind) {
		return new Guide(kind, 0);
	}

	/** Reads "@n", "#n", a keyword or a number; anything else is 0. */
	public static Guide parse(String text) {
		text = text.trim();
		try {
			if (text.startsWith("@")) {
				return new Guide(FORMULA, Integer.parseInt(text.substring(1)));
			}
			if (text.startsWith("#")) {
				return new Guide(ADJUST, Integer.parseInt(text.substring(1)));
			}
			for (int i = 0; i < KEYWORDS.length; i++) {
				if (KEYWORDS[i].equalsIgnoreCase(text)) {
					return new Guide(KEYWORD_KINDS[i], 0);
				}
			}
			return new Guide((int) Math.round(Double.parseDouble(text)));
		} catch (NumberFormatException e) {
			return new Guide(0);
		}
	}

	public int getKind() {
		return kind;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isFormula() {
		return kind == FORMULA;
	}

	public double evaluate(Shape shape, boolean isX, Rectangle bounds, Map variables) {
		return evaluate(shape, isX, bounds);
	}

	/** The value in the shape's coordinate space; isX tells whether it is an x coordinate. */
	public double evaluate(Shape shape, boolean isX, Rectangle bounds) {
		PathTransformer space = shape != null ? shape.getCoordinateSpace() : PathTransformer.DEFAULT;
		switch (kind) {
		case ADJUST:
			return shape != null ? shape.getAdjustValue(value) : 0;
		case FORMULA: {
			FormulaEntry[] formulas = shape instanceof AutoShape ? ((AutoShape) shape).getFormulas() : null;
			if (formulas == null || value < 0 || value >= formulas.length || formulas[value] == null) {
				return 0;
			}
			return formulas[value].getFormula().evaluate(shape, isX, bounds);
		}
		case WIDTH:
			return space.getWidth();
		case HEIGHT:
			return space.getHeight();
		case CENTER:
			return isX ? space.getLeft() + space.getWidth() / 2.0 : space.getTop() + space.getHeight() / 2.0;
		case FAR_EDGE:
			return isX ? space.getRight() : space.getBottom();
		case ORIGIN:
			return isX ? space.getLeft() : space.getTop();
		case X_CENTER:
			return space.getLeft() + space.getWidth() / 2.0;
		case Y_CENTER:
			return space.getTop() + space.getHeight() / 2.0;
		case PIXEL_WIDTH:
			// the shape's own size, where the path is drawn into one
			return bounds != null && bounds.width > 0 ? bounds.width : space.getWidth();
		case PIXEL_HEIGHT:
			return bounds != null && bounds.height > 0 ? bounds.height : space.getHeight();
		case X_LIMO:
		case Y_LIMO:
			return 0;
		case HAS_STROKE:
			return shape != null && shape.isStrokeOK() && shape.getLineFormat().isVisible() ? 1 : 0;
		case HAS_FILL:
			return shape != null && shape.isFillOK() && shape.getFillFormat().isVisible() ? 1 : 0;
		case LINE_WIDTH:
			return shape != null ? shape.getLineFormat().getWidth() * 12700 : 0;
		default:
			return value;
		}
	}

	@Override
	public String toString() {
		switch (kind) {
		case ADJUST:
			return "#" + value;
		case FORMULA:
			return "@" + value;
		case CONSTANT:
			return String.valueOf(value);
		default:
			for (int i = 0; i < KEYWORD_KINDS.length; i++) {
				if (KEYWORD_KINDS[i] == kind) {
					return KEYWORDS[i];
				}
			}
			return String.valueOf(value);
		}
	}
}

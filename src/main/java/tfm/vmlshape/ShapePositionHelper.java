/*
 * Translates a Shape's position, extra and text formats into CssStyle fields. Position and extra
 * formats that are missing or constant are replaced by defaults before use. The steps run in a
 * fixed order: size, absolute flag, offset and alignment codes, relative-to codes, z-index from
 * list order, then no-wrap. Bounds come from ShapeUtil.resolveBounds, so child shapes get raw
 * group coordinates. Top-level shapes get values converted with UnitConverter.
 */
package tfm.vmlshape;

import com.tf.drawing.ExtraFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.TextFormat;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

import tfm.vml2.CssStyle;

public class ShapePositionHelper {

	public static void applyLayout(Shape src, CssStyle css) {
		PositionFormat pf = src.getPositionFormat();
		if (pf == null || pf.isConstant()) {
			pf = new PositionFormat();
		}
		ExtraFormat ef = src.getExtraFormat();
		if (ef == null || ef.isConstant()) {
			ef = new ExtraFormat();
		}
		// The text format gets no default, so it must be non-null when applyNoWrap reads it.
		TextFormat tf = src.getTextFormat();

		if (ef == null || ef.isConstant()) {
			ef = new ExtraFormat();
		}

		applyOffsets(src, css);
		applyAbsoluteFlag(css, ef);
		applyPositionAndAlignment(src, css, pf);
		applyRelativeTo(css, pf);
		applyVerticalOffset(src, css, ef);
		applyNoWrap(css, tf);
	}

	// Shapes behind the text get a negative z-index.
	private static void applyVerticalOffset(Shape src, CssStyle css,
			ExtraFormat ef) {
		if (ef.isBehindText()) {
			// The shape must belong to its container's list. With 3 shapes, behind-text index 0
			// gives -3 and index 2 gives -1. A front shape at index 0 gets 1.
			ShapeList container = src.getContainer().getShapeList();
			css.zIndex = -(container.size() - container.indexOf(src));
		} else {
			css.zIndex = src.getContainer().getShapeList().indexOf(src) + 1;
		}
	}

	private static void applyPositionAndAlignment(Shape src, CssStyle css,
			PositionFormat pf) {
		Rectangle MinBounds = ShapeUtil.resolveBounds(src);

		// Child shapes set left/top in group units; top-level shapes set margins after conversion.
		if (src.isChild()) {
			float XWidth = (float) MinBounds.getX();
			float YHeight = (float) MinBounds.getY();
			css.setLeft((int)XWidth);
			css.setTop((int)YHeight);
		} else {
			float XWidth = (float) MinBounds.getX();
			float YHeight = (float) MinBounds.getY();
			css.marginLeft = UnitConverter.convert(0, XWidth, 1);
			css.marginTop = UnitConverter.convert(0, YHeight, 1);
		}

		// Codes 0–5 map to "absolute", "left", "center", "right", "inside", "outside"; any other
		// code leaves the field unchanged.
		switch (pf.getHorizontalAlign()) {
		case 0:
			css.horizontalPosition = "absolute";
			break;
		case 1:
			css.horizontalPosition = "left";
			break;
		case 2:
			css.horizontalPosition = "center";
			break;
		case 3:
			css.horizontalPosition = "right";
			break;
		case 4:
			css.horizontalPosition = "inside";
			break;
		case 5:
			css.horizontalPosition = "outside";
			break;
		default:
			break;
		}

		// Codes 0–5 map to "absolute", "top", "center", "bottom", "inside", "outside"; any other
		// code leaves the field unchanged.
		switch (pf.getVerticalAlign()) {
		case 0:
			css.verticalPosition = "absolute";
			break;
		case 1:
			css.verticalPosition = "top";
			break;
		case 2:
			css.verticalPosition = "center";
			break;
		case 3:
			css.verticalPosition = "bottom";
			break;
		case 4:
			css.verticalPosition = "inside";
			break;
		case 5:
			css.verticalPosition = "outside";
			break;
		default:
			break;
		}

	}

	private static void applyAbsoluteFlag(CssStyle css, ExtraFormat ef) {
		// When the shape is not absolutely positioned, css.position is left as it was.
		if (ef.isAbsolutePosition()) {
			css.position = "absolute";
		}
	}

	private static void applyRelativeTo(CssStyle css, PositionFormat pf) {
		// Only codes 0, 1 and 3 are mapped; code 2 and any other code leave the field unchanged.
		switch (pf.getHorizontalRelative()) {
		case 0:
			css.horizontalRelative = "margin";
			break;
		case 1:
			css.horizontalRelative = "page";
			break;
		case 3:
			css.horizontalRelative = "char";
			break;
		default:
			break;
		}

		switch (pf.getVerticalRelative()) {
		case 0:
			css.verticalRelative = "margin";
			break;
		case 1:
			css.verticalRelative = "page";
			break;
		case 3:
			css.verticalRelative = "line";
			break;
		default:
			break;
		}
	}

	private static void applyNoWrap(CssStyle css, TextFormat tf) {
		int wrapStyle = tf.getWrapMode();
		// Only wrap mode 2 sets "none"; -1 and every other mode leave wrapStyle unchanged.
		if (wrapStyle != -1) {
			if (wrapStyle == 2) {
				css.wrapStyle = "none";
			}
		}
	}

	// Sets the width and height of the shape from its resolved bounds.
	private static void applyOffsets(Shape src, CssStyle css) {

		// Child shapes set width/height in group units; top-level shapes set point sizes after
		// conversion.
		Rectangle MinBounds = ShapeUtil.resolveBounds(src);
		if (src.isChild()) {
			float XWidth = (float) MinBounds.getWidth();
			float YHeight = (float) MinBounds.getHeight();
			css.setWidth((int)XWidth);
			css.setHeight((int) YHeight);
		} else {
			float XWidth = (float) MinBounds.getWidth();
			float YHeight = (float) MinBounds.getHeight();
			css.widthPt = UnitConverter.convert(0, XWidth, 1);
			css.heightPt = UnitConverter.convert(0, YHeight, 1);
		}

	}

}

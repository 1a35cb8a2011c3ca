package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import java.util.Vector;

/**
 * Draws a widget's background and border in view pixels: solid (1), dashed (2), beveled (3),
 * inset (4) or underline (5). Fields that show no text use it as it is.
 */
class FieldBorderPainter {
	protected final PdfWidget widget;

	FieldBorderPainter(PdfWidget w) {
		widget = w;
	}

	public Vector buildPrimitives(IntRect bbox, int color, boolean showTag) {
		Vector prims = new Vector();
		float borderWidth = widget.getBorderWidth();
		float x1 = bbox.left;
		float y1 = bbox.top;
		float x2 = x1 + bbox.width - 1;
		float y2 = y1 + bbox.height - 1;
		IntRect drawRect = PdfUtils.buildRect(x1, y1, x2, y2, borderWidth / 2);
		AnnotationColor back = widget.getBackgroundColor();
		if (back.isSet()) {
			Path path = new Path();
			path.addRect(x1, y1, x2, y2, Path.Direction.CW);
			prims.addElement(new PathShape(drawRect, back.toArgb(), 0f, path, 1, 4, null, null, null));
		}
		AnnotationColor border = widget.getBorderColor();
		if (border.isSet() && borderWidth != 0) {
			float h = borderWidth / 2;
			Path path = new Path();
			if (widget.getStyle() == 5) {
				path.moveTo(x1, y2 - h);
				path.lineTo(x2, y2 - h);
			} else {
				path.addRect(x1 + h, y1 + h, x2 - h, y2 - h, Path.Direction.CW);
			}
			PathShape shape = new PathShape(drawRect, border.toArgb(), borderWidth, path, 2, 4, null, null, null);
			if (widget.getStyle() == 2) {
				shape.setDash(new float[] { 3 * 4.1666665f }, 0);
			}
			prims.addElement(shape);
		}
		addBorderPaths(drawRect, bbox, prims);
		return prims;
	}

	/**
	 * The two inner edges of the beveled and inset styles: the upper-left one light (inset: gray)
	 * and the lower-right one dark (inset: light gray).
	 */
	protected void addBorderPaths(IntRect drawRect, IntRect bbox, Vector prims) {
		int style = widget.getStyle();
		if (style != 3 && style != 4) {
			return;
		}
		float w = widget.getBorderWidth();
		float x1 = bbox.left + w * 1.5f;
		float y1 = bbox.top + w * 1.5f;
		float x2 = bbox.left + bbox.width - 1 - w * 1.5f;
		float y2 = bbox.top + bbox.height - 1 - w * 1.5f;
		Path upper = new Path();
		upper.moveTo(x1, y2);
		upper.lineTo(x1, y1);
		upper.lineTo(x2, y1);
		Path lower = new Path();
		lower.moveTo(x2, y1);
		lower.lineTo(x2, y2);
		lower.lineTo(x1, y2);
		prims.addElement(new PathShape(drawRect, style == 4 ? 0xFF808080 : 0xFFFFFFFF, w, upper, 2, 3, null, null, null));
		prims.addElement(new PathShape(drawRect, style == 4 ? 0xFFC8C8C8 : 0xFF808080, w, lower, 2, 3, null, null, null));
	}
}

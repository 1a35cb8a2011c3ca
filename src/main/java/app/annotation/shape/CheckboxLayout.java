/*
 * Lays out checkbox-style widgets by choosing one of three drawing paths in buildPrimitives. The
 * radio branch draws filled and stroked circles itself. The cross branch adds two diagonal strokes
 * on top of the inherited text-field primitives. Every other widget is left entirely to
 * TextFieldLayout. isRadio and isCross pick the branch from the field flags and the widget
 * caption. addBorderPaths repeats the isRadio test, so the bevelled arcs are drawn only in the
 * radio case. loadFont forces every glyph into ZapfDingbats.
 */
package app.annotation.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;
import app.pdf.draw.TextLine;

import java.util.Vector;

class CheckboxLayout extends TextFieldLayout {
	CheckboxLayout(PdfWidget w) {
		super(w);
		alignFlags = 0x11;
	}

	/**
	 * Requires field flag 0x8000 and a caption that is null or exactly "l"; the comparison is
	 * case-sensitive.
	 */
	private boolean isRadio() {
		if (widget.field.hasFlag(0x8000) && (widget.caption == null || widget.caption.equals("l")))
			return true;
		return false;
	}

	/**
	 * A null caption is never a cross, and the caption tests here and in isRadio exclude each
	 * other, so at most one special branch applies.
	 */
	private boolean isCross() {
		if (widget.caption != null && widget.caption.equals("8") && widget.field.hasFlag(0x10000))
			return true;
		return false;
	}

	/**
	 * Example: height 2000, style 1 and border factor 1 give 2000/100 - 4*1 = 16. The floor of 4
	 * keeps very small fields drawable.
	 */
	protected float defaultSize() {
		IntRect r = widget.getRect();
		int borderWidth = widget.getStyle() == 1 ? 4 : 6;
		float size = r.height / 100.0f - borderWidth * widget.getBorderFactor();
		return size < 4 ? 4f : size;
	}

	public Vector buildPrimitives(IntRect bbox, int color, boolean showTag) {
		Vector prims;
		float borderWidth = widget.getBorderWidth();
		float centerAdj = borderWidth / 2;
		float x1 = bbox.left;
		float y1 = bbox.top;
		// Right and bottom edges are inclusive, hence the -1.
		float x2 = x1 + bbox.width - 1;
		float y2 = y1 + bbox.height - 1;
		float centerX = (x1 + x2) / 2;
		float centerY = (y1 + y2) / 2;

		IntRect drawRect = PdfUtils.buildRect((int) x1, (int) y1, x2, y2, borderWidth / 2);

		if (isRadio()) {
			float radius;
			prims = new Vector();
			// Subtracting half the border keeps the stroke inside the box: 40x30 with border 2
			// gives 15 - 1 = 14.
			radius = Math.min(bbox.width, bbox.height) / 2.0f - centerAdj;

			AnnotationColor backColor = widget.getBackgroundColor();
			AnnotationColor borderColor = widget.getBorderColor();

			// An ARGB value of 0 means no colour, so a transparent fill or border adds no shape at
			// all rather than an invisible one.
			if (backColor.toArgb() != 0) {
				Path path = new Path();
				path.addCircle(centerX, centerY, radius, Path.Direction.CW);
				path.close();
				prims.addElement(new PathShape(drawRect, backColor.toArgb(), 0, path, 1,
						1, null, null, null));
			}
			if (borderColor.toArgb() != 0) {
				Path path = new Path();
				path.addCircle(centerX, centerY, radius, Path.Direction.CW);
				path.close();
				prims.addElement(new PathShape(drawRect, borderColor.toArgb(), borderWidth, path, 2,
						1, null, null, null));
			}

			// Added after the circle shapes, so the bevel arcs follow them in the list.
			addBorderPaths(drawRect, bbox, prims);

			FieldValue val = widget.field.getValue();
			// The inner dot, half the outer radius, appears only when the field value's object
			// matches the widget's current state string.
			if (val != null) {
				if (val.hasObject()
						&& val.getObject()
								.matches(widget.currentState.getString())) {
					Path path = new Path();
					path.addCircle(centerX, centerY, radius / 2, Path.Direction.CW);
					path.close();
					prims.addElement(new PathShape(drawRect, 0xFF000000, 0f, path, 1, 1,
							null, null, null));
				}
			}

		} else if (isCross()) {
			prims = super.buildPrimitives(bbox, color, showTag);

			FieldValue val = widget.field.getValue();
			if (val != null) {
				if (val.hasObject()
						&& val.getObject()
								.matches(widget.currentState.getString())) {
					// Styles 4 and 3 double the width so the cross clears their thicker bevelled
					// border.
					if (widget.getStyle() == 4 || widget.getStyle() == 3)
						borderWidth *= 2;
					// Each side is truncated to int before halving: bbox 60x60 with doubled border
					// 2 gives 60 - 4 - 6.25 = 49.75, then 49, then a half-size of 24.5.
					float size = Math.min((int) (bbox.width - 2 * borderWidth - 6.25f), (int) (bbox.height
							- 2 * borderWidth - 6.25f)) / 2.0f;
					Path path = new Path();
					path.moveTo(centerX - size, centerY - size);
					path.lineTo(centerX + size, centerY + size);
					path.moveTo(centerX - size, centerY + size);
					path.lineTo(centerX + size, centerY - size);
					prims.addElement(new PathShape(drawRect, widget.getTextColor().toArgb(),
							4.1666665f, path, 2, 2, null, null, null));
				}

			}
		} else {
			prims = super.buildPrimitives(bbox, color, showTag);
		}
		return prims;
	}

	/**
	 * The requested name and colour are ignored; only the size passes through, and the colour is
	 * always opaque black.
	 */
	FontInfo loadFont(String name, float size, int color) {
		return super.loadFont("ZapfDingbats",size,0xFF000000);
		
	}

	protected void centerVertically(Vector prims, IntRect rect, float absY) {
		// Assumes element 0 is a TextLine with at least one char; glyphPositions[1] is that first
		// glyph's y.
		TextLine line = (TextLine) prims.elementAt(0);
		IntRect chRect = font.charBounds(line.chars[0]);
		// Baseline that centers the first glyph vertically in the rect.
		int charHeight = chRect.height;
		// Example: rect top 100, height 40, glyph height 20 gives (40-20)/2 + 20 + 100 = 130.
		int y = (rect.height - chRect.height) / 2 + charHeight + rect.top;

		int dif = y - line.glyphPositions[1];
		line.glyphPositions[1] = y;

		// Every segment moves by the same delta, so lines after the first keep their spacing.
		translateSegments(0, dif);// No left adjust.
	}

	protected void addBorderPaths(IntRect drawRect, IntRect bbox, Vector prims) {
		float width;
		if (isRadio()) {
			int style = widget.getStyle();
			// Only styles 3 and 4 get bevel arcs; other radio styles get no extra border.
			if (style == 4 || style == 3) {
				width = widget.getBorderWidth();
				float x1 = bbox.left;
				float y1 = bbox.top;
				float x2 = x1 + bbox.width - 1;
				float y2 = y1 + bbox.height - 1;
				float centerX = (x1 + x2) / 2;
				float centerY = (y1 + y2) / 2;
				// Inset by one and a half border widths so the arcs sit inside the outer circle
				// stroke.
				float size = Math.min(bbox.width, bbox.height) / 2.0f - 3 * width / 2;
				RectF rc = new RectF( 
						centerX - size, centerY - size,
						centerX + size, centerY + size);
				int color1;
				int color2;
				if (style == 4) {
					color1 = 0xFF808080;
					color2 = 0xFFC8C8C8;
				} else {
					color1 = 0xFFFFFFFF;
					color2 = 0xFF808080;
				}
				Path path = new Path();
				// With y pointing down, 135 swept 180 degrees covers the upper-left half, and 315
				// covers the lower-right half.
				path.addArc(rc,135,180);
				prims.addElement(new PathShape(drawRect, color1, width, path, 2, 1, null, null, null));
				path = new Path();
				path.addArc(rc,315,180);
				prims.addElement(new PathShape(drawRect, color2,width, path, 2, 1, null, null, null));
			}
		} else {
			super.addBorderPaths(drawRect, bbox, prims);
		}
	}

}

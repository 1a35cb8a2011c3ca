/*
 * Builds an annotation appearance as a background fill and a border stroke. Each is a rectangle or
 * a closed four-curve outline, chosen from the shape kind. buildShapes makes the fill first, inset
 * by the full border width, then the border inset by half of it. It applies opacity to both, then
 * calls addExtras, which does nothing here.
 */
package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.GraphicObject;
import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;

import java.util.Vector;

public class TextAppearance extends AppearanceBuilder {
	TextAppearance(Annotation widget) {
		super(widget);
	}

	protected int getShapeType() {
		// Kind 13 gets the curved outline; every other kind is a rectangle.
		if (target.getShapeKind() == 13)
			return 2;
		if (target.getShapeKind() == 12)
			return 1;
		return 1;
	}

	protected Path buildPath(IntRect rect, float borderWidth) {
		Path path;
		// Insetting by half the pen width keeps the stroke inside the rect: border 2 insets the
		// path by 1.
		float factor = borderWidth / 2;
		float x1 = rect.left + factor;
		float y1 = rect.top + factor;
		float x2 = rect.left + rect.width - 1 - factor;
		float y2 = rect.top + rect.height - 1 - factor;
		path = new Path();
		int t = getShapeType();
		if (t == 1) {
			path.addRect(x1,y1,x2,y2, Path.Direction.CW);
			path.close();
		}
		else if( t == 2 )
		{
			float midx = (x1 + x2) / 2;
			float midy = (y1 + y2) / 2;
			float ox = (rect.width)*0.27f;
			float oy = (rect.height)*0.27f;
			// Four cubic segments run through the midpoint of each side, with control points
			// pulled 27% of the width or height from each midpoint.
			path.moveTo(midx,y1);
			path.cubicTo(midx+ox, y1,x2,midy-oy,x2,midy);
			path.cubicTo(x2,midy+oy,midx+ox,y2,midx,y2);
			path.cubicTo(midx-ox,y2,x1,midy+oy,x1,midy);
			path.cubicTo(x1,midy-oy,midx-ox,y1,midx,y1);
			path.close();
		}

		return path;
	}

	public Vector buildShapes(IntRect bbox, int color, boolean showTag) {
		Vector prims;
		Path path;
		float borderWidth = target.getBorderWidth();
		prims = new Vector();
		if (target.getBackgroundColor().isSet()) {
			// Passing double the width insets the fill by a full border width, so its edge meets
			// the inner side of the stroke.
			path = buildPath(bbox, borderWidth * 2);
			PathShape shape = new PathShape(bbox, target.getBackgroundColor().toArgb(), 0.0f, path,
					1, getCornerRadius(), null, null, null);
			applyOpacity( shape );
			prims.addElement(shape);
		}

		// No border is drawn for style 5, an unset colour or a zero width.
		if (target.getBorderColor().isSet() && target.getStyle() != 5 && borderWidth != 0.0f) {
			path = buildPath(bbox, borderWidth);
			PathShape shape = new PathShape(bbox, target.getBorderColor().toArgb(), borderWidth, path, 2,
					getCornerRadius(), null, null, null);
			applyOpacity( shape );
			prims.addElement(shape);
		}
		addExtras(bbox, bbox, prims);
		return prims;
	}

	protected void applyOpacity( GraphicObject obj )
	{
		if( target.getOpacity() != 100 )
		{
			obj.setOpacity( target.getOpacity()/100.0 );
			obj.setBlendMode(0);
		}
	}

	protected void addExtras(IntRect drawRect, IntRect bbox, Vector prims) {
	}

	protected int getCornerRadius() {
		// Kind 12 gets radius 4, kind 13 gets 12, and any other kind 0.
		return target.getShapeKind() == 12 ? 4 : (target.getShapeKind() == 13 ? 12
				: 0);
	}
}

package tfm.vmlshape;

import com.tf.drawing.Shape;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

import tfm.vml2.CssStyle;
import tfm.vml2.FillAttributes;
import tfm.vml2.ImageData;
import tfm.vml2.ShapeUtils;
import tfm.vml2.StrokeAttrs;

public class LineShape extends tfm.vml2.LineShape {

	private VmlWrap wrap;

	public LineShape(Shape src) {
		super(src);
		this.wrap = new VmlWrap(src);
		// readBounds runs after applyBasics, so the endpoints come from the bounds even though the
		// CSS box is cleared.
		initLayout();
		applyFormats2();
	}

	private void initLayout() {

		applyBasics();
		readBounds();

	}

	private void applyBasics() {
		CssStyle css = getStyle();
		// applyLayout must run before the reset, because it also sets z-index, alignment and wrap
		// fields that stay in place.
		ShapePositionHelper.applyLayout(shape, css);
		
		// The line is placed by its from/to points, so the box position and size are reset.
		css.setTop(0);
		css.setLeft(0);		
		css.marginTop=0;
		css.marginLeft=0;
		css.setWidth(100);
		css.setHeight(100);
		css.widthPt = 0;
		css.heightPt=0;
	}

	private void readBounds() {
		// A null rectangle leaves the inherited endpoint fields unchanged.
		Rectangle MinBounds = ShapeUtil.resolveBounds(shape);

		if (MinBounds != null) {

			float fromX = (float) MinBounds.getX();
			float fromY = (float) MinBounds.getY();
			float calcWidth = (float) MinBounds.getWidth();
			float calcHeight = (float) MinBounds.getHeight();

			// Endpoints span the bounds diagonally: x=10, y=20, width 30, height 40 gives from
			// (10,20) to (40,60).
			this.fromX = fromX;
			this.fromY = fromY;
			this.toX = fromX + calcWidth;
			this.toY = fromY + calcHeight;
		}

	}

	private void applyFormats2() {

		int blipIndex = ShapeUtils.getBlipIndex(shape);
		if (blipIndex != -1) {
			ImageData imageChild = super.getImageChild();
			if (imageChild != null) {
				imageChild.src = ShapeUtil.toWordmlUri(blipIndex);
			}
		}

		int fillIndex = ShapeUtils.getFillIndex(shape);
		if (fillIndex != -1) {

			FillAttributes fillChild = super.getFillChild();
			fillChild.src = ShapeUtil.toWordmlUri(fillIndex);
		}

		int lineIndex = ShapeUtils.getLineIndex(shape);
		if (lineIndex != -1) {

			StrokeAttrs outlineChild = super.getOutlineChild();
			if (outlineChild != null) {
				outlineChild.src = ShapeUtil.toWordmlUri(lineIndex);
			}
		}
	}

	@Override
	public String toString() {
		return null;
	}

	private String buildEndpoints() {
		StringBuffer buffer = new StringBuffer();
		// Child shapes write raw group coordinates; top-level shapes convert each value with
		// UnitConverter.convert(0, v, 1) and add a "pt" suffix.
		if (shape.isChild()) {
			buffer.append("from=\"" + fromX + "," + fromY + "\" ");
			buffer.append("to=\"" + toX + "," + toY + "\"");
		} else {
			float fromXPt = fromX;
			float fromYPt = fromY;
			float toXPt = toX;
			float toYPt = toY;

			fromXPt = UnitConverter.convert(0, fromX, 1);
			fromYPt = UnitConverter.convert(0, fromY, 1);
			toXPt = UnitConverter.convert(0, toX, 1);
			toYPt = UnitConverter.convert(0, toY, 1);

			buffer.append("from=\"" + fromXPt + "pt," + fromYPt + "pt\" ");
			buffer.append("to=\"" + toXPt + "pt," + toYPt + "pt\"");

		}
		return buffer.toString();
	}

	@Override
	protected String getOpenTagSuffix() {
		return buildEndpoints();
	}

	@Override
	protected String getChildrenSuffix() {
		return wrap.toXml();
	}
}

package tfm.vmlshape;

import com.tf.drawing.Shape;

import tfm.vml2.CssStyle;
import tfm.vml2.FillAttributes;
import tfm.vml2.ImageData;
import tfm.vml2.StrokeAttrs;
import tfm.vml2.ShapeUtils;
import tfm.vml2.RoundRectShape;

public class GroupShape extends RoundRectShape {
	private final VmlWrap wrap;

	/**
	 * The wrap is fixed at construction and emitted after the children by getChildrenSuffix.
	 */
	public GroupShape(Shape src) {
		super(src);

		this.wrap = new VmlWrap(src);
		initLayout();
		applyFormats5();

	}

	private void initLayout() {
		applyBasics();
	}

	private void applyBasics() {
		CssStyle css = getStyle();
		ShapePositionHelper.applyLayout(shape, css);
	}

	private void applyFormats5() {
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
	protected String getOpenTagSuffix() {
		return null;
	}

	@Override
	protected String getChildrenSuffix() {
		return wrap.toXml();
	}
}

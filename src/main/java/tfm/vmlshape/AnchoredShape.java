package tfm.vmlshape;

import com.tf.drawing.Shape;

import tfm.vml2.CssStyle;
import tfm.vml2.FillAttributes;
import tfm.vml2.ImageData;
import tfm.vml2.StrokeAttrs;
import tfm.vml2.ShapeUtils;
import tfm.vml2.OvalShape;

public class AnchoredShape extends OvalShape {

	private VmlWrap wrap;

	public AnchoredShape(Shape src) {
		super(src);

		this.wrap = new VmlWrap(src);

		initLayout();
		applyFormats3();

	}

	private void initLayout() {
		applyBasics();

	}

	private void applyBasics() {
		CssStyle css = getStyle();
		ShapePositionHelper.applyLayout(shape, css);
	}

	/**
	 * An index of -1 means the shape has no such resource, so that child is left as is.
	 */
	private void applyFormats3() {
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

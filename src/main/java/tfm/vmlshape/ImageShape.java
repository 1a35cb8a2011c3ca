package tfm.vmlshape;

import com.tf.drawing.ExtraFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.PositionFormat;

import tfm.vml2.CssStyle;
import tfm.vml2.FillAttributes;
import tfm.vml2.ImageData;
import tfm.vml2.StrokeAttrs;
import tfm.vml2.ShapeUtils;
import tfm.vml2.RectShape;

public class ImageShape extends RectShape {

	private VmlWrap wrap;

	public ImageShape(Shape src) {
		super(src);

		this.wrap = new VmlWrap(src);

		initLayout();
		applyFormats4();

	}

	private void initLayout() {
		applyBasics();
		applyTextWrap();

	}

	private void applyBasics() {
		CssStyle css = getStyle();
		ShapePositionHelper.applyLayout(shape, css);
	}

	/**
	 * A missing extra format is replaced by a default one, so the wrap type can always be read.
	 */
	private void applyTextWrap() {
		ExtraFormat ef = shape.getExtraFormat();
		if (ef == null) {
			ef = new ExtraFormat();
		}

		// Wrap type 0 leaves allowInCell untouched; for any other type it comes from the position
		// format, or from a default format when that is missing or constant.
		if (ef.getWrapType() != 0) {
			PositionFormat pf = shape.getPositionFormat();
			if (pf == null || pf.isConstant()) {
				pf = new PositionFormat();
			}
			allowInCell = pf.getAllowInCell();
		}
	}

	/**
	 * As in the other shape classes, -1 means the resource is absent and the src is not set.
	 */
	private void applyFormats4() {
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

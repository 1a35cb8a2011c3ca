package tfm.vmlshape;

import com.tf.drawing.ExtraFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.PositionFormat;

import tfm.vml2.CssStyle;
import tfm.vml2.FillAttributes;
import tfm.vml2.ImageData;
import tfm.vml2.StrokeAttrs;
import tfm.vml2.ShapeUtils;
import tfm.vml2.GenericShape;

public class TableShape extends GenericShape {
	private VmlWrap wrap;

	public TableShape(Shape src) {
		super(src);

		this.wrap = new VmlWrap(src);

		initLayout();
		applyFormats6();

	}

	private void initLayout() {
		applyBasics();
		applyPositionFormat();
		applyExtraFormat();
	}

	private void applyBasics() {
		CssStyle css = getStyle();
		ShapePositionHelper.applyLayout(shape, css);
	}

	/**
	 * Wrap type 0 leaves allowOverlap unchanged; otherwise it is read from the position format, or
	 * from a default format when that is missing or constant.
	 */
	private void applyPositionFormat() {
		ExtraFormat ef = shape.getExtraFormat();
		if (ef == null) {
			ef = new ExtraFormat();
		}
		if (ef.getWrapType() != 0) {
			PositionFormat pf = shape.getPositionFormat();
			if (pf == null || pf.isConstant()) {
				pf = new PositionFormat();
			}
			allowOverlap = pf.getAllowOverlap();
		}
	}

	/**
	 * Uses the same guard as applyPositionFormat, but copies allowInCell.
	 */
	private void applyExtraFormat() {
		ExtraFormat ef = shape.getExtraFormat();
		if (ef == null) {
			ef = new ExtraFormat();
		}
		if (ef.getWrapType() != 0) {
			PositionFormat pf = shape.getPositionFormat();
			if (pf == null || pf.isConstant()) {
				pf = new PositionFormat();
			}
			allowInCell = pf.getAllowInCell();
		}
	}

	/**
	 * Every child element is null-checked before its src is set, and -1 indices are skipped.
	 */
	private void applyFormats6() {

		int blipIndex = ShapeUtils.getBlipIndex(shape);
		if (blipIndex != -1) {
			ImageData imageChild = super.getImageChild();
			if (imageChild != null) {
				imageChild.src=ShapeUtil.toWordmlUri(blipIndex);
			}

		}

		int fillIndex = ShapeUtils.getFillIndex(shape);
		if (fillIndex != -1) {
			FillAttributes fillChild = super.getFillChild();
			if (fillChild != null) {
				fillChild.src = ShapeUtil.toWordmlUri(fillIndex);
			}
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

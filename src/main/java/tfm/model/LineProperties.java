/*
 * Gathers the parts of one line-like shape: a LineChoiceHolder fill style, an EffectHolder line
 * style, a LineJoinChoice text style, start and end TripleText anchors, a ReferenceRecord
 * geometry, a SizeHolder transform, and name, alt text and hyperlink strings. Each field is null
 * until its setter runs, and setters may come in any order. Getters hand back the stored reference
 * unchanged. ShapeList collects instances of this class, and DrawingBase declares a visit overload
 * for it.
 */
package tfm.model;

import app.drawing.schema.SizeHolder;

public class LineProperties extends ModelBase {
	private LineChoiceHolder fillStyle = null;
	private EffectHolder lineStyle = null;
	private LineJoinChoice textStyle = null;
	/**
	 * The start and end anchors are separate fields, so setting one does not touch the other.
	 */
	private TripleText startAnchor = null;
	private TripleText endAnchor = null;
	private ReferenceRecord geometry = null;
	private SizeHolder transform = null;
	private String name = null;
	private String altText = null;
	private String hyperlink = null;

	public LineChoiceHolder getFillStyle() {
		return fillStyle;
	}

	public void setName(String name) {
		this.name = name;

	}

	public void setStartAnchor(TripleText startAnchor) {
		this.startAnchor = startAnchor;

	}

	public void setGeometry(ReferenceRecord geometry) {
		this.geometry = geometry;

	}

	public void setLineStyle(EffectHolder lineStyle) {
		this.lineStyle = lineStyle;

	}

	public void setFillStyle(LineChoiceHolder fillStyle) {
		this.fillStyle = fillStyle;

	}

	public void setTextStyle(LineJoinChoice textStyle) {
		this.textStyle = textStyle;

	}

	public void setTransform(SizeHolder transform) {
		this.transform = transform;

	}

	public EffectHolder getLineStyle() {
		return lineStyle;
	}

	public void setAltText(String altText) {
		this.altText = altText;

	}

	public void setEndAnchor(TripleText endAnchor) {
		this.endAnchor = endAnchor;
	}

	public LineJoinChoice getTextStyle() {
		return textStyle;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public TripleText getStartAnchor() {
		return startAnchor;
	}

	public TripleText getEndAnchor() {
		return endAnchor;
	}

	public SizeHolder getTransform() {
		return transform;
	}

	public String getName() {
		return name;
	}

	public String getAltText() {
		return altText;
	}
}

package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.struct.Shade;

/**
 * Holds per-paragraph layout values for one Run. Spacing starts at -1 and offset at 0. Several
 * setters store nothing, and their getters return fixed values: count 0, range and label null,
 * colour opaque black.
 */
public class LineItem {

	private Run model;
	private int style;
	private int alignment;
	private float spacing = -1;
	private float offset = 0;

	LineItem(Run paragraph) {
		model = paragraph;
	}

	int getStyle() {
		return style;
	}
	
	void setStyle(int style) {
		this.style = style;
	}

	float getSpacing() {
		return spacing;
	}

	void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	int getAlignment() {
		return alignment;
	}

	void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	float getOffset() {
		return offset;
	}

	void setOffset(float offset) {
		this.offset = offset;
	}

	Run getModel() {
		return model;
	}

	TextStyle getBorder() {
		return PageSectionLayout.sharedRenderer;
	}

	void setIndex(int index) {
	}
	
	int getCount() {
		return 0;
	}
	
	Shade getRange() {
		return null;
	}

	void setRange(Shade range) {
	}
	
	String getLabel() {
		return null;
	}

	void setName(String name) {
	}
	
	int getColor() {
		return 0xff_00_00_00;
	}

	void setHighlight(TextStyle color) {
	}

	void setWidth(int width) {
	}

	@Override
	public String toString() {
		int char_count = model.getPropertiesId();
		return style + ", " + char_count + ", " + alignment;
	}

	// The same values under the names the line box reads them by.

	/** The shading of the piece, drawn as a frame around its text. */
	Shade getShade() {
		return getRange();
	}

	/** The start of the piece, relative to the paragraph. */
	int getStartOffset() {
		return style;
	}

	/** The end of the piece, relative to the paragraph. */
	int getEndOffset() {
		return alignment;
	}

	/** Where the piece starts on the line. */
	float getAlignOffset() {
		return offset;
	}

	float getWidth() {
		return spacing;
	}

	Run getElement() {
		return model;
	}

	TextStyle getTextStyle() {
		return getBorder();
	}

	/** The name of the color the piece's shading or border is drawn in, from its label. */
	String getHighlightColor() {
		return getLabel();
	}

	/**
	 * The kind of the line drawn under the piece: its run's underline (UnderlineTypes: 1 single,
	 * 3 double, 15 wave...), 0 when it has none.
	 */
	int getDecorationType() {
		return RunPropertyHelper.getRunProperties(model).getUnderlining();
	}

	int getDecorationColor() {
		return getColor();
	}
}

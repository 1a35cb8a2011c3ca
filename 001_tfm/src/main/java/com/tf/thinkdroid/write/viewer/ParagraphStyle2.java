package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;
import com.tf.write.model.struct.Shade;

/**
 * Holds per-paragraph layout values for one Run. Spacing starts at -1 and offset at 0. Several
 * setters store nothing, and their getters return fixed values: count 0, range and label null,
 * colour opaque black.
 */
public class ParagraphStyle2 {

	private Run model;
	private int style;
	private int alignment;
	private float spacing = -1;
	private float offset = 0;

	ParagraphStyle2(Run paragraph) {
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
		int char_count = model.getRunProperties().getIndex();
		return style + char_count + ", " + char_count + alignment;
	}
}

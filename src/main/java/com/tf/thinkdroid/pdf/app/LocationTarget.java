package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;

import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import tfm.layout.CharRange;

/**
 * Where the view is to go once the page it is moving to has loaded. Types: 0 none, 1 region, 2
 * n-th match of a text ("index:text"), 3 text range, 4 highlight, 5 end of the page, 6 point
 * relative to the page rect, 7 rect, 8 start of the page, 9 point in page pixels. The option
 * (1: centre the point in the view) goes with types 9.
 */
class LocationTarget {
	private int type;
	private Object param;
	private int option;

	void set(int type, Object param, int option) {
		this.type = type;
		this.param = param;
		this.option = option;
	}

	void clear() {
		set(0, null, 0);
	}

	int getType() {
		return type;
	}

	int getOption() {
		return option;
	}

	PagePoint getPoint() {
		if (param instanceof Point) {
			return new PagePoint(((Point) param).x, ((Point) param).y);
		}
		return param instanceof PagePoint ? (PagePoint) param : new PagePoint();
	}

	CharRange getRange() {
		return (CharRange) param;
	}

	String getSearchSpec() {
		return (String) param;
	}

	IntRect getRect() {
		return (IntRect) param;
	}
}

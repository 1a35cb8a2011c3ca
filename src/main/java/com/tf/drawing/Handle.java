package com.tf.drawing;

import java.io.Serializable;

/**
 * An adjust handle of a geometry: its position, its ranges along x and y, and its polar centre.
 */
public class Handle implements Serializable {

	private static final long serialVersionUID = 1L;

	private Guide positionX;
	private Guide positionY;
	private LnStyleListParser xRange;
	private LnStyleListParser yRange;
	private Guide polarX;
	private Guide polarY;
	/** VML's switch: the handle's x and y trade places when the shape is taller than wide. */
	private boolean switched = true;

	public Guide getPositionX() {
		return positionX;
	}

	public Guide getPositionY() {
		return positionY;
	}

	public void setPosition(Guide x, Guide y) {
		positionX = x;
		positionY = y;
	}

	public LnStyleListParser getXRange() {
		return xRange;
	}

	public void setXRange(LnStyleListParser range) {
		xRange = range;
	}

	public LnStyleListParser getYRange() {
		return yRange;
	}

	public void setYRange(LnStyleListParser range) {
		yRange = range;
	}

	public Guide getPolarX() {
		return polarX;
	}

	public Guide getPolarY() {
		return polarY;
	}

	public void setPolar(Guide x, Guide y) {
		polarX = x;
		polarY = y;
	}

	/** 3 for a polar handle, 2 with both ranges, 1 with a y range only, else 0 (x range or none). */
	public int getType() {
		if (polarX != null || polarY != null) {
			return 3;
		}
		if (yRange != null) {
			return xRange != null ? 2 : 1;
		}
		return 0;
	}

	public boolean isSwitched() {
		return switched;
	}
}

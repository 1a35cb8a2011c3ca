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
}

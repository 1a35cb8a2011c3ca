/*
 * Converts one drawing handle into handle element XML. The constructor copies the ranges, polar
 * point, position and switch flag out of a Handle through applyHandle. toXml then writes only the
 * attributes that were set. Fields left null or false are omitted, but toXml still returns an
 * element even when it has no attributes, and never returns null.
 */
package tfm.vml2;

import com.tf.drawing.Handle;
import com.tf.drawing.LnStyleListParser;

import java.awt.Point;

import tfm.vmltags.TagNames;

/**
 * The handle information of a shape.
 */
public class AdjustHandle {
	public String position = null;
	public String polar = null;
	public Point map = new Point(0, 1000);
	public boolean invertX = false;
	public boolean invertY = false;
	public boolean switchOn = false;
	public LnStyleListParser xRange = null;
	public LnStyleListParser yRange = null;
	public Point radiusRange = new Point(0, 0);

	public AdjustHandle(Handle handle) {
		applyHandle(handle);
	}

	/**
	 * Returns the XML string representation.
	 */
	public String toXml() {
		StringBuffer buff;
		buff = new StringBuffer();
		buff.append("<" + TagNames.HANDLE);
		if (position != null) {
			buff.append(" position=\"" + position + "\"");
		}
		if (polar != null) {
			buff.append(" polar=\"" + polar + "\"");
		}
		if(switchOn){
			buff.append(" switch=\"" + switchOn + "\"");
		}
		if (xRange != null) {
			// A range is written as its minimum and maximum joined by a comma, e.g. 0 and 21600
			// give xrange="0,21600".
			buff.append(" xrange=\"" + xRange.getMinimum() + "," + xRange.getMaximum() + "\"");
		}
		if (yRange != null) {
			buff.append(" yrange=\"" + yRange.getMinimum() + "," + yRange.getMaximum() + "\"");
		}
		buff.append("></" + TagNames.HANDLE + ">");
		return buff.toString();
	}

	protected void applyHandle(Handle handle) {
		// Type 0 copies only the x range, 1 only the y range, 2 both, and 3 the polar pair. Any
		// other type sets none of them.
		switch (handle.getType()) {
			case 0 :
				xRange = handle.getXRange();
				break;
			case 1 :
				yRange = handle.getYRange();
				break;
			case 2 :
				xRange = handle.getXRange();
				yRange = handle.getYRange();
				break;
			case 3:
				polar = handle.getPolarX()+","+handle.getPolarY();
				break;
		}
		if (handle.getPositionX() != null) {
			String pos = handle.getPositionX().toString();
			// Y is appended only when present, so a position is either X alone or "X,Y".
			if(handle.getPositionY() != null)
				pos = pos + "," + handle.getPositionY();
				
			position = pos;
		}
		switchOn = handle.isSwitched();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "(Handle:" + "position=" + position + ",polar=" + polar + ",map="
				+ map + ",invx=" + invertX + ",invy=" + invertY + ",switch=" + switchOn + ",xrange=" + xRange
			+ ",yrange=" + yRange + ",radiusrange=" + radiusRange + ")";
	}

}

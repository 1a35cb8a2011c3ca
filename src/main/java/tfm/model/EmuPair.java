/*
 * Holds two EmuSize values, first and second, each with its own getter and setter and null until
 * set.
 */
package tfm.model;

import app.drawing.schema.EmuSize;

public class EmuPair extends ModelBase {
	private EmuSize first = null;
	private EmuSize second = null;

	public EmuSize getFirst() {
		return first;
	}

	public void setFirst(EmuSize first) {
		this.first = first;
	}

	public EmuSize getSecond() {
		return second;
	}

	public void setSecond(EmuSize second) {
		this.second = second;
	}

}

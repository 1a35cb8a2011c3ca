package tfm.model;

import app.drawing.schema.EmuLength;

public class PairRecord extends ModelBase {
	/**
	 * first and second start null and are set independently.
	 */
	private EmuLength first = null;
	private EmuLength second = null;
	
	public EmuLength getFirst() {
		return first;
	}
	
	public void setFirst(EmuLength first) {
		this.first = first;
	}
	
	public EmuLength getSecond() {
		return second;
	}
	
	public void setSecond(EmuLength second) {
		this.second = second;
	}

	/** The x offset: the first of the pair. */
	public EmuLength getX() {
		return first;
	}

	/** The y offset: the second of the pair. */
	public EmuLength getY() {
		return second;
	}
}

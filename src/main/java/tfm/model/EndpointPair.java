package tfm.model;

import app.drawing.schema.DataChoice;

/**
 * Holds two DataChoice ends. Both stay null until their setters run, so either getter may return
 * null.
 */
public class EndpointPair extends ModelBase {
	private DataChoice start = null;
	private DataChoice end = null;
	
	/**
	 * @return the start
	 */
	public DataChoice getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(DataChoice start) {
		this.start = start;
	}
	/**
	 * @return the end
	 */
	public DataChoice getEnd() {
		return end;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(DataChoice end) {
		this.end = end;
	}
}

/*
 * Pairs a QuadRecord with an integer index.
 */
package tfm.model;

public class PathShade extends ModelBase {
	private QuadRecord quad = null;
	/**
	 * The index starts at -1 and stays there until setIndex is called.
	 */
	private int index = -1;
	
	public QuadRecord getQuad() {
		return quad;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setQuad(QuadRecord quad) {
		this.quad = quad;
	}
	
	public int getIndex() {
		return index;
	}
}

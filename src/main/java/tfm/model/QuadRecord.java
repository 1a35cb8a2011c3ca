/*
 * Holds left, top, right and bottom Percentage edges, each with its own getter and setter. The
 * four are independent, so setting one leaves the rest null. Nothing here checks that left stays
 * below right or top below bottom.
 */
package tfm.model;

import app.drawing.schema.Percentage;

public class QuadRecord extends ModelBase {
	private Percentage left = null;
	private Percentage top = null;
	private Percentage right = null;
	private Percentage bottom = null;
	
	public Percentage getLeft() {
		return left;
	}
	
	public void setLeft(Percentage left) {
		this.left = left;
	}
	
	public Percentage getTop() {
		return top;
	}
	
	public void setTop(Percentage top) {
		this.top = top;
	}
	
	public Percentage getRight() {
		return right;
	}
	
	public void setRight(Percentage right) {
		this.right = right;
	}
	
	public Percentage getBottom() {
		return bottom;
	}
	
	public void setBottom(Percentage bottom) {
		this.bottom = bottom;
	}
}

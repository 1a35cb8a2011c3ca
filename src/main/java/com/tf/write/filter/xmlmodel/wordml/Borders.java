/*
 * Abstract base for elements that carry up to four border sides, each a BorderSide created on
 * first request through its getter, which records the creation in a bit of flags. Writing emits
 * only the non-null sides, in the order top, left, bottom, right. Equality compares the four sides
 * pairwise and treats two missing sides as equal. The clear methods null a side without resetting
 * its flag.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Base class for elements with borders; the four BorderSides are created lazily.
 */
public abstract class Borders implements Renderable {
	
	/**
	 * A set bit stops the matching getter from creating the side again, even after that side has
	 * been cleared.
	 */
	protected byte flags = 0; // 0x01 = top created, 0x02 = bottom created, 0x04 = left created, 0x08 = right created
	public BorderSide top = null, bottom = null, left = null, right = null;
	
	/**
	 * Only sides already created are changed, so a side created later does not get this width.
	 */
	public void setWidth(int width) {
		if (top!=null) {
			top.setWidth(width);
		}
		if (bottom!=null) {
			bottom.setWidth(width);
		}
		if (left!=null) {
			left.setWidth(width);
		}
		if (right!=null) {
			right.setWidth(width);
		}
	}
	
	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		final BorderSide top = this.top;
		final BorderSide left = this.left;
		final BorderSide bottom = this.bottom;
		final BorderSide right = this.right;
		// Output order is top, left, bottom, right, which differs from the field order.
		if (top!=null) {
			top.writeProps(context, xmlWriter);
		}
		if (left!=null) {
			left.writeProps(context, xmlWriter);
		}
		if (bottom!=null) {
			bottom.writeProps(context, xmlWriter);
		}
		if (right!=null) {
			right.writeProps(context, xmlWriter);
		}
	}

	
	public BorderSide getTop() {
		// After clearTop the flag stays set, so this returns null rather than a fresh side.
		if((flags&0x01)==0){
			flags|=0x01;
			top = new BorderSide("top");
		}
		return top;
	}

	public BorderSide getBottom() {
		if((flags&0x02)==0){
			flags|=0x02;
			bottom = new BorderSide("bottom");
		}
		return bottom;
	}

	public BorderSide getLeft() {
		if((flags&0x04)==0){
			flags|=0x04;
			left = new BorderSide("left");
		}
		return left;
	}

	public BorderSide getRight() {
		if((flags&0x08)==0){
			flags|=0x08;
			right = new BorderSide("right");
		}
		return right;
	}
	/**
	 * Creates every side that has never been created; a cleared side stays null.
	 */
	public void initAll(){
		getTop();
		getBottom();
		getLeft();
		getRight();
	}
	@Override
	public boolean equals(Object o){
		boolean result = false;
		if(o instanceof Borders == false) return result;
		Borders b = (Borders)o;
		boolean ok1 = (top==null)?b.top==null:top.equals(b.top);
		boolean ok2 = (bottom==null)?b.bottom==null:bottom.equals(b.bottom);
		boolean ok3 = (left==null)?b.left==null:left.equals(b.left);
		boolean ok4 = (right==null)?b.right==null:right.equals(b.right);
		if(ok1&&ok2&&ok3&&ok4){
			result = true;
		}
		return result;
	}

	public void clearTop() {
		top = null;
	}

	public void clearBottom() {
		bottom = null;
	}

	public void clearLeft() {
		left = null;
	}

	public void clearRight() {
		right = null;
	}
	
}

/*
 * A reusable holder of an int tag, an object and an int value. The as* accessors cast the object,
 * so callers must pick the one matching what set stored or get a ClassCastException. clear resets
 * tag and object but leaves value unchanged.
 */
package tfm.layout;

import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;

public class TaggedValue {
	private int tag;
	private Object object;
	private int value;

	public TaggedValue() {
		clear();
	}

	public int getTag() {
		return this.tag;
	}

	public void set(int tag, Object object, int value) {
		this.tag = tag;
		this.object = object;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public PagePoint asPage() {
		return (PagePoint) object;
	}

	public CharRange asRange() {
		return (CharRange) object;
	}

	public IntRect asBox() {
		return (IntRect) object;
	}

	public String asString() {
		return (String) object;
	}

	public void clear() {
		this.tag = 0;
		this.object = null;
	}
}

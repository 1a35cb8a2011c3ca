/*
 * ParagraphSpec subtype that keeps its level in a private int; getLevel returns -1 until setLevel
 * runs.
 */
package tfm.state;

import tfm.model.ParagraphSpec;

public class IndexValue extends ParagraphSpec {
	private int index = -1;

	@Override
	public int getLevel() {
		return index;
	}

	@Override
	public void setLevel(int index) {
		this.index = index;
	}
	
}

package com.tf.thinkdroid.write.viewer;

/**
 * The layout for one paragraph.
 */
public class ParagraphLayoutItem extends LineLayoutBox {
	
	/** Extra space for text justification. */
	private float spacing = 0;
	
	/** The first offset included in this item. */
	private int level = -1;
	
	/** The last offset included in this item. */
	private int index = -1;

	/** 
	 * Creates a new item.
	 * 
	 * @param parent the parent node
	 */
	public ParagraphLayoutItem(ViewNode parent) {
	   super(parent);
	}
	
	/**
	 * Sets the last offset included in this item.
	 */
	@Override
	void clearAt(int index) {
				
		// The last offset is stored in index and returned by getSelectionEnd.
		this.index = index;
	
	}
	
	/**
	 * Sets extra space for justification.
	 * 
	 * @param offsetX extra dimension between words for justified text
	 */
	@Override
	void setOffsetX(float offsetX) {
		spacing = offsetX;
	}

	/**
	 * Sets the first offset included in this item.
	 */
	@Override
	void setOffsetIndex(int offsetIndex) {
		// The first offset is stored in level and returned by getSelectionStart; it is -1 until
		// set.
		level = offsetIndex;
	}
	
	/**
	 * Returns extra space for justification.
	 */
	@Override
	float getExtraSpacing()	{
		return spacing;
	}

	@Override
	int getSelectionEnd() {
		return index;
	}

	@Override
	int getSelectionStart() {
		return level;
	}
	
}

package com.tf.cvcalc.doc;

/**
 * The filter of one column of an autofilter: one or two conditions (an item and an operator:
 * 1 less, 2 equal, 3 less or equal, 4 greater, 5 not equal, 6 greater or equal) or the top/bottom
 * items, and the button shape of the column.
 */
public class CVAutoFilter {

	/** Blank cells (the condition "equals nothing"). */
	public static final FilterItem BLANK_ITEM = new FilterItem(null, null);
	/** Cells that are not blank. */
	public static final FilterItem NON_BLANK_ITEM = new FilterItem(null, null);

	public boolean joinedWithAnd;
	private FilterItem item1;
	private byte operator1;
	private FilterItem item2;
	private byte operator2;
	private boolean top10;
	private boolean top;
	private boolean percent;
	private int count;
	private ChartShape shape;

	public void setCriteria(FilterItem item, byte operator) {
		item1 = item;
		operator1 = operator;
		item2 = null;
	}

	public void setCriteria(FilterItem first, byte firstOperator, boolean and, FilterItem second,
			byte secondOperator) {
		item1 = first;
		operator1 = firstOperator;
		joinedWithAnd = and;
		item2 = second;
		operator2 = secondOperator;
	}

	public void setCriteria(boolean top, boolean percent, int count) {
		top10 = true;
		this.top = top;
		this.percent = percent;
		this.count = count;
	}

	public boolean hasCriteria() {
		return item1 != null || top10;
	}

	public FilterItem getItem1() {
		return item1;
	}

	public byte getOperator1() {
		return operator1;
	}

	public FilterItem getItem2() {
		return item2;
	}

	public byte getOperator2() {
		return operator2;
	}

	public boolean isTop10() {
		return top10;
	}

	public boolean isTop() {
		return top;
	}

	public boolean isPercent() {
		return percent;
	}

	public int getCount() {
		return count;
	}

	public void setShape(ChartShape shape) {
		this.shape = shape;
	}

	public ChartShape getShape() {
		return shape;
	}
}

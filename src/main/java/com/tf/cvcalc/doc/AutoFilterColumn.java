/*
 * Holds the state of one autofilter column. Its condition is either one or two values with their
 * operators and an and/or join, or a top/bottom count. It also keeps whether its button shows, a
 * drop-down and a link to a host column.
 */
package com.tf.cvcalc.doc;

/**
 * One column of an autofilter: its conditions (one or two compared values, or the top/bottom
 * items) and whether it shows its drop-down button. Columns without a filter may share the button
 * of another column (the host).
 */
public class AutoFilterColumn implements IHostObj {

	/** Links the column to the column whose button it shares. */
	public static class HostLink {
		private IHostObj host;

		public void setHost(IHostObj host) {
			this.host = host;
		}

		public IHostObj getHost() {
			return host;
		}
	}

	private final int index;
	private boolean showButton = true;
	private Object dropDown;
	private FilterValue value1;
	private byte operator1;
	private FilterValue value2;
	private byte operator2;
	private boolean joinedWithAnd;
	private boolean top10;
	private boolean top;
	private boolean percent;
	private int count;
	/**
	 * Every column starts with its own link, which has no host until setHost is called.
	 */
	private HostLink hostLink = new HostLink();

	public AutoFilterColumn(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public boolean hasFilter() {
		// A second value alone does not count; only value1 or a top/bottom setting makes the
		// column filtered.
		return value1 != null || top10;
	}

	public void setShowButton(boolean show) {
		showButton = show;
	}

	public boolean isShowButton() {
		return showButton;
	}

	public void setDropDown(Object dropDown) {
		this.dropDown = dropDown;
	}

	public Object getDropDown() {
		return dropDown;
	}

	public void setCondition(FilterValue value, byte operator) {
		value1 = value;
		operator1 = operator;
		// Dropping value2 makes this a single condition, while operator2 and the join flag keep
		// their old values.
		value2 = null;
	}

	public void setConditions(FilterValue first, byte firstOperator, boolean joinWithAnd, FilterValue second,
			byte secondOperator) {
		value1 = first;
		operator1 = firstOperator;
		joinedWithAnd = joinWithAnd;
		value2 = second;
		operator2 = secondOperator;
	}

	public void setTop10(boolean top, boolean percent, int count) {
		// Sets the top/bottom flag without touching value1 or value2.
		top10 = true;
		this.top = top;
		this.percent = percent;
		this.count = count;
	}

	public FilterValue getValue1() {
		return value1;
	}

	public byte getOperator1() {
		return operator1;
	}

	public FilterValue getValue2() {
		return value2;
	}

	public byte getOperator2() {
		return operator2;
	}

	public boolean isJoinedWithAnd() {
		return joinedWithAnd;
	}

	public HostLink getHostLink() {
		return hostLink;
	}

	@Override
	public Object clone() {
		// Copies every field by value or by reference, but the copy keeps the new empty HostLink
		// its initializer made, so it has no host.
		AutoFilterColumn copy = new AutoFilterColumn(index);
		copy.showButton = showButton;
		copy.dropDown = dropDown;
		copy.value1 = value1;
		copy.operator1 = operator1;
		copy.value2 = value2;
		copy.operator2 = operator2;
		copy.joinedWithAnd = joinedWithAnd;
		copy.top10 = top10;
		copy.top = top;
		copy.percent = percent;
		copy.count = count;
		return copy;
	}
}

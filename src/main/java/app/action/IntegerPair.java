package app.action;

/** An action holding a pair of integers. */
public class IntegerPair extends Action {

	/**
	 * Equality looks only at first, so two pairs that differ only in second compare equal.
	 */
	private Integer first, second;

	public IntegerPair(Integer first, Integer second) {
		this.first = first; this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		// first must be non-null, or equals throws.
		return o instanceof IntegerPair? first.equals(((IntegerPair) o).first) : false;
	}
}

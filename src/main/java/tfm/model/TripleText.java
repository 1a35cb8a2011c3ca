package tfm.model;

public class TripleText extends ModelBase { 
	private String first = null;
	private String second = null;
	private String third = null;
	
	/**
	 * Leaves all three strings null. Each is set independently through its own setter, and its
	 * getter returns null until then.
	 */
	public TripleText() {
		
	}

	/**
	 * @return the first
	 */
	public String getFirst() {
		return first;
	}

	/**
	 * @param first the first to set
	 */
	public void setFirst(String first) {
		this.first = first;
	}

	/**
	 * @return the second
	 */
	public String getSecond() {
		return second;
	}

	/**
	 * @param second the second to set
	 */
	public void setSecond(String second) {
		this.second = second;
	}

	/**
	 * @return the third
	 */
	public String getThird() {
		return third;
	}

	/**
	 * @param third the third to set
	 */
	public void setThird(String third) {
		this.third = third;
	}

}

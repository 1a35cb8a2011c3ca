package tfm.model;

/**
 * StringPair2 represents pair of String values
 *
 */
public class StringPair2 extends ModelBase {
	/**
	 * Both values start null; either may be set without the other.
	 */
	public String first = null;
	public String second = null;
	
}

package tfm.model;

/**
 * SupplementalFont represents pair of String values
 *
 */
public class SupplementalFont extends ModelBase {
	/**
	 * Both values start null; either may be set without the other.
	 */
	public String first = null;
	public String second = null;
	
}

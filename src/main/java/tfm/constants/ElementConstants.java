package tfm.constants;

/**
 * Names of VML elements that the writers put out.
 */
public final class ElementConstants {

	public static final String FILL = "v:fill";
	public static final String FORMULA = "v:f";
	public static final String FORMULAS = "v:formulas";

	private ElementConstants() {
	}
}

package tfm.constants;

/**
 * Names of VML attributes that the writers put out.
 */
public final class AttributeConstants {

	public static final String EQN = "eqn";

	private AttributeConstants() {
	}
}

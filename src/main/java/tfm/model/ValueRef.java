/*
 * Holds one ColorValue in a public field, null by default.
 */
package tfm.model;

public class ValueRef extends ModelBase {
	public ColorValue target = null;
}

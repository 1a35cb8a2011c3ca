/*
 * Holds three FxRecord slots and a BindingRef, all public and initially null.
 */
package tfm.model;

public class FourPart extends ModelBase {
	public FxRecord first = null;
	public FxRecord second = null;
	public FxRecord third = null;
	public BindingRef binding = null;
}

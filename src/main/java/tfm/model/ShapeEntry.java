/*
 * Pairs a public ShapeSpec with a name string, both null by default.
 */
package tfm.model;

public class ShapeEntry extends ModelBase {
	public ShapeSpec shape = null;
	public String name = null;
}

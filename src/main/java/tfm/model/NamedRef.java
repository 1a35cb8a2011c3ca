/*
 * Pairs a ColorValue reference with a name String, both public and initially null.
 */
package tfm.model;

public class NamedRef extends ModelBase {
	public ColorValue ref = null;
	public String name = null;
}

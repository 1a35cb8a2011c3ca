/*
 * Wraps a single text String in a public field, null by default.
 */
package tfm.model;

public class TextNode extends ModelBase {
	public String text = null;
}

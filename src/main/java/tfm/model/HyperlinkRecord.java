/*
 * Pairs a StringPairList with a target string, both public and null by default.
 */
package tfm.model;

public class HyperlinkRecord extends ModelBase {
	public StringPairList pairs = null;
	public String target = null;
}

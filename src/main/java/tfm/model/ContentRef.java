/*
 * Public-field record pairing a FillChoiceHolder with a text label, both initially null.
 */
package tfm.model;

public class ContentRef extends ModelBase {
	public FillChoiceHolder content = null;
	public String label = null;
}

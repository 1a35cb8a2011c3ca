/*
 * Public-field record of a TextValue flag, a label and a Boolean enabled that can also be null.
 */
package tfm.model;

import xml.elements.TextValue;

public class FlaggedRef extends ModelBase {
	public TextValue flag = null;
	public String label = null;
	public Boolean enabled = null;
}

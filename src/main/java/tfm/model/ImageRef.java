/*
 * Pairs a NamedSequence blip with a relId string, both null until set.
 */
package tfm.model;

public class ImageRef extends ModelBase
{
	public NamedSequence blip = null;
	public String relId = null;
}

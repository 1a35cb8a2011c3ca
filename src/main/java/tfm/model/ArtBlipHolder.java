/*
 * Data holder with one public NamedSequence field, null until assigned.
 */
package tfm.model;

public class ArtBlipHolder extends ModelBase
{
	public NamedSequence blip = null;
}

/*
 * Pairs two ColorWrapper values with a nullable Boolean flag, all in public fields.
 */
package tfm.model;

public class ColorPair extends ModelBase
{
	public ColorWrapper first = null;
	public ColorWrapper second = null;
	public Boolean flag = null;
}

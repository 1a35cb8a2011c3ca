/*
 * Holds either a SolidFillBase or a ColorWrapper; the later setValue call replaces the earlier
 * one.
 */
package tfm.model;

public class TabHolder extends ModelBase
{
	private Object value = null;

	public void setValue(SolidFillBase value)
	{
		this.value = value;
	}
	
	public void setValue(ColorWrapper value)
	{
		this.value = value;
	}
}

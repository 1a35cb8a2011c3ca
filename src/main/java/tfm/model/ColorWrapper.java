/*
 * Wraps a ColorValue and exposes its inner object through getColor.
 */
package tfm.model;

public class ColorWrapper extends ModelBase
{
	private ColorValue value = null;
	
	public ColorValue getValue()
	{
		return value;
	}
	
	public void setValue(ColorValue value)
	{
		this.value = value;
	}
	
	public Object getColor()
	{
		// Throws NullPointerException here if no ColorValue was set.
		return value.getValue();
	}
}

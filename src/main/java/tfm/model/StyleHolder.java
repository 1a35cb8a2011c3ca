/*
 * Holds a ChartItem, ChartText, LinearShade or PathShade in one Object field; each setValue call
 * overwrites it, and getValue returns the latest value or null.
 */
package tfm.model;

public class StyleHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(ChartItem value)
	{
		this.value = value;
	}
	
	public void setValue(ChartText value)
	{
		this.value = value;
	}

	public void setValue(LinearShade value)
	{
		this.value = value;
	}

	public void setValue(PathShade value)
	{
		this.value = value;
	}
}

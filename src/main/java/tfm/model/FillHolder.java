/*
 * Holds a ListEntry, TextProps or StretchInfo in one field; the last setValue call wins, and
 * getValue returns it.
 */
package tfm.model;

public class FillHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(ListEntry value)
	{
		this.value = value;
	}
	
	public void setValue(TextProps value)
	{
		this.value = value;
	}

	public void setValue(StretchInfo value)
	{
		this.value = value;
	}
}

/*
 * One Object field holds a ScopeParts, TextValue or DashStopList; each setValue call overwrites
 * it, and getValue returns it.
 */
package tfm.model;

public class EffectHolder extends ModelBase
{
	private Object value = null;

	public Object getValue()
	{
		return value;
	}

	public void setValue(ScopeParts value)
	{
		this.value = value;
	}
	
	public void setValue(TextValue value)
	{
		this.value = value;
	}

	public void setValue(DashStopList value)
	{
		this.value = value;
	}
}

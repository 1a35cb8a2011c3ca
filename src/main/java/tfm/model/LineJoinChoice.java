/*
 * Stores one of six types (ChartHolder, GroupMarker, ItemMarker, BevelJoin, Placeholder,
 * MiterJoin) in a single Object field. Each setValue call overwrites it, and getValue returns the
 * latest value, or null, for an instanceof check.
 */
package tfm.model;

public class LineJoinChoice extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(ChartHolder value)
	{
		this.value = value;
	}
	
	public void setValue(GroupMarker value)
	{
		this.value = value;
	}
	
	public void setValue(ItemMarker value)
	{
		this.value = value;
	}

	public void setValue(BevelJoin value)
	{
		this.value = value;
	}

	public void setValue(Placeholder value)
	{
		this.value = value;
	}

	public void setValue(MiterJoin value)
	{
		this.value = value;
	}
}

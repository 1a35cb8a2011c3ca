/*
 * Keeps one value out of eight accepted types (BlockNode, CheckMarker, DataEntry, EntryHolder,
 * CommentRecord, EmptyMarker, StatementState, ValueHolder) in a single Object field. Each setValue
 * call overwrites it, and getValue returns the latest value uncast, or null if none was set.
 */
package tfm.model;

public class LineChoiceHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(BlockNode value)
	{
		this.value = value;
	}

	public void setValue(CheckMarker value)
	{
		this.value = value;
	}

	public void setValue(DataEntry value)
	{
		this.value = value;
	}

	public void setValue(EntryHolder value)
	{
		this.value = value;
	}

	public void setValue(CommentRecord value)
	{
		this.value = value;
	}

	public void setValue(EmptyMarker value)
	{
		this.value = value;
	}

	public void setValue(StatementState value)
	{
		this.value = value;
	}

	public void setValue(ValueHolder value)
	{
		this.value = value;
	}
}

/*
 * Keeps one value of any accepted type in a single Object slot, and each setValue overload
 * overwrites it, so getValue returns only the latest value and callers must test its runtime type.
 */
package tfm.model;

/**
 * Six accepted kinds share one slot. getValue returns the one set last, or null if none was set.
 */
public class FillChoiceHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * A bare null argument matches every overload, so setValue(null) will not compile without a
	 * cast.
	 */
	public void setValue(BlockNode value)
	{
		this.value = value;
	}

	public void setValue(SectionNode value)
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

	public void setValue(CellSpec value)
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

	public void setValue(GroupFill value)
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

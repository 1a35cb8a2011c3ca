package tfm.model;

/**
 * Holds one color form at a time. Each setter replaces the last, and getValue returns whichever
 * was set most recently, or null if none was.
 */
public class ColorValue extends ModelBase
{
	private Object value = null;

	public Object getValue()
	{
		return value;
	}

	public void setPreset(TraversalList value)
	{
		this.value = value;
	}

	public void setSystem(ChildrenList value)
	{
		this.value = value;
	}

	public void setHsl(OrderedList value)
	{
		this.value = value;
	}

	public void setRgb(ItemListRecord value)
	{
		this.value = value;
	}

	public void setScheme(NamedList value)
	{
		this.value = value;
	}

	public void setSrgb(TextList value)
	{
		this.value = value;
	}
}

package tfm.model;

/**
 * LineProperties or ListMarker; only the most recently set value is held.
 */
public class ListHolder extends ModelBase
{
	private Object value = null;

	public void setValue(LineProperties value)
	{
		this.value = value;
	}
	
	public void setValue(ListMarker value)
	{
		this.value = value;
	}
}

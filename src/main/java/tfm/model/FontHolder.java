/*
 * Holds a ChartMarker, ConnectorSpec or EffectMarker in one field; the last setValue call wins,
 * and getValue returns it.
 */
package tfm.model;

public class FontHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}

	public void setValue(ChartMarker value)
	{
		this.value = value;
	}

	public void setValue(ConnectorSpec value)
	{
		this.value = value;
	}

	public void setValue(EffectMarker value)
	{
		this.value = value;
	}
}

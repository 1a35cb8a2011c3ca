/*
 * One Object field holds a NamedSequence, SequenceRef or ScopeParts; the last setValue call wins,
 * and getValue returns it uncast.
 */
package tfm.model;

public class ColorTransformHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(NamedSequence value)
	{
		this.value = value;
	}
	
	public void setValue(SequenceRef value)
	{
		this.value = value;
	}

	public void setValue(ScopeParts value)
	{
		this.value = value;
	}
}

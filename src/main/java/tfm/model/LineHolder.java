/*
 * Holds a DocumentParts, NamedRef or PresetGeometrySpec in one field; the latest setValue call
 * replaces any earlier value.
 */
package tfm.model;

public class LineHolder extends ModelBase
{
	private Object value = null;
	
	public void setValue(DocumentParts value)
	{
		this.value = value;
	}

	public void setValue(NamedRef value)
	{
		this.value = value;
	}

	public void setValue(PresetGeometrySpec value)
	{
		this.value = value;
	}
}

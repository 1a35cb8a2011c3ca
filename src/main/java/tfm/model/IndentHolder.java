/*
 * Holds either a NoFillMarker or a FontSpec; each setValue call overwrites the last.
 */
package tfm.model;

public class IndentHolder extends ModelBase
{
	private Object value = null;

	public void setValue(NoFillMarker value)
	{
		this.value = value;
	}
	
	public void setValue(FontSpec value)
	{
		this.value = value;
	}
}

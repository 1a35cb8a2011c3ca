/*
 * Keeps one value, a BreakMarker or a HyperlinkHolder; each setValue call overwrites the last.
 */
package tfm.model;

public class BreakHolder extends ModelBase
{
	private Object value = null;

	public void setValue(BreakMarker value)
	{
		this.value = value;
	}
	
	public void setValue(HyperlinkHolder value)
	{
		this.value = value;
	}
}

/*
 * Holds either a BoxSpec or a ClipSpec; the later setValue call replaces the earlier one.
 */
package tfm.model;

public class GeometryHolder extends ModelBase
{
	private Object value = null;
	
	public void setValue(BoxSpec value)
	{
		this.value = value;
	}
	
	public void setValue(ClipSpec value)
	{
		this.value = value;
	}
}

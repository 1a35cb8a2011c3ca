/*
 * Holds a PictureRecord, ShapeGroup or ShapeWrapper in one field; the last setValue call wins, and
 * getValue returns it uncast.
 */
package tfm.model;

public class ParagraphItemHolder extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	public void setValue(PictureRecord value)
	{
		this.value = value;
	}
	
	public void setValue(ShapeGroup value)
	{
		this.value = value;
	}
	
	public void setValue(ShapeWrapper value)
	{
		this.value = value;
	}
}

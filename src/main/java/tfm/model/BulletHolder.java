/*
 * One Object field takes a LabelRecord, TextRecord, BulletText or ParagraphMarker; the last
 * setValue call wins.
 */
package tfm.model;

public class BulletHolder extends ModelBase
{
	private Object value = null;

	public void setValue(LabelRecord value)
	{
		this.value = value;
	}
	
	public void setValue(TextRecord value)
	{
		this.value = value;
	}
	
	public void setValue(BulletText value)
	{
		this.value = value;
	}
	
	public void setValue(ParagraphMarker value)
	{
		this.value = value;
	}
}

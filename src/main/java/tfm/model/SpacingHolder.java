/*
 * Holds a GradientBase, PatternFill or BlipFill in one field; the latest setValue call replaces
 * the others.
 */
package tfm.model;

public class SpacingHolder extends ModelBase
{
	private Object value = null;

	public void setValue(GradientBase value)
	{
		this.value = value;
	}

	public void setValue(PatternFill value)
	{
		this.value = value;
	}
	
	public void setValue(BlipFill value)
	{
		this.value = value;
	}
}

/*
 * Private Angle color with a getter and a setter; ColorTransformChain.setHueOff accepts this type.
 */
package tfm.model;

import app.drawing.schema.Angle;

public class ColorSpecHolder extends ModelBase
{
	private Angle color = null;
	
	public Angle getColor()
	{
		return color;
	}
	
	public void setColor(Angle color)
	{
		this.color = color;
	}
}

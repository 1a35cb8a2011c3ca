/*
 * Stores either a SolidFillChoice or a GradientFillChoice; whichever setter runs last replaces the
 * other.
 */
package tfm.model;

public class FillChoice extends ModelBase
{
	private Object value = null;

	public void setSolidFill(SolidFillChoice solidFill)
	{
		value = solidFill;
	}

	public void setGradientFill(GradientFillChoice gradientFill)
	{
		value = gradientFill;
	}
}

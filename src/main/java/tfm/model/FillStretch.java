package tfm.model;


/**
 * A stretch fill mode with its fill rectangle.
 */
public class FillStretch extends ModelBase
{
	public QuadRecord fillRect = null;
}

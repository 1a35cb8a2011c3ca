/*
 * Holds one value out of many accepted types in a single Object field. Every setValue overload
 * writes that same field, so the most recent call replaces any earlier value. getValue returns it
 * as Object, or null before any call. Every accepted type except GrayscaleEffect is also accepted
 * by ColorChoiceHolder.setChoice.
 */
package tfm.model;

public class RunValue extends ModelBase
{
	private Object value = null;
	
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * A bare null literal is ambiguous here, because ElementMarker and ColorHolder overloads both
	 * match it; pass a typed reference instead.
	 */
	public void setValue(ValueRef value)
	{
		this.value = value;
	}

	public void setValue(RefList value)
	{
		this.value = value;
	}

	public void setValue(ContentRef value)
	{
		this.value = value;
	}

	public void setValue(ChoiceNode value)
	{
		this.value = value;
	}

	public void setValue(LinkPair value)
	{
		this.value = value;
	}

	public void setValue(AnchorPair value)
	{
		this.value = value;
	}

	public void setValue(ExtRecord value)
	{
		this.value = value;
	}

	public void setValue(BaseEntity value)
	{
		this.value = value;
	}

	public void setValue(ElementMarker value)
	{
		this.value = value;
	}

	public void setValue(ColorMapping value)
	{
		this.value = value;
	}

	public void setValue(ColorHolder value)
	{
		this.value = value;
	}

	public void setValue(ArtBlipHolder value)
	{
		this.value = value;
	}

	public void setValue(ShapeRef value)
	{
		this.value = value;
	}

	public void setValue(StyleRef value)
	{
		this.value = value;
	}

	public void setValue(PathRef value)
	{
		this.value = value;
	}

	public void setValue(BodyRef value)
	{
		this.value = value;
	}
	
	public void setValue(ColorPair value)
	{
		this.value = value;
	}

	public void setValue(GrayscaleEffect value)
	{
		this.value = value;
	}
}

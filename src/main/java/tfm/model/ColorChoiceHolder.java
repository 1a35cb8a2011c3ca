/*
 * Keeps a single choice object in one Object field, drawn from many model types. Each setChoice
 * overload admits only its listed type or a subtype at compile time, but every overload writes the
 * same field, so the latest call replaces whatever was stored; for example, setChoice(colorPair)
 * followed by setChoice(pathRef) leaves a PathRef. The field is null until a setter runs, and a
 * typed null argument resets it to null.
 */
package tfm.model;

public class ColorChoiceHolder extends ModelBase
{
	private Object choice = null;
	
	/**
	 * Returns the stored object as Object; identify it with instanceof before casting, since
	 * nothing here records which overload stored it.
	 */
	public Object getChoice()
	{
		return choice;
	}
	
	/**
	 * A bare null literal does not compile against these overloads: ElementMarker and ColorHolder
	 * both accept it and neither is more specific.
	 */
	public void setChoice(ValueRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(RefList choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(NamedSequence choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(TextNode choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ContentHolder choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ContentRef choice)
	{
		this.choice = choice;
	}

	public void setChoice(OwnerBinding choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ChoiceNode choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(LinkPair choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(InnerShadowEffect choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(AnchorPair choice)
	{
		this.choice = choice;
	}

	public void setChoice(TextBody choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ExtRecord choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(PresetShadowEffect choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ChartStyle choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(RangePair choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(BaseEntity choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(SingleRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ElementMarker choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ColorMapping choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(TransformEffect choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ColorHolder choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ArtBlipHolder choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ShapeRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ColorRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(StyleRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(PathRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ImageRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(BodyRef choice)
	{
		this.choice = choice;
	}
	
	public void setChoice(ColorPair choice)
	{
		this.choice = choice;
	}
}

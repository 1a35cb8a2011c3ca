/*
 * Holds a ParagraphSpec text body, a QuadRecord fill, FillHolder borders, a margin flag and a
 * public row span; all start null.
 */
package tfm.model;

public class CellSpec extends ModelBase
{
	private ParagraphSpec textBody = null;
	private QuadRecord fill = null;
	private FillHolder borders = null;
	/**
	 * Boxed, so null stays distinct from zero; nothing checks its range.
	 */
	public Integer rowSpan = null;
	private Boolean margin = null;

	public ParagraphSpec getTextBody()
	{
		return textBody;
	}
	
	public void setMargin(Boolean margin)
	{
		this.margin = margin;
	}
	
	public void setFill(QuadRecord fill)
	{
		this.fill = fill;
	}
	
	public void setBorders(FillHolder borders)
	{
		this.borders = borders;
	}
	
	public void setTextBody(ParagraphSpec textBody)
	{
		this.textBody = textBody;
	}
	
	public FillHolder getBorders()
	{
		return borders;
	}
}

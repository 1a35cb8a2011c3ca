package tfm.table.style;

/**
 * This enumeration type defines table style's name.
 */
public enum TableStyleName
{
	/**
	 * ColorScheme Style
	 */
	Theme("Theme"),
	
	/**
	 * Light Style.
	 */
	Light("Light"),
	
	/**
	 * Medium Style.
	 */
	Medium("Medium"),
	
	/**
	 * Dark Style.
	 */
	Dark("Dark"),
	
	/**
	 * Basic Style.
	 */
	Basic("Basic");
	
	private String label;
	/**
	 * The label is what toString returns, and it always matches the constant's name.
	 */
	private TableStyleName(String label)
	{
		this.label = label;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
}

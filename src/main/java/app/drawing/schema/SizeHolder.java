package app.drawing.schema;

public class SizeHolder
{
	public SizeHolder() {};

	/**
	 * Parses decimal integer text via SizeValue; malformed input throws NumberFormatException to
	 * the caller.
	 */
	public  static SizeHolder parse ( final String	in_s )
	{
		SizeHolder result = new SizeHolder();
		result.setValue( SizeValue.parse( in_s ));
		return result;
	}

	/** Getter for property value.
	 * @return Value of property value.
	 */
	public SizeValue getValue()
	{
		return value;
	}

	/** Setter for property value.
	 * @param value New value of property value.
	 */
	public void setValue(SizeValue value)
	{
		this.value = value;
	}


	private SizeValue value = null;
}

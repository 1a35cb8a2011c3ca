package app.drawing.schema;

public class Percentage
{
	public Percentage() {};

	/**
	 * Plain integers are raw units. Otherwise the text before '%' is read as a fraction, so "50%"
	 * becomes 0.5 and is stored as 50000.
	 */
	public  static Percentage parse(final String in_s)
	{
		Percentage result = new Percentage();
		try
		{
			result.setValue (  Integer.parseInt ( in_s ));
		}
		catch ( NumberFormatException e )
		{
			// fall back to a "NN%" style value
			result.setPercent( Float.valueOf(in_s.substring(0, in_s.indexOf("%"))).floatValue() / 100.0f);
		}
		return result;
	}

	public Integer getValue()
	{
		return value;
	}

	public void setPercent ( float in_value )
	{
			value = (int) ( unitsPerPercent * in_value );
	}

	public void setValue(Integer value)
	{
		this.value = value;
	}

	/**
	 * 100000 units is 1.0, so 50000 gives 0.5.
	 */
	public float getPercent ()
	{
		return ( ( value ) / unitsPerPercent );
	}

	private Integer value = null;

	public static float unitsPerPercent = 100000.0f;

	public static final float UNITS_PER_PERCENT = 100000.0f;

	/** The percentage as a fraction (1.0 is 100%). */
	public Float getAmount()
	{
		return Float.valueOf(getPercent());
	}

	/** A position given as a percentage, as a fraction. */
	public double getPosition()
	{
		return getPercent();
	}

	/** The fraction, as getPercent gives it. */
	public float toFloat()
	{
		return getPercent();
	}
}

package xml.elements;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * Keeps a fixed-width hex string. Width is given in bytes and stored as digits, two per byte, so 3
 * bytes means 6 digits.
 */
public class HexIntValue
{
	/**
	 * Creates a hexadecimal value
	 * @param in_digits Number of bytes in the value
	 */
	public HexIntValue ( final int in_digits )
	{
		digitCount = in_digits * 2;
	}

	/**
	 * Returns the expected number of bytes
	 */

	public int getDigitCount ()
	{
		return digitCount / 2;
	}

	/**
	 * Pads with leading zeros, e.g. 255 at 3 bytes gives "0000ff". A value needing more digits is
	 * logged and leaves hexText unchanged.
	 */
	public void setValue ( final int in_value )
	{
		try
		{
			String hexString = Integer.toString ( in_value, 16 );
			if ( hexString.length () > digitCount )
				throw new Exception ( "Invalid input value" );

			// left-pad with zeros to the full digit count
			String result = hexString;
			for ( int i = 0 ; i < digitCount - hexString.length () ; i++ )
				result = "0" + result;

			hexText = result;

		}
		catch ( Exception e )
		{
			CategoryLog.d( LogCategory.DRAWING, e.getMessage() , e );
		}

	}

	/**
	 * Text of exactly the full width is stored verbatim. Anything else is parsed and re-padded
	 * through setValue.
	 */
	public void setHexText ( final String in_number )
	{
		if ( ( in_number == null ) || ( in_number.length () != digitCount ) )
		{
			try
			{
				setValue ( Integer.parseInt ( in_number, 16 ) );
			}
			catch ( NumberFormatException e )
			{
				CategoryLog.d( LogCategory.DRAWING, e.getMessage() , e );
			}
		}
		else
			hexText = in_number;
	}

	public int getValue ()
	{
		return Integer.parseInt ( hexText, 16 );
	}


	private int digitCount = 0;
	private String hexText = null;

}

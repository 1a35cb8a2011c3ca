package app.drawing.schema;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

public class EmuLength
{

	/** Creates a new instance of EmuLength */
	public EmuLength()
	{
	}

	/**
	 * Accepts the full long range; non-numeric text throws NumberFormatException.
	 */
	public static EmuLength parse ( final String	in_s )
	{
		EmuLength result = new EmuLength();
		result.setEmuValue( Long.parseLong( in_s ));
		return result;
	}

	public Long getEmuValue()
	{
		return emuValue;
	}

	public void setEmuValue(Long emuValue)
	{
		this.emuValue = emuValue;
	}

	/**
	 * Requires emuValue to be set. The long is passed to UnitConverter as text, with the emu unit.
	 */
	public float getPoints ()
	{
		return UnitConverter.convert( Double.toString ( emuValue.longValue () ), UnitConstants.emu );
	}

	private Long emuValue = null;

	/** The length in EMU. */
	public float getFloatValue()
	{
		return emuValue.floatValue();
	}

	public Long getRawValue()
	{
		return emuValue;
	}

	/** The length in EMU, as getEmuValue gives it. */
	public Long getValue()
	{
		return emuValue;
	}
}

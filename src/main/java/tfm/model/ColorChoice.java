/*
 * Extends ValueChoice with seven private color fields: a scheme name, an EndpointPair color
 * reference, a preset name and four DataChoice specs (rgbSpec, hslSpec, sysSpec, scrgbSpec). Each
 * setter writes only its own field, so several can be set together and no call clears another.
 */
package tfm.model;

import app.drawing.schema.DataChoice;

public class ColorChoice extends ValueChoice
{
	private EndpointPair colorRef = null;
	private String schemeName = null;
	private DataChoice rgbSpec = null;
	private DataChoice hslSpec = null;
	private String presetName = null;
	private DataChoice sysSpec = null;
	private DataChoice scrgbSpec = null;
	
	public void setSchemeName(String schemeName)
	{
		this.schemeName = schemeName;
	}
	
	public void setColorRef(EndpointPair colorRef)
	{
		this.colorRef = colorRef;
	}

	public void setRgb(DataChoice rgbSpec)
	{
		this.rgbSpec = rgbSpec;
	}

	public void setPresetName(String presetName)
	{
		this.presetName = presetName;
	}

	public void setHsl(DataChoice hslSpec)
	{
		this.hslSpec = hslSpec;
	}

	public void setSys(DataChoice sysSpec)
	{
		this.sysSpec = sysSpec;
	}

	public void setScrgb(DataChoice scrgbSpec)
	{
		this.scrgbSpec = scrgbSpec;
	}
}

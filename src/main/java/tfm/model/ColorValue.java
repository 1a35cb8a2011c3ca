/*
 * Stores one color specification in a single Object field. Every setter overwrites it, and
 * getValue returns the latest one as a plain Object, or null if none was set.
 */
package tfm.model;

public class ColorValue extends ModelBase
{
	private Object value = null;

	public Object getValue()
	{
		return value;
	}

	public void setPreset(HslColorSpec value)
	{
		this.value = value;
	}

	public void setSystem(PresetColorSpec value)
	{
		this.value = value;
	}

	public void setHsl(SrgbColorSpec value)
	{
		this.value = value;
	}

	public void setRgb(ScRgbColorSpec value)
	{
		this.value = value;
	}

	public void setScheme(SchemeColorSpec value)
	{
		this.value = value;
	}

	public void setSrgb(SystemColorSpec value)
	{
		this.value = value;
	}
}

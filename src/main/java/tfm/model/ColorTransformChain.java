/*
 * Records one named color transform. Each setter wraps its argument in a NamedColorTransform
 * tagged with a fixed name such as "sat" or "lumMod" and stores that wrapper in the single
 * transform field. Each call builds a new wrapper and overwrites the field, so only the last
 * setter called survives: calling setTint and then setShade leaves getTransform returning the
 * "shade" entry. Several argument types are shared by many setters: ColorRecord by the saturation,
 * luminance and red, green and blue setters; LineRef by tint, shade and alpha; EffectRef by
 * alphaMod and hueMod. The name string, not the value's class, therefore tells these transforms
 * apart.
 */
package tfm.model;

public class ColorTransformChain extends ModelBase
{
	/**
	 * Null until any setter runs, so getTransform returns null before then.
	 */
	private NamedColorTransform transform = null;
	
	/**
	 * Returns the wrapper from the most recent setter; after setLumMod(r), getName() gives
	 * "lumMod" and getValue() gives r.
	 */
	public NamedColorTransform getTransform()
	{
		return transform;
	}
	
	public void setComplement(ComplementTransform value)
	{
		// The name string is the only record of which setter ran; changing it changes what readers
		// of getName see.
		transform = new NamedColorTransform("comp", value);
	}
	
	public void setAlphaOff(IdentRef value)
	{
		transform = new NamedColorTransform("alphaOff", value);
	}
	
	public void setGamma(GammaTransform value)
	{
		transform = new NamedColorTransform("gamma", value);
	}
	
	public void setGray(GrayTransform value)
	{
		transform = new NamedColorTransform("gray", value);
	}
	
	public void setInvGamma(InverseGammaTransform value)
	{
		transform = new NamedColorTransform("invGamma", value);
	}
	
	public void setInverse(InverseTransform value)
	{
		transform = new NamedColorTransform("inv", value);
	}
	
	public void setSaturation(ColorRecord value)
	{
		transform = new NamedColorTransform("sat", value);
	}
	
	public void setHue(FillRef value)
	{
		transform = new NamedColorTransform("hue", value);
	}
	
	public void setTint(LineRef value)
	{
		transform = new NamedColorTransform("tint", value);
	}
	
	public void setAlphaMod(EffectRef value)
	{
		transform = new NamedColorTransform("alphaMod", value);
	}
	
	public void setHueOff(ColorSpecHolder value)
	{
		transform = new NamedColorTransform("hueOff", value);
	}
	
	public void setSatOff(ColorRecord value)
	{
		transform = new NamedColorTransform("satOff", value);
	}
	
	public void setShade(LineRef value)
	{
		transform = new NamedColorTransform("shade", value);
	}
	
	public void setHueMod(EffectRef value)
	{
		transform = new NamedColorTransform("hueMod", value);
	}
	
	public void setSatMod(ColorRecord value)
	{
		transform = new NamedColorTransform("satMod", value);
	}
	
	public void setAlpha(LineRef value)
	{
		transform = new NamedColorTransform("alpha", value);
	}
	
	public void setLum(ColorRecord value)
	{
		transform = new NamedColorTransform("lum", value);
	}
	
	public void setLumOff(ColorRecord value)
	{
		transform = new NamedColorTransform("lumOff", value);
	}
	
	public void setLumMod(ColorRecord value)
	{
		transform = new NamedColorTransform("lumMod", value);
	}
	
	public void setRed(ColorRecord value)
	{
		transform = new NamedColorTransform("red", value);
	}
	
	public void setRedOff(ColorRecord value)
	{
		transform = new NamedColorTransform("redOff", value);
	}
	
	public void setRedMod(ColorRecord value)
	{
		transform = new NamedColorTransform("redMod", value);
	}
	
	public void setGreen(ColorRecord value)
	{
		transform = new NamedColorTransform("green", value);
	}
	
	public void setGreenOff(ColorRecord value)
	{
		transform = new NamedColorTransform("greenOff", value);
	}
	
	public void setGreenMod(ColorRecord value)
	{
		transform = new NamedColorTransform("greenMod", value);
	}
	
	public void setBlue(ColorRecord value)
	{
		transform = new NamedColorTransform("blue", value);
	}
	
	public void setBlueOff(ColorRecord value)
	{
		transform = new NamedColorTransform("blueOff", value);
	}
	
	public void setBlueMod(ColorRecord value)
	{
		transform = new NamedColorTransform("blueMod", value);
	}
}

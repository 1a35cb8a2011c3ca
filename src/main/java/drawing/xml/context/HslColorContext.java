package drawing.xml.context;

import com.tf.drawing.MSOColor;

import java.awt.Color;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import tfm.color3.ColorConverter;
import tfm.model.ColorTransformChain;
import tfm.model.HslColorSpec;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.Percentage;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for a color given by hue, sat and lum attributes with color
 * transform children. Also builds a ColorFormatContext for pictures.
 */
public class HslColorContext extends ElementFrame
{
	/**
	 * The color format built when parsing a picture.
	 */
	private ColorFormatContext colorContext = null;
	
	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public HslColorContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		value = new HslColorSpec();
		if (attributes.getValue("hue") != null)
			((HslColorSpec)value).query = AngleWrap.parse(attributes.getValue("hue"));
		if (attributes.getValue("sat") != null)
			((HslColorSpec)value).from = Percentage.parse(attributes.getValue("sat"));
		if (attributes.getValue("lum") != null)
			((HslColorSpec)value).to = Percentage.parse(attributes.getValue("lum"));

		// colorContext exists only in picture mode. buildColorContext and the picture branch of
		// childEnded rely on it being non-null.
		if (getContext().getType() == ContextType.PICTURE)
		{
			colorContext = new ColorFormatContext();
		}
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		// In picture mode each transform is merged into colorContext and value gets no traversals.
		// Otherwise transforms are appended to value in document order.
		if (getContext().getType() == ContextType.PICTURE)
		{
			if (name.compareTo("_EG_ColorTransform") == 0)
			{
				ColorTransformContext colorTransformContext = (ColorTransformContext)child;
				colorContext.mergeFrom(colorTransformContext.getPictureContext());
			}
		}
		else
		{
			if (name.compareTo("_EG_ColorTransform") == 0)
				((HslColorSpec)value).addTraversal((ColorTransformChain)child.getValue());
		}
	}

	/**
	 * Creates the child element for the given name and returns its associated
	 * element handler.
	 * @param name the name of the child.
	 */
	@Override
	public ElementFrame createChild(String name)
	{
		ElementFrame child = null;
		
		// There is no seen flag, so any number of transform children is accepted. Each is wrapped
		// in a fresh ColorTransformContext begun under _EG_ColorTransform with null attributes.
		ColorTransformContext colorContext = new ColorTransformContext(getContext());
		child = colorContext.findChild(name);
		if (child != null)
		{
			colorContext.attachChild(this);
			colorContext.begin("_EG_ColorTransform", null);
		}
		else
			child = null;
		
		return child;
	}
	
	/**
	 * Converts the hue, saturation and luminance to a color and returns the
	 * color format built for the picture.
	 * @return the color format context.
	 */
	public ColorFormatContext buildColorContext()
	{
		// Requires hue, sat and lum all present, else a NullPointerException. java.awt.Color
		// rejects float components outside 0.0 to 1.0 with an IllegalArgumentException.
		float[] res = ColorConverter.hslToRgb(((HslColorSpec)value).query.getTurns(), 
				((HslColorSpec)value).from.getPercent(), 
				((HslColorSpec)value).to.getPercent());
		
		Color color = new Color(res[0], res[1], res[2]);
		// This replaces any color already held by colorContext.
		colorContext.color = new MSOColor(color);
		
		return colorContext;
	}
}

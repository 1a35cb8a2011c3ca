package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import tfm.model.LinearShade;
import app.drawing.schema.AngleWrap;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element with ang and scaled attributes. Also builds a
 * FillFormatContext for pictures.
 */
public class LinearShadeContext extends ElementFrame
{
	/**
	 * The fill format built when parsing a picture.
	 */
	private FillFormatContext fillContext = null;
	
	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public LinearShadeContext(ParseContext context)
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
		
		// ang is parsed with AngleWrap and scaled through isTrue. Absent attributes leave the
		// fields null.
		value = new LinearShade();
		if (attributes.getValue("ang") != null)
			((LinearShade)value).setState(AngleWrap.parse(attributes.getValue("ang")));
		if (attributes.getValue("scaled") != null)
			((LinearShade)value).setFlag(Boolean.valueOf(isTrue(attributes.getValue("scaled"))));
		
		// Copied from value after parsing. angle is set only when ang was present, and setScaled
		// is called only when scaled was.
		if (getContext().getType() == ContextType.PICTURE)
		{
			fillContext = new FillFormatContext();
			if (((LinearShade)value).getState() != null)
				fillContext.angle = ((LinearShade)value).getState().getAngle();
			if (((LinearShade)value).getFlag() != null)
				fillContext.setScaled(((LinearShade)value).getFlag().booleanValue());
		}
	}
	
	/**
	 * Returns the fill format built for the picture.
	 * @return the fill context.
	 */
	public FillFormatContext getFillContext()
	{
		// Null unless the context type was PICTURE when begin ran.
		return fillContext;
	}
}

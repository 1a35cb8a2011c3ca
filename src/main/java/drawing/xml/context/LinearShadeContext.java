package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import tfm.model.StateRecord;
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
		value = new StateRecord();
		if (attributes.getValue("ang") != null)
			((StateRecord)value).setState(AngleWrap.parse(attributes.getValue("ang")));
		if (attributes.getValue("scaled") != null)
			((StateRecord)value).setFlag(Boolean.valueOf(isTrue(attributes.getValue("scaled"))));
		
		// Copied from value after parsing. angle is set only when ang was present, and setScaled
		// is called only when scaled was.
		if (getContext().getType() == ContextType.PICTURE)
		{
			fillContext = new FillFormatContext();
			if (((StateRecord)value).getState() != null)
				fillContext.angle = ((StateRecord)value).getState().getAngle();
			if (((StateRecord)value).getFlag() != null)
				fillContext.setScaled(((StateRecord)value).getFlag().booleanValue());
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

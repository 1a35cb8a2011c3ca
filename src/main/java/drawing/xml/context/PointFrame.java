/*
 * Parses a point element into an EndpointPair: x becomes its start and y its end, each parsed by
 * DataChoice. A missing attribute leaves that end unassigned. The frame creates no children, so
 * nested elements are ignored.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.DataChoice;
import tfm.model.EndpointPair;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PointFrame extends ElementFrame 
{
	public PointFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new EndpointPair();
		if(attributes.getValue("x") != null)
		{
			((EndpointPair)value).setStart(DataChoice.parse(attributes.getValue("x")));
		}
		if(attributes.getValue("y") != null)
		{
			((EndpointPair)value).setEnd(DataChoice.parse(attributes.getValue("y")));
		}
	}
}

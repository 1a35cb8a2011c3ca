/*
 * Parses a line-break element into a ShapeWrapper whose shape is the ShapeSpec from at most one
 * rPr child, read by RunPropsHandler.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ShapeSpec;
import tfm.model.ShapeWrapper;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class LineBreakContext extends ElementFrame{

	private boolean hasRPr = false;

	public LineBreakContext(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		value = new ShapeWrapper();
	}
	
	@Override
	public void childEnded(String type, ElementFrame child)
	{
		if (type.compareTo("rPr") == 0)
			((ShapeWrapper)value).shape = (ShapeSpec)child.getValue();
	}
	
	@Override
	public ElementFrame createChild(String type)
	{
		ElementFrame obj;
		// A repeated rPr or any other name returns null, so only the first rPr's properties end up
		// in the wrapper.
		if (type.compareTo("rPr") == 0 && !hasRPr)
		{
			RunPropsHandler member = new RunPropsHandler(getContext());
			obj = member;
			member.attachChild(this);
			hasRPr = true;
		}
		else
			obj = null;

		return obj;
	}

}

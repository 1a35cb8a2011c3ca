package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ShapeList;
import tfm.model.LineProperties;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element holding a list of <ln> children.
 */
public class LineStyleContext extends ElementFrame
{
	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public LineStyleContext(ParseContext context)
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
		
		// Each begin starts an empty list.
		value = new ShapeList();
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		// ln values are appended in document order.
		if (name.compareTo("ln") == 0)
			((ShapeList)value).add((LineProperties)child.getValue());
	}
	
	/**
	 * Creates the child element for the given name and returns its associated
	 * element handler. Only <ln> is accepted.
	 * @param name the name of the child.
	 */
	@Override
	public ElementFrame createChild(String name)
	{
		ElementFrame child = null;
		
		// There is no seen flag, so any number of ln children is accepted. Any other name returns
		// null.
		if (name.compareTo("ln") == 0)
		{
			child = new LineContext(getContext());
			child.attachChild(this);
		}
		
		return child;
	}
}

/*
 * Parses one custom color: its name attribute and first color element become the name and ref of a
 * NamedRef. The color element goes through a ColorChoiceContext, whose report arrives under
 * _EG_ColorChoice when this frame ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.NamedRef;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class CustomColorFrame extends ElementFrame 
{
	/**
	 * After the first color element, createChild returns null for later names, so the handler
	 * ignores them.
	 */
	private boolean childCreated = false;
	
	public CustomColorFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new NamedRef();
		// name is left unassigned when the attribute is absent.
		if(attributes.getValue("name") != null)
		{
		  ((NamedRef)value).name = attributes.getValue("name");
		}
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("_EG_ColorChoice") == 0)
		{
			((NamedRef)value).ref = (ColorValue)w.getValue();
		}
	}
	
	@Override
	public  ElementFrame  createChild ( String name ) 
	{
		ElementFrame result = null;
		
		if(!childCreated)
		{
			// ColorChoiceContext decides whether name is a color element and reports it under
			// _EG_ColorChoice, which childEnded matches.
			ColorChoiceContext contents = new ColorChoiceContext(getContext());
			result = contents.findChild(name);
			if(result != null)
			{
				contents.attachChild((ElementFrame)this);
				contents.begin("_EG_ColorChoice", null);
				childCreated = true;
			}
		}
		
		return result;	
	}
}

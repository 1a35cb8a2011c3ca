/*
 * Gathers a FieldSetList from extraClrScheme children. Each one is parsed by an
 * ExtraColorSchemeContext and added as a FieldSetEntry when it ends; other child names are refused
 * and left for the handler to ignore.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FieldSetEntry;
import tfm.model.FieldSetList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ExtraColorSchemeFrame extends ElementFrame 
{

	public ExtraColorSchemeFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new FieldSetList();
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("extraClrScheme") == 0)
		{
			((FieldSetList)value).addEntry((FieldSetEntry)w.getValue());
		}
		
	}
	@Override
	public ElementFrame createChild(String name) 
	{
		ElementFrame result = null;
		// Any number of extraClrScheme children is accepted.
		if(name.compareTo("extraClrScheme") == 0)
		{
			result = new ExtraColorSchemeContext(getContext());
			result.attachChild(this);
		}
		
		return result;
	}
	
}

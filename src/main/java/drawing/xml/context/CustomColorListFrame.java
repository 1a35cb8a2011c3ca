/*
 * Gathers a NamedRefList from custClr children. Each one is parsed by a CustomColorFrame and
 * appended in document order as it ends; any other child name returns null and is ignored.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.NamedRef;
import tfm.model.NamedRefList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class CustomColorListFrame extends ElementFrame 
{
	public CustomColorListFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new NamedRefList();
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("custClr") == 0)
		{
			((NamedRefList)value).addItem((NamedRef)w.getValue());
		}
	}
	
	@Override
	public  ElementFrame  createChild ( String name ) 
	{
		ElementFrame result = null;
		
		// There is no once-only flag here, so every custClr adds an entry, duplicates included.
		if(name.compareTo("custClr") == 0)
		{
			CustomColorFrame r = new CustomColorFrame(getContext());
			result = r;
			r.attachChild(this);					
		}
		
		return result;
	}
}

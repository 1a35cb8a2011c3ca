/*
 * Reads the id attribute, parsed by WeightValue, into feature and the idx attribute, as an int,
 * into index of a new IndexedRef.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.WeightValue;
import tfm.model.IndexedRef;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ConnectionReferenceContext extends ElementFrame 
{
	public ConnectionReferenceContext(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new IndexedRef();
		
		if(attributes.getValue("id") != null)
		{
			((IndexedRef)value).feature = WeightValue.parse(attributes.getValue("id"));
		}
		// Integer.parseInt throws NumberFormatException when idx is not a decimal integer. An
		// absent idx leaves index at its initial value.
		if(attributes.getValue("idx") != null)
		{
			((IndexedRef)value).index= Integer.parseInt(attributes.getValue("idx"));
		}
	}
}

/*
 * Parses a connector-locks element into a TypeRef and stores the value of at most one extLst
 * child, cast to ReferenceRecord, in its type field. begin must run before childEnded, because
 * childEnded writes into the TypeRef that begin creates.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ReferenceRecord;
import tfm.model.TypeRef;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ConnectorLocksContext extends ElementFrame 
{

	private boolean extLstSeen = false;
	
	public ConnectorLocksContext(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new TypeRef();
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("extLst") == 0)
		{
		   ((TypeRef)value).type = (ReferenceRecord)w.getValue();
		}
	}
	
	@Override
	public  ElementFrame  createChild ( String name ) 
	{
		ElementFrame result = null;
		
		// A second extLst returns null, so only the first one's value reaches childEnded. Any
		// other name also returns null.
		if(name.compareTo("extLst") == 0 && extLstSeen == false)
		{
			ExtensionListContext r = new ExtensionListContext(getContext());
			result = r;
			r.attachChild(this);					
			extLstSeen = true;
		}
		
		return result;
	}
	
}

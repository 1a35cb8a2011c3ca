/*
 * Collects the sites of a connection list, one ConnectionFrame per cxn child, with no limit on
 * count. In PICTURE context each site is split into a position and an angle, kept in two lists. In
 * other contexts each site's BindingPair is added to a BindingList value.
 */
package drawing.xml.context;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

import tfm.model.BindingList;
import tfm.model.BindingPair;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ConnectionListFrame extends ElementFrame 
{
	private ArrayList connectionPoints = null;
	private ArrayList connectionAngles = null;
	
	
	public ConnectionListFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new BindingList();
		
		if(getContext().getType() == ContextType.PICTURE)
		{
			// The two lists grow together, so index i in both belongs to the same cxn. Outside
			// PICTURE context they stay null and both getters return null.
			connectionPoints = new ArrayList();
			connectionAngles = new ArrayList();
		}
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(getContext().getType() == ContextType.PICTURE)
		{
			if(child.compareTo("cxn") == 0)
			{
				ConnectionFrame c = (ConnectionFrame)w;
				connectionPoints.add(c.getPosition());
				connectionAngles.add(c.getAngle());
			}
		}
		else
		{
			if(child.compareTo("cxn") == 0)
			{
			   ((BindingList)value).addItem((BindingPair)w.getValue());
			}
		}
	}

	@Override
	public ElementFrame createChild(String name) 
	{
		ElementFrame result = null;
		
		if(name.compareTo("cxn") == 0)
		{
			result = new ConnectionFrame(getContext());	
			result.attachChild(this);
		}
		
		return result;	
	}
	
	public Collection getConnectionPoints()
	{
		return connectionPoints;
	}
	
	public Collection getConnectionAngles()
	{
		return connectionAngles;
	}
}

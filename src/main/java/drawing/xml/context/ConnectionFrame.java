/*
 * Parses one connection site into a BindingPair. The ang attribute becomes its anchor, and the
 * first pos child, parsed by PointFrame, becomes its owner. getPosition and getAngle rewrap those
 * parsed values as Formula objects for callers that collect them.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.Formula;
import app.drawing.schema.ColorChoice;
import tfm.color.PointFormula;
import tfm.model.BindingPair;
import tfm.model.EndpointPair;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ConnectionFrame extends ElementFrame 
{
	private boolean posSeen = false;
	
	public ConnectionFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new BindingPair();
		
		// Without ang the anchor is not assigned, and getAngle wraps whatever the BindingPair
		// holds.
		if(attributes.getValue("ang") != null)
		{
			((BindingPair)value).setAnchor(ColorChoice.parse(attributes.getValue("ang")));
		}
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("pos") == 0)
		{
			((BindingPair)value).setOwner(((EndpointPair)w.getValue()));
		}
	}

	@Override
	public ElementFrame createChild(String name) 
	{
		ElementFrame result = null;
		
		if(name.compareTo("pos") == 0 && posSeen == false)
		{
			
			PointFrame r = new PointFrame(getContext());
			result = r;
			r.attachChild(this);					
			posSeen = true;
		}
		
		return result;	
	}
	
	/**
	 * Reads the owner set in childEnded, so it depends on a pos child having ended first.
	 */
	public PointFormula getPosition()
	{
		return new  PointFormula (
				Formula.of(((BindingPair)value).getOwner().getStart()),
				Formula.of(((BindingPair)value).getOwner().getEnd()));
	}
	
	public Formula   getAngle()
	{
		return Formula.of(((BindingPair)value).getAnchor());
	}
}

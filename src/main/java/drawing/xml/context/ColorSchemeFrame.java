/*
 * Builds a FieldSet from a theme color scheme element. The scheme's name attribute becomes the
 * key, and each of the twelve named color slots, plus an optional extension list, is parsed by its
 * own child frame. Each slot is accepted at most once. For a repeated or unknown name, createChild
 * returns null, so the handler gives that element an IgnoredFrame and the first value stays. As
 * each child frame ends, it reports through childEnded, which stores its value in the FieldSet
 * field mapped to that slot name.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorWrapper;
import tfm.model.FieldSet;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ColorSchemeFrame extends ElementFrame
{
	/**
	 * One flag per accepted child name. Each is set when its frame is created, so a second element
	 * with the same name is refused.
	 */
	private boolean dk1Seen = false;
	private boolean lt1Seen = false;
	private boolean dk2Seen = false;
	private boolean lt2Seen = false;
	private boolean accent1Seen = false;
	private boolean accent2Seen = false;
	private boolean accent3Seen = false;
	private boolean accent4Seen = false;
	private boolean accent5Seen = false;
	private boolean accent6Seen = false;
	private boolean hlinkSeen = false;
	private boolean folHlinkSeen = false;
	private boolean extLstSeen = false;
	
	public ColorSchemeFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		// A fresh FieldSet is created on every begin; without a name attribute, key is not
		// assigned here.
		value = new FieldSet();
		if(attributes.getValue("name") != null)
		{
		   ((FieldSet)value).key = attributes.getValue("name");
		}
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		// Each slot name maps to one FieldSet field, for example dk1 to header, accent1 to label
		// and folHlink to owner. The value is the ColorWrapper built by that slot's ColorFrame.
		// The tests are separate ifs, but because the names differ, at most one matches.
		if(child.compareTo("dk1") == 0)
		{
		   ((FieldSet)value).header = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("lt1") == 0)
		{
		   ((FieldSet)value).footer = (ColorWrapper)w.getValue();
		}		
		if(child.compareTo("dk2") == 0)
		{
		   ((FieldSet)value).body = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("lt2") == 0)
		{
		   ((FieldSet)value).title = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent1") == 0)
		{
		   ((FieldSet)value).label = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent2") == 0)
		{
		   ((FieldSet)value).summary = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent3") == 0)
		{
		   ((FieldSet)value).notes = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent4") == 0)
		{
		   ((FieldSet)value).author = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent5") == 0)
		{
		   ((FieldSet)value).date = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("accent6") == 0)
		{
		   ((FieldSet)value).version = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("hlink") == 0)
		{
		   ((FieldSet)value).status = (ColorWrapper)w.getValue();
		}
		if(child.compareTo("folHlink") == 0)
		{
		   ((FieldSet)value).owner = (ColorWrapper)w.getValue();
		}
		// extLst is parsed by ExtensionListContext, whose value is cast to a ReferenceRecord.
		if(child.compareTo("extLst") == 0)
		{
		   ((FieldSet)value).kind = (ReferenceRecord)w.getValue();
		}
		
	}
	
	@Override
	public ElementFrame createChild(String name) 
	{
		ElementFrame result = null;
		
		// r.attachChild(this) makes this scheme the receiver of r's childEnded report, under the
		// element name r was begun with.
		if(name.compareTo("dk1") == 0 && dk1Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			dk1Seen = true;
		}
		else if(name.compareTo("lt1") == 0 && lt1Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			lt1Seen = true;
		}
		else if(name.compareTo("dk2") == 0 && dk2Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			dk2Seen = true;
		}		
		else if(name.compareTo("lt2") == 0 && lt2Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			lt2Seen = true;
		}		
		else if(name.compareTo("accent1") == 0 && accent1Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent1Seen = true;
		}		
		else if(name.compareTo("accent2") == 0 && accent2Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent2Seen = true;
		}		
		else if(name.compareTo("accent3") == 0 && accent3Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent3Seen = true;
		}		
		else if(name.compareTo("accent4") == 0 && accent4Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent4Seen = true;
		}		
		else if(name.compareTo("accent5") == 0 && accent5Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent5Seen = true;
		}		
		else if(name.compareTo("accent6") == 0 && accent6Seen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			accent6Seen = true;
		}		
		else if(name.compareTo("hlink") == 0 && hlinkSeen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			hlinkSeen = true;
		}		
		else if(name.compareTo("folHlink") == 0 && folHlinkSeen == false)
		{
			ColorFrame r = new ColorFrame(getContext());
			result = r;
			r.attachChild(this);
			folHlinkSeen = true;
		}		
		else if(name.compareTo("extLst") == 0 && extLstSeen == false)
		{
			// The extension list uses its own context instead of a ColorFrame but follows the same
			// once-only rule.
			ExtensionListContext r = new ExtensionListContext(getContext());
			result = r;
			r.attachChild(this);
			extLstSeen = true;
		}		

		
		// Null tells the handler to ignore this element and everything nested in it.
		return result;
	}
	
}

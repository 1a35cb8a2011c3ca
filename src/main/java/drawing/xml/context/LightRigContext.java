package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.LightRig;
import tfm.model.SphereCoords;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element with rig and dir attributes and an optional <rot>
 * child.
 */
public class LightRigContext extends ElementFrame
{
	/**
	 * Flag for <rot> element.
	 */
	private boolean rotSeen = false;

	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public LightRigContext(ParseContext context)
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
		
		// rig and dir are kept as raw strings, and absent attributes leave the fields unset.
		value = new LightRig();
		if (attributes.getValue("rig") != null)
			((LightRig)value).name = attributes.getValue("rig");
		if (attributes.getValue("dir") != null)
			((LightRig)value).label = attributes.getValue("dir");
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		if (name.compareTo("rot") == 0)
			((LightRig)value).element = (SphereCoords)child.getValue();
	}
	
	/**
	 * Creates the child element for the given name and returns its associated
	 * element handler.
	 * @param name the name of the child.
	 */
	@Override
	public ElementFrame createChild(String name)
	{
		ElementFrame child = null;
		
		// rot is accepted once, and its RotationContext value must be a SphereCoords for childEnded. A
		// repeat or any other name returns null.
		if (name.compareTo("rot") == 0 && rotSeen == false)
		{
			child = new RotationContext(getContext());
			child.attachChild(this);
			rotSeen = true;
		}
		
		return child;
	}
}

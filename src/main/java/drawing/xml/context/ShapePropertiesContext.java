package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorTransformHolder;
import tfm.model.DualAccessor;
import tfm.model.FillChoiceHolder;
import tfm.model.InvocationParts;
import tfm.model.ReferenceRecord;
import tfm.model.Scene3DProperties;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element holding <xfrm>, fill properties, effect properties,
 * <scene3d> and <extLst> children.
 */
public class ShapePropertiesContext extends ElementFrame
{
	/**
	 * Flag for <xfrm> element.
	 */
	private boolean xfrmSeen = false;
	
	/**
	 * Flag for <_EG_FillProperties> element.
	 */
	private boolean fillSeen = false;
	
	/**
	 * Flag for <_EG_EffectProperties> element.
	 */
	private boolean effectSeen = false;
	
	/**
	 * Flag for <scene3d> element.
	 */
	private boolean scene3dSeen = false;
	
	/**
	 * Flag for <extLst> element.
	 */
	private boolean extLstSeen = false;

	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public ShapePropertiesContext(ParseContext context)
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
		
		// Each begin makes a fresh InvocationParts. bwMode is copied as text only when present, so
		// symbol stays unset otherwise.
		value = new InvocationParts();
		if (attributes.getValue("bwMode") != null)
			((InvocationParts)value).symbol = attributes.getValue("bwMode");
	}
	
	/**
	 * Callback when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child)
	{
		// Fill and effect children arrive under the group names given in createChild, not under
		// their own tag names. Each cast assumes the matching child handler's value type.
		if (name.compareTo("xfrm") == 0)
			((InvocationParts)value).signature = (DualAccessor)child.getValue();
		if (name.compareTo("_EG_FillProperties") == 0)
			((InvocationParts)value).argument = (FillChoiceHolder)child.getValue();
		if (name.compareTo("_EG_EffectProperties") == 0)
			((InvocationParts)value).returnType = (ColorTransformHolder)child.getValue();
		if (name.compareTo("scene3d") == 0)
			((InvocationParts)value).handler = (Scene3DProperties)child.getValue();
		if (name.compareTo("extLst") == 0)
			((InvocationParts)value).kind = (ReferenceRecord)child.getValue();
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
		
		// Each child kind is accepted once. A second xfrm falls through to the group probes and
		// ends as null unless a group handler recognises the name.
		if (name.compareTo("xfrm") == 0 && xfrmSeen == false)
		{
			child = new TransformContext(getContext());
			child.attachChild(this);
			xfrmSeen = true;
		}
		else
		{
			// A throwaway FillPropertiesParser is asked whether it recognises the name, and it is
			// attached and begun only on a match. Fill is probed before effect, so fill wins a
			// name both accept.
			if (fillSeen == false)
			{
				FillPropertiesParser fillContext = new FillPropertiesParser(getContext());
				child = fillContext.findChild(name);
				if (child != null)
				{
					fillContext.attachChild(this);
					// Begun with null attributes under the group name that childEnded matches.
					fillContext.begin("_EG_FillProperties", null);
					fillSeen = true;
					// Returning here keeps the effect probe below from replacing child.
					return child;
				}
			}
			
			if (effectSeen == false)
			{
				EffectListContext effectContext = new EffectListContext(getContext());
				child = effectContext.findChild(name);
				if (child != null)
				{
					effectContext.attachChild(this);
					effectContext.begin("_EG_EffectProperties", null);
					effectSeen = true;
					return child;
				}
			}
			
			if (name.compareTo("scene3d") == 0 && scene3dSeen == false)
			{
				child = new Scene3DHandler(getContext());
				child.attachChild(this);
				scene3dSeen = true;
			}
			else
			{
				if (name.compareTo("extLst") == 0 &&  extLstSeen == false)
				{
					child = new ExtensionListContext(getContext());
					child.attachChild(this);
					extLstSeen = true;
				}
			}
		}
		
		return child;
	}
}

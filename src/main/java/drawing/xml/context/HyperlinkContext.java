package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FlaggedRef;
import tfm.model.HyperlinkInfo;
import tfm.model.ReferenceRecord;
import xml.elements.TextHolder;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for a hyperlink element.
 */
public class HyperlinkContext extends ElementFrame
{
	/**
	 * Flag for <snd> element.
	 */
	private boolean sndSeen = false;
	
	/**
	 * Flag for <extLst> element.
	 */
	private boolean extLstSeen = false;
	
	/**
	 * Constructs a new hyperlink handler.
	 * @param context the shared parsing context.
	 */
	public HyperlinkContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the hyperlink element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		value = new HyperlinkInfo();
		// Attributes.getValue(String) looks up the qualified name, so the id is found only when
		// the prefix is literally r.
		if (attributes.getValue("r:id") != null)
			((HyperlinkInfo)value).relationId = TextHolder.of(attributes.getValue("r:id"));
		if (attributes.getValue("invalidUrl") != null)
			((HyperlinkInfo)value).invalidUrl = attributes.getValue("invalidUrl");
		if (attributes.getValue("action") != null)
			((HyperlinkInfo)value).action = attributes.getValue("action");
		if (attributes.getValue("tgtFrame") != null)
			((HyperlinkInfo)value).targetFrame = attributes.getValue("tgtFrame");
		if (attributes.getValue("tooltip") != null)
			((HyperlinkInfo)value).tooltip = attributes.getValue("tooltip");
		// Boolean attributes go through isTrue and are assigned only when present; otherwise the
		// fields keep their defaults.
		if (attributes.getValue("history") != null)
			((HyperlinkInfo)value).history = isTrue(attributes.getValue("history"));
		if (attributes.getValue("highlightClick") != null)
			((HyperlinkInfo)value).highlightClick = isTrue(attributes.getValue("highlightClick"));
		if (attributes.getValue("endSnd") != null)
			((HyperlinkInfo)value).endSound = isTrue(attributes.getValue("endSnd"));
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		if (name.compareTo("snd") == 0)
			((HyperlinkInfo)value).sound = (FlaggedRef)child.getValue();
		if (name.compareTo("extLst") == 0)
			((HyperlinkInfo)value).extensions = (ReferenceRecord)child.getValue();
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
		
		// snd and extLst are each accepted once. The two checks cannot both match, and a repeat or
		// any other name returns null.
		if (name.compareTo("snd") == 0 && sndSeen == false)
		{
			// Its value must be a FlaggedRef for the cast in childEnded.
			child = new SoundContext(getContext());
			child.attachChild(this);
			sndSeen = true;
		}
		
		if (name.compareTo("extLst") == 0 && extLstSeen == false)
		{
			child = new ExtensionListContext(getContext());
			child.attachChild(this);
			extLstSeen = true;
		}
		
		return child;
	}
}

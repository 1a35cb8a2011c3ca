package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.DualAccessor;
import tfm.model.PairRecord;
import tfm.model.PairRef;
import app.drawing.schema.Angle;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Implementation for <xfrm>.
 */
public class TransformContext extends ElementFrame
{
	/**
	 * Flag for <off> element.
	 */
	private boolean offSeen = false;

	/**
	 * Flag for <ext> element.
	 */
	private boolean extSeen = false;
	
	/**
	 * Flag for <chOff> element.
	 */
	private boolean chOffSeen = false;
	
	/**
	 * Flag for <chExt> element.
	 */
	private boolean chExtSeen = false;
	
	/**
	 * Constructs a new <xfrm> element handler.
	 * @param context the shared parsing context.
	 */
	public TransformContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the <xfrm> element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		// Each attribute is stored only when present. rot goes through Angle.parse, and flipH and
		// flipV become Boolean via isTrue, so a null field means the attribute was absent.
		value = new DualAccessor();
		if (attributes.getValue("rot") != null)
			((DualAccessor)value).setAccess(Angle.parse(attributes.getValue("rot")));
		if (attributes.getValue("flipH") != null)
			((DualAccessor)value).setReadable(Boolean.valueOf(isTrue(attributes.getValue("flipH"))));
		if (attributes.getValue("flipV") != null)
			((DualAccessor)value).setWritable(Boolean.valueOf(isTrue(attributes.getValue("flipV"))));
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		// off and chOff share OffsetContext, and ext and chExt share ExtentContext. Only the
		// element name decides which setter gets the value.
		if (name.compareTo("off") == 0)
			((DualAccessor)value).setReadSource((PairRecord)child.getValue());
		if (name.compareTo("ext") == 0)
			((DualAccessor)value).setReadTarget((PairRef)child.getValue());
		
		if (name.compareTo("chOff") == 0)
			((DualAccessor)value).setWriteSource((PairRecord)child.getValue());
		if (name.compareTo("chExt") == 0)
			((DualAccessor)value).setWriteTarget((PairRef)child.getValue());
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
		
		// Each of the four children is accepted once. A repeat or any other name returns null,
		// which rejects the element.
		if (name.compareTo("off") == 0 && offSeen == false)
		{
			child = new OffsetContext(getContext());
			child.attachChild(this);
			offSeen = true;
		}
		else
		{
			if (name.compareTo("ext") == 0 && extSeen == false)
			{
				child = new ExtentContext(getContext());
				child.attachChild(this);
				extSeen = true;
			}
			else
			{
				if (name.compareTo("chOff") == 0 && chOffSeen == false)
				{
					child = new OffsetContext(getContext());
					child.attachChild(this);
					chOffSeen = true;
				}
				else
				{
					if (name.compareTo("chExt") == 0 && chExtSeen == false)
					{
						child = new ExtentContext(getContext());
						child.attachChild(this);
						chExtSeen = true;
					}
				}
			}
		}
		
		return child;
	}
}

package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.InnerShadowFormatContext;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.InnerShadowEffect;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for a shadow element with blurRad, dist and dir attributes and a
 * color child. Also builds an InnerShadowFormatContext for pictures.
 */
public class InnerShadowContext extends ElementFrame
{
	/**
	 * The shadow format built when parsing a picture.
	 */
	private InnerShadowFormatContext shadowContext = null;
	
	/**
	 * Child choice flag.
	 */
	private boolean colorChildSeen = false;
	
	/**
	 * Constructs a new shadow element handler.
	 * @param context the shared parsing context.
	 */
	public InnerShadowContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the shadow element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		value = new InnerShadowEffect();
		if (attributes.getValue("blurRad") != null)
			((InnerShadowEffect)value).setOwner(EmuSize.parse(attributes.getValue("blurRad")));
		if (attributes.getValue("dist") != null)
			((InnerShadowEffect)value).setParent(EmuSize.parse(attributes.getValue("dist")));
		if (attributes.getValue("dir") != null)
			((InnerShadowEffect)value).setQuery(AngleWrap.parse(attributes.getValue("dir")));
		
		// This runs after the attributes are parsed because the picture fields are copied from
		// value. Fields whose attribute is absent keep their defaults.
		if (getContext().getType() == ContextType.PICTURE)
		{
			shadowContext = new InnerShadowFormatContext();
			if (((InnerShadowEffect)value).getOwner() != null)
				shadowContext.blurRadius = ((InnerShadowEffect)value).getOwner().getEmuValue();
			if (((InnerShadowEffect)value).getQuery() != null)
				shadowContext.direction = ((InnerShadowEffect)value).getQuery().getValue().getValue();
			if (((InnerShadowEffect)value).getParent() != null)
				shadowContext.distance = ((InnerShadowEffect)value).getParent().getEmuValue();
		}
	}

	/**
	 * Called when a child element finishes its parsing. For the shadow it
	 * is the _EG_ColorChoice that needs to be processed.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child)
	{
		// In picture mode the color goes only to shadowContext, and the node of value stays unset.
		if (getContext().getType() == ContextType.PICTURE)
		{
			if (name.compareTo("_EG_ColorChoice") == 0)
			{
				ColorChoiceContext colorChoice = ((ColorChoiceContext)(child));
				shadowContext.color = colorChoice.getPictureContext().toColor();
				// Divides by 255.0 as a double, so 255 gives 1.0 and 51 gives 0.2.
				shadowContext.alpha = colorChoice.getPictureContext().getAlpha() / 255.0;
			}
		}
		else
		{
			if (name.compareTo("_EG_ColorChoice") == 0)
				((InnerShadowEffect)value).setNode((ColorValue)child.getValue());
		}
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
		
		// Only one color child is taken. The first name ColorChoiceContext recognises is begun as
		// _EG_ColorChoice with null attributes, and later children return null.
		if (colorChildSeen == false)
		{
			ColorChoiceContext colorContext = new ColorChoiceContext(getContext());
			child = colorContext.findChild(name);
			if (child != null)
			{
				colorContext.attachChild(this);
				colorContext.begin("_EG_ColorChoice", null);
				colorChildSeen = true;
			}
		}
		
		return child;
	}
	
	/**
	 * Returns the shadow format built for the picture.
	 * @return the shadow context.
	 */
	public InnerShadowFormatContext getShadowContext()
	{
		// Null unless the context type was PICTURE when begin ran.
		return shadowContext;
	}
}

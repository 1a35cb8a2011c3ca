/*
 * Parses an element that wraps a single color choice and keeps the chosen color in a ColorWrapper.
 * The first color element is built through a ColorChoiceContext, which reports back when this
 * frame ends. In PICTURE context the frame also merges that context's picture settings into its
 * own ColorFormatContext.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import tfm.model.ColorValue;
import tfm.model.ColorWrapper;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ColorFrame extends ElementFrame 
{
	private ColorFormatContext colorContext = null;
	private boolean childCreated = false;
	
	public ColorFrame(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes) 
	{
		super.begin(name, attributes);
		value = new ColorWrapper();
		if(getContext().getType() == ContextType.PICTURE)
		{
			// Only PICTURE context gets a ColorFormatContext; in any other context getColorContext
			// returns null.
			colorContext = new ColorFormatContext();
		}
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(getContext().getType() == ContextType.PICTURE)
		{
			if(child.compareTo("_EG_ColorChoice") == 0)
			{
				// In PICTURE context w is the ColorChoiceContext itself rather than only its
				// value, so its picture settings can be merged here.
				ColorChoiceContext cc = (ColorChoiceContext)w;
				colorContext.mergeFrom(cc.getPictureContext());
				((ColorWrapper)value).setValue((ColorValue)cc.getValue());
			}
		}
		else
		{
			if(child.compareTo("_EG_ColorChoice") == 0)
			{
				((ColorWrapper)value).setValue((ColorValue)w.getValue());
			}
		}
	}

	@Override
	public ElementFrame createChild(String name)
	{
		ElementFrame result = null;
		
		if(!childCreated)
		{
			// ColorChoiceContext decides whether name is a color element and reports back under the
			// name _EG_ColorChoice.
			ColorChoiceContext contents = new ColorChoiceContext(getContext());
			result = contents.findChild(name);
			if(result != null)
			{
				contents.attachChild((ElementFrame)this);
				contents.begin("_EG_ColorChoice", null);
				
				childCreated = true;
			}
		}
		
		return result;	
	}
	
	public ColorFormatContext getColorContext()
	{
		return colorContext;
	}
}

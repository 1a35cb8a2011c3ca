/*
 * Drives the frame tree from namespace parse events. start creates a frame for each element and
 * pushes it. When the stack is empty, only six element names get a top-level frame, each attached
 * to a RootFrame that stores the final theme or picture. Deeper elements ask the frame on top
 * through findChild. Any element without a frame gets an IgnoredFrame, so each end pops exactly
 * one frame after letting it finish and report.
 */
package xml.core;

import com.tf.common.openxml.NSHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

import tfm.model.ShapeProperties;
import drawing.xml.context.ExtensionListContext;
import drawing.xml.context.GraphicContext;
import drawing.xml.context.HyperlinkContext;
import drawing.xml.context.GraphicFrameLocksContext;
import drawing.xml.context.ThemeContext;

public class ThemeHandler implements NSHandler 
{
	protected Stack frames = new Stack();
	ShapeProperties theme = null;
	private ElementFrame rootFrame = null;
	tfm.picture.PictureFormatContext picture = null;
	
	private ElementFrame graphicParent = null;
	private ParseContext context;


	public ThemeHandler(ParseContext context, ElementFrame graphicParent)
	{
		this.context = context;
		this.graphicParent = graphicParent;
		this.rootFrame = new RootFrame(this);
	}

	
	@Override
	public void charactersForNsHandler(char[] ac, int i, int j) 
	{
		// Text that arrives outside any element is dropped.
		if(!frames.empty())
		{
			((ElementFrame)frames.lastElement()).appendText(ac, i, j);
		}
	}


	@Override
	public void end(String uri, String name) 
	{
		((ElementFrame)frames.lastElement()).end(name);
		// end relies on a matching start; with an empty stack, lastElement throws.
		frames.pop();
	}


	@Override
	public void start(String uri, String name, Attributes attributes) 
	{
		ElementFrame contents = null;
		
		if(frames.size() == 0)
		{
			if(name.compareTo("theme") == 0)
			{
			  contents = new ThemeContext(context);
			  contents.attachChild(rootFrame);
			}
			else if(name.compareTo("graphic") == 0)
			{
				contents = new GraphicContext(context, graphicParent);
				contents.attachChild(rootFrame);
			}
			else if(name.compareTo("extLst") == 0)
			{
				contents = new ExtensionListContext(context);
				contents.attachChild(rootFrame);
			}
			else if(name.compareTo("graphicFrameLocks") == 0)
			{
				contents = new GraphicFrameLocksContext(context);
				contents.attachChild(rootFrame);
			}		
			else if(name.compareTo("hlinkClick") == 0)
			{
				contents = new HyperlinkContext(context);
				contents.attachChild(rootFrame);
			}
			else if(name.compareTo("hlinkHover") == 0)
			{
				contents = new HyperlinkContext(context);
				contents.attachChild(rootFrame);
			}
		}
		else
		{
			contents = ((ElementFrame)frames.lastElement()).findChild(name);
		}
		
		// Pushing an IgnoredFrame keeps stack depth equal to element depth, so end always pops the
		// frame of the closing element.
		if(contents == null)
		{
			contents = new IgnoredFrame(this, context);
			contents.attachChild(rootFrame);
		}
		
		contents.begin(name, attributes);
		frames.push(contents);
	}

}

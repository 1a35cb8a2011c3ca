/*
 * Parses a line element into a LineProperties value, and, when the shared parse context is a
 * picture, also into a LineFormatContext with the width in points and the cap and compound styles
 * as integer codes. begin must run first, because it creates both the value and the picture format
 * that childEnded later writes into. createChild accepts each of the fill, dash and join groups
 * once, by asking a throwaway group handler whether it knows the child name, and then accepts
 * headEnd, tailEnd and extLst once each. childEnded sends each finished child either into the
 * picture format or into the LineProperties setters.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import org.xml.sax.Attributes;

import tfm.model.EffectHolder;
import tfm.model.LineChoiceHolder;
import tfm.model.LineProperties;
import tfm.model.LineJoinChoice;
import tfm.model.TripleText;
import tfm.model.ReferenceRecord;
import app.drawing.schema.SizeHolder;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Implementation for <ln>.
 */
public class LineContext extends ElementFrame
{
	/**
	 * The line format built when parsing a picture.
	 */
	private LineFormatContext lineContext = null;
	
	/**
	 * Child choice flag.
	 */
	private boolean fillSeen = false;
	
	/**
	 * Child choice flag.
	 */
	private boolean dashSeen = false;
	
	/**
	 * Child choice flag.
	 */
	private boolean joinSeen = false;
	
	/**
	 * Flag for <headEnd> element.
	 */
	private boolean headEndSeen = false;
	
	/**
	 * Flag for <tailEnd> element.
	 */
	private boolean tailEndSeen = false;
	
	/**
	 * Flag for <extLst> element.
	 */
	private boolean extLstSeen = false;
	
	/**
	 * Constructs a new <ln> element parser. 
	 * @param context the shared parsing context.
	 */
	public LineContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the <ln> element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		// A fresh value is made on each begin, so nothing carries over from an earlier element. An
		// attribute that is absent leaves its field unset.
		value = new LineProperties();
		// w, cap, cmpd and algn are stored through setTransform, setName, setAltText and
		// setHyperlink. The picture block below reads them back only through the matching getters,
		// so each pair must stay together.
		if (attributes.getValue("w") != null)
			((LineProperties)value).setTransform(SizeHolder.parse(attributes.getValue("w")));
		if (attributes.getValue("cap") != null)
			((LineProperties)value).setName(attributes.getValue("cap"));
		if (attributes.getValue("cmpd") != null)
			((LineProperties)value).setAltText(attributes.getValue("cmpd"));
		if (attributes.getValue("algn") != null)
			((LineProperties)value).setHyperlink(attributes.getValue("algn"));
		
		// lineContext is created only for picture contexts. Otherwise it stays null, and
		// getLineContext returns null.
		if (getContext().getType() == ContextType.PICTURE)
		{
			lineContext = new LineFormatContext();
			// The amount is cut to an int before it is divided, so w="25400" gives 25400 / 12700.0
			// = 2.0 points.
			if (((LineProperties)value).getTransform() != null)
			{
				SizeHolder size = ((LineProperties)value).getTransform();
				// 12700 units per point
				getLineContext().width = size.getValue().getAmount().intValue() / 12700.0;
			}
			// The codes are flat 2, rnd 0 and sq 1. A cap that is missing or not recognised leaves
			// capType as LineFormatContext set it.
			String capValue = ((LineProperties)value).getName();
			if ("flat".equals(capValue))
				getLineContext().capType = 2;
			else if ("rnd".equals(capValue))
				getLineContext().capType = 0;
			else if ("sq".equals(capValue))
				getLineContext().capType = 1;
			// The codes are sng 0, dbl 1, thickThin 2, thinThick 3 and tri 4. Any other value, or
			// none, leaves compoundType untouched.
			String cmpdValue = ((LineProperties)value).getAltText();
			if ("sng".equals(cmpdValue))
				getLineContext().compoundType = 0;
			else if ("dbl".equals(cmpdValue))
				getLineContext().compoundType = 1;
			else if ("thickThin".equals(cmpdValue))
				getLineContext().compoundType = 2;
			else if ("thinThick".equals(cmpdValue))
				getLineContext().compoundType = 3;
			else if ("tri".equals(cmpdValue))
				getLineContext().compoundType = 4;
		}
	}
	
	/**
	 * Called when a child element finishes its parsing.
	 * @param name the name of the element.
	 * @param child the element handler of the child.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) 
	{
		// The picture branch relies on lineContext from begin, which holds for the same context
		// type. An extLst child is ignored here.
		if (getContext().getType() == ContextType.PICTURE)
		{
			if (name.compareTo("_EG_LineFillProperties") == 0)
			{
				// The child is the group handler that createChild began under the group name, not
				// the inner element frame. Its own LineFormatContext is merged into this one.
				LineFillContext lineFillContext = (LineFillContext)child;
				lineContext.mergeFrom(lineFillContext.getLineFormatContext());
			}
			else if (name.compareTo("_EG_LineDashProperties") == 0)
			{
				LineDashPropertiesContext lineDashContext = (LineDashPropertiesContext)child;
				lineContext.mergeFrom(lineDashContext.getLineFormatContext());
			}
			else if (name.compareTo("_EG_LineJoinProperties") == 0)
			{
				LineJoinContext lineJoinContext = (LineJoinContext)child;
				lineContext.mergeFrom(lineJoinContext.getLineFormatContext());
			}
			else if (name.compareTo("headEnd") == 0)
			{
				// Each arrow code comes back null when its attribute was absent or not recognised,
				// and that null is stored as it is.
				LineEndContext headEnd = (LineEndContext)child;
				lineContext.headType = headEnd.getArrowType();
				lineContext.headWidth = headEnd.getArrowWidth();
				lineContext.headLength = headEnd.getArrowLength();
			}
			else if (name.compareTo("tailEnd") == 0)
			{
				LineEndContext tailEnd = (LineEndContext)child;
				lineContext.tailType = tailEnd.getArrowType();
				lineContext.tailWidth = tailEnd.getArrowWidth();
				lineContext.tailLength = tailEnd.getArrowLength();
			}
		}
		else
		{
			// Outside pictures, each child value is stored through its setter, and extLst goes to
			// setGeometry.
			if (name.compareTo("_EG_LineFillProperties") == 0)
				((LineProperties)value).setFillStyle((LineChoiceHolder)child.getValue());
			else if (name.compareTo("_EG_LineDashProperties") == 0)
				((LineProperties)value).setLineStyle((EffectHolder)child.getValue());
			else if (name.compareTo("_EG_LineJoinProperties") == 0)
				((LineProperties)value).setTextStyle((LineJoinChoice)child.getValue());
			else if (name.compareTo("headEnd") == 0)
				((LineProperties)value).setStartAnchor((TripleText)child.getValue());
			else if (name.compareTo("tailEnd") == 0)
				((LineProperties)value).setEndAnchor((TripleText)child.getValue());
			else if (name.compareTo("extLst") == 0)
				((LineProperties)value).setGeometry((ReferenceRecord)child.getValue());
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
		
		// The local lineContext shadows the field. The group handler is attached and begun under
		// "_EG_LineFillProperties" only when findChild matches, so childEnded later receives that
		// group name. Fill is probed before dash and join, so fill wins any name that more than
		// one group accepts.
		if (fillSeen == false)
		{
			LineFillContext lineContext = new LineFillContext(getContext());
			child = lineContext.findChild(name);
			if (child != null)
			{
				lineContext.attachChild(this);
				// begin gets null attributes here, so a group handler's begin must not read them.
				lineContext.begin("_EG_LineFillProperties", null);
				fillSeen = true;
				return child;
			}
		}
		
		if (dashSeen == false)
		{
			LineDashPropertiesContext lineContext = new LineDashPropertiesContext(getContext());
			child = lineContext.findChild(name);
			if (child != null)
			{
				lineContext.attachChild(this);
				lineContext.begin("_EG_LineDashProperties", null);
				dashSeen = true;
				return child;
			}
		}
		
		if (joinSeen == false)
		{
			LineJoinContext lineContext = new LineJoinContext(getContext());
			child = lineContext.findChild(name);
			if (child != null)
			{
				lineContext.attachChild(this);
				lineContext.begin("_EG_LineJoinProperties", null);
				joinSeen = true;
				return child;
			}
		}
		
		// Once a group has been taken, a later name from that group falls through to these checks,
		// matches none of them, and gets null.
		if (name.compareTo("headEnd") == 0 && headEndSeen == false)
		{
			child = new LineEndContext(getContext());
			child.attachChild(this);
			headEndSeen = true;
		}
		else
		{
			if (name.compareTo("tailEnd") == 0 && tailEndSeen == false)
			{
				child = new LineEndContext(getContext());
				child.attachChild(this);
				tailEndSeen = true;
			}
			else
			{
				if (name.compareTo("extLst") == 0 && extLstSeen == false)
				{
					child = new ExtensionListContext(getContext());
					child.attachChild(this);
					extLstSeen = true;
				}
			}
		}
		
		// The result is null for unknown names and for repeats of headEnd, tailEnd or extLst.
		return child;
	}
	
	/**
	 * Returns the line context.
	 * @return the line context.
	 */
	public LineFormatContext getLineContext()
	{
		// This stays null unless begin ran in a picture context.
		return lineContext;
	}
}

/*
 * Turns a text body element into a Container. begin creates the Container, and createChild builds
 * a handler for each recognised child name and links it back with attachChild. childEnded then
 * stores that child's value in the Container field chosen by the ended name.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.Container;
import tfm.model.ParagraphList;
import tfm.model.TextBodyProperties;
import tfm.model.TableCells;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Builds a Container. bodyPr and lstStyle are accepted once each, while any number of p children
 * are appended in the order they end.
 */
public class TextBodyHandler extends ElementFrame{
	/**
	 * Set once the first handler is handed out and never reset, so one instance parses a single
	 * body.
	 */
	private boolean hasBodyPr = false;
	private boolean hasLstStyle = false;

	public TextBodyHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		// childEnded casts value to Container with no null check, so begin must run before any
		// child ends.
		value = new Container();
	}
	
	@Override
	public void childEnded(String type, ElementFrame child)
	{
		// bodyPr lands in slide and lstStyle in cells, and each cast relies on the handler type
		// createChild built for that name.
		if (type.compareTo("bodyPr") == 0)
			((Container) value).slide = 
				(TextBodyProperties) child.getValue();
		if (type.compareTo("lstStyle") == 0)
			((Container) value).cells = 
				(TableCells) child.getValue();
		if (type.compareTo("p") == 0)
			((Container) value).addItem((ParagraphList) 
				child.getValue());
	}
	
	@Override
	public ElementFrame createChild(String type)
	{
		ElementFrame obj;
		if (type.compareTo("bodyPr") == 0 && !hasBodyPr)
		{
			BodyPropsHandler member = new BodyPropsHandler(getContext());
			obj = member;
			member.attachChild(this);
			hasBodyPr = true;
		}
		else if (type.compareTo("lstStyle") == 0 && !hasLstStyle)
		{
			TextListStyle member = new TextListStyle(getContext());
			obj = member;
			member.attachChild(this);
			hasLstStyle = true;
		}
		else if (type.compareTo("p") == 0)
		{
			// There is no flag here because paragraphs repeat.
			Paragraph member= new Paragraph(getContext());
			obj = member;
			member.attachChild(this);
		}
		else
			obj = null;

		return obj;
	}

}

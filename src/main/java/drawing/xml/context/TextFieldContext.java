/*
 * Reads a text field element into a new ShapeGroup: its id and type attributes go into name and
 * altText, and its rPr, pPr and t children fill shape, content and id. createChild hands each
 * child name to its own handler once, and childEnded stores that handler's value under the
 * matching field.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ShapeGroup;
import tfm.model.ShapeSpec;
import tfm.model.TextRun;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.StringElementHandler;

public class TextFieldContext extends ElementFrame{
	
	/**
	 * Each flag turns true when that child's handler is created, so a second rPr, pPr or t gets
	 * null and the first value stands.
	 */
	private boolean hasRPr = false;
	private boolean hasPPr = false;
	private boolean hasText = false;
	
	public TextFieldContext(ParseContext context)
	{
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		value = new ShapeGroup();
		if (attributes.getValue("id") != null)
			((ShapeGroup)value).name =
			attributes.getValue("id");
		if (attributes.getValue("type") != null)
			((ShapeGroup)value).altText =
			attributes.getValue("type");
	}

	@Override
	public void childEnded(String type, ElementFrame child)
	{
		if (type.compareTo("rPr") == 0)
			((ShapeGroup)value).shape = (ShapeSpec)child.getValue();
		if (type.compareTo("pPr") == 0)
			((ShapeGroup)value).content = (TextRun)child.getValue();
		// The t handler's value is cast to String and stored in id, a different field from the id
		// attribute, which goes into name.
		if (type.compareTo("t") == 0)
			((ShapeGroup)value).id = (String)child.getValue();
	}

	@Override
	public ElementFrame createChild(String type)
	{
		ElementFrame obj;
		// rPr is parsed by RunPropsHandler and pPr by ParagraphPropertiesContext. The results land in
		// shape and content.
		if (type.compareTo("rPr") == 0 && !hasRPr)
		{
			RunPropsHandler member = new RunPropsHandler(getContext());
			obj = member;
			member.attachChild(this);
			hasRPr = true;
		}
		else if (type.compareTo("pPr") == 0 && !hasPPr)
		{
			ParagraphPropertiesContext member = new ParagraphPropertiesContext(getContext());
			obj = member;
			member.attachChild(this);
			hasPPr = true;
		}
		else if (type.compareTo("t") == 0 && !hasText)
		{
			StringElementHandler member = new StringElementHandler(getContext());
			obj = member;
			member.attachChild(this);
			hasText = true;
		}
		else
			obj = null;

		return obj;
	}
}

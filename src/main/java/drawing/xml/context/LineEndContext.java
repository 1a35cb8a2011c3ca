package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.TripleText;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Implementation of a parser for <headEnd> and <tailEnd>.
 */
public class LineEndContext extends ElementFrame
{
	/**
	 * Constructs a new line end element parser.
	 * @param context the shared parsing context.
	 */
	public LineEndContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the line end element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		// Values are kept as strings here and are only mapped to codes by the getters.
		value = new TripleText();
		if (attributes.getValue("type") != null)
			((TripleText)value).setFirst(attributes.getValue("type"));
		if (attributes.getValue("w") != null)
			((TripleText)value).setSecond(attributes.getValue("w"));
		if (attributes.getValue("len") != null)
			((TripleText)value).setThird(attributes.getValue("len"));
	}
	
	/**
	 * Returns the arrow type.
	 * @return the arrow type.
	 */
	public Integer getArrowType()
	{
		// Maps the type attribute to a code; for example, triangle gives 1 and arrow gives 5. A
		// missing or unrecognised type gives null.
		String type = ((TripleText)value).getFirst();
		Integer res = null;
		
		if ("arrow".equals(type))
			res = Integer.valueOf(5);
		else if ("diamond".equals(type))
			res = Integer.valueOf(3);
		else if ("none".equals(type))
			res = Integer.valueOf(0);
		else if ("oval".equals(type))
			res = Integer.valueOf(4);
		else if ("stealth".equals(type))
			res = Integer.valueOf(2);
		else if ("triangle".equals(type))
			res = Integer.valueOf(1);
		
		return res;
	}
	
	/**
	 * Returns the arrow width.
	 * @return the arrow width.
	 */
	public Integer getArrowWidth()
	{
		// lg, med and sm give 2, 1 and 0. Anything else, including a missing w, gives null.
		String width = ((TripleText)value).getSecond();
		Integer res = null;
		
		if ("lg".equals(width))
			res = Integer.valueOf(2);
		else if ("med".equals(width))
			res = Integer.valueOf(1);
		else if ("sm".equals(width))
			res = Integer.valueOf(0);
		
		return res;
	}
	
	/**
	 * Returns the arrow length.
	 * @return the arrow length.
	 */
	public Integer getArrowLength()
	{
		// Same mapping as width, applied to len.
		String length = ((TripleText)value).getThird();
		Integer res = null;
		
		if ("lg".equals(length))
			res = Integer.valueOf(2);
		else if ("med".equals(length))
			res = Integer.valueOf(1);
		else if ("sm".equals(length))
			res = Integer.valueOf(0);
		
		return res;
	}
}

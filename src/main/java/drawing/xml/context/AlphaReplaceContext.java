/*
 * Parses the a attribute with PercentPair into the style field of a StyleRef that begin creates
 * for each element.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.StyleRef;
import app.drawing.schema.PercentPair;

public class AlphaReplaceContext extends ElementFrame {
	public AlphaReplaceContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new StyleRef ();
		// When a is missing, the StyleRef is still the frame's value, with style unset.
		if (atts.getValue ("a")!=null) 
		    ((StyleRef)value).style = PercentPair.parse (atts.getValue ("a"));
		}
	}

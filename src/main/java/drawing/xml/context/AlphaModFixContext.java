/*
 * Parses the amt attribute with PercentWrap into the shape field of a ShapeRef that begin creates
 * for each element.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ShapeRef;
import app.drawing.schema.PercentWrap;

public class AlphaModFixContext extends ElementFrame {
	public AlphaModFixContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ShapeRef ();
		// When amt is absent, the string "100000" is parsed instead, so shape is always set.
		if (atts.getValue ("amt")!=null) 
		    ((ShapeRef)value).shape = PercentWrap.parse (atts.getValue ("amt"));
		else
		    ((ShapeRef)value).shape = PercentWrap.parse ("100000");
		}
	}

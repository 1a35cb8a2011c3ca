/*
 * Reads the w, h and prst attributes into a TextRange: w and h are parsed as EmuSize into start
 * and end, and prst goes to text.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.TextRange;
import app.drawing.schema.EmuSize;

public class BevelContext extends ElementFrame {
	public BevelContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new TextRange ();
		// Each attribute is optional and set on its own. An absent one leaves its field as the new
		// TextRange has it.
		if (atts.getValue ("w")!=null) 
		    ((TextRange)value).start = EmuSize.parse (atts.getValue ("w"));
		if (atts.getValue ("h")!=null) 
		    ((TextRange)value).end = EmuSize.parse (atts.getValue ("h"));
		// prst is stored as the raw string, without parsing.
		if (atts.getValue ("prst")!=null) 
		    ((TextRange)value).text = atts.getValue ("prst");
		}
	}

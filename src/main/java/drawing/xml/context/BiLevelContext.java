/*
 * Turns an element's optional thresh attribute into a PathRef: begin makes the record the frame
 * value and, when thresh is present, stores its PercentPair parse in path.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.PathRef;
import app.drawing.schema.PercentPair;

public class BiLevelContext extends ElementFrame {
	public BiLevelContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new PathRef ();
		// thresh is parsed only when present. Otherwise path keeps PathRef's default.
		if (atts.getValue ("thresh")!=null) 
		    ((PathRef)value).path = PercentPair.parse (atts.getValue ("thresh"));
		}
	}

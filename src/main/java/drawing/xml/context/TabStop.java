/*
 * Turns one tab element into a RunEntry: pos is parsed with SizeValue into run, and algn is kept
 * as a raw string in text. Absent attributes leave those fields as RunEntry constructs them.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.RunEntry;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.SizeValue;

public class TabStop extends ElementFrame {

	public TabStop(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new RunEntry();

		// pos
		if (attr.getValue("pos") != null)
			((RunEntry) this.value).run = SizeValue.parse(attr.getValue("pos"));

		// algn
		if (attr.getValue("algn") != null)
			((RunEntry) this.value).text = attr.getValue("algn");

	}

}

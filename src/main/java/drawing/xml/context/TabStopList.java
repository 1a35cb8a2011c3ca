/*
 * Collects tab children into a RunList. Unlike its sibling frames it keeps no parsed flag, so
 * every tab gets its own TabStop frame, and its RunEntry is handed to addEntry when it ends. Any
 * other name gets null.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.RunEntry;
import tfm.model.RunList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class TabStopList extends ElementFrame {

	public TabStopList(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new RunList();

	}

	// SAX override
	@Override
	public void childEnded(String name, ElementFrame ctx) {

		if (name.compareTo("tab") == 0)
			((RunList) this.value).addEntry((RunEntry) ctx.getValue());

	}

	// SAX override
	@Override
	public ElementFrame createChild(String name) {

		ElementFrame c = null;

		if (name.compareTo("tab") == 0) {

			c = new TabStop(this.getContext());
			c.attachChild(this);

		}

		return c;

	}

}

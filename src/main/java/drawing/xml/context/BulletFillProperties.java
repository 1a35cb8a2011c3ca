/*
 * Builds a HyperlinkHolder for its element and sets its target from one fill child. Which child
 * counts is decided by a fresh FillPropertiesParser: if its findChild accepts the name, that
 * parser is attached under this frame and begun as "_EG_FillProperties". When that name ends,
 * childEnded stores the parser's value, cast to FillChoiceHolder.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.HyperlinkHolder;
import tfm.model.FillChoiceHolder;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class BulletFillProperties extends ElementFrame {

	// Data flags
	private boolean fillParsed = false;

	public BulletFillProperties(ParseContext ctx) {

		super(ctx);
	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new HyperlinkHolder();

	}

	// SAX override
	@Override
	public void childEnded(String name, ElementFrame ctx) {

		if (name.compareTo("_EG_FillProperties") == 0)
			((HyperlinkHolder) this.value).target = (FillChoiceHolder) ctx.getValue();

	}

	// SAX override
	@Override
	public ElementFrame createChild(String name) {

		ElementFrame childContext = null;

		// Only the first element that FillPropertiesParser accepts is handled. After that every
		// name gets null.
		if (!this.fillParsed) {

			FillPropertiesParser fillPropertiesContext = new FillPropertiesParser(this.getContext());
			childContext = fillPropertiesContext.findChild(name);

			if (childContext != null) {

				fillPropertiesContext.attachChild(this);
				// childEnded matches this group name, not the child's own element name, so the
				// group must be begun under it.
				fillPropertiesContext.begin("_EG_FillProperties", (Attributes) null);
				this.fillParsed = true;

			}

		}

		return childContext;

	}

}

package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.TextBody3;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Stores the "char" attribute as text on a TextBody3. When the attribute is absent, text is left
 * unset.
 */
public class BulletCharHandler extends ElementFrame {

	public BulletCharHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes) {
		super.begin(name, attributes);
		value = new TextBody3();
		if (attributes.getValue("char") != null)
			((TextBody3)value).text =
			attributes.getValue("char");
	}

}

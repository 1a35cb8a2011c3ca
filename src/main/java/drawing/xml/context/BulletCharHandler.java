package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.BulletChar;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Stores the "char" attribute as text on a BulletChar. When the attribute is absent, text is left
 * unset.
 */
public class BulletCharHandler extends ElementFrame {

	public BulletCharHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes) {
		super.begin(name, attributes);
		value = new BulletChar();
		if (attributes.getValue("char") != null)
			((BulletChar)value).text =
			attributes.getValue("char");
	}

}

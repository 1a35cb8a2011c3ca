/*
 * Builds a BorderSpec from an element's offset attributes, parsing each one that is present with
 * EmuLength.parse.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.BorderSpec;
import app.drawing.schema.EmuLength;

/**
 * Reads the dx, dy and dz attributes.
 */
public class Offset3DContext extends ElementFrame {

	public Offset3DContext(ParseContext ctx) {
		super(ctx);
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		value = new BorderSpec();
		// Each attribute fills a different BorderSpec field: dx goes to top, dy to bottom and dz
		// to left, and absent attributes leave their field untouched.
		if( attrs.getValue("dx") != null )
			((BorderSpec)value).top = EmuLength.parse(attrs.getValue("dx"));
		if( attrs.getValue("dy") != null )
			((BorderSpec)value).bottom = EmuLength.parse(attrs.getValue("dy"));		
		if( attrs.getValue("dz") != null )
			((BorderSpec)value).left = EmuLength.parse(attrs.getValue("dz"));
	}
}

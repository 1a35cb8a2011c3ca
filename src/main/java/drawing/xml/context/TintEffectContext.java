/*
 * Reads a tint effect's attributes into a new ColorMapping: hue is parsed as an angle into
 * colorMap and amt as a percentage into overrideMap; absent attributes leave their fields unset.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorMapping;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.PercentHolder;

public class TintEffectContext extends ElementFrame {

	public TintEffectContext(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new ColorMapping();

		// Value - hue
		if (attr.getValue("hue") != null)
			((ColorMapping) this.value).colorMap = AngleWrap.parse(attr.getValue("hue"));

		// Value - amt
		if (attr.getValue("amt") != null)
			((ColorMapping) this.value).overrideMap = PercentHolder.parse(attr.getValue("amt"));

	}

}

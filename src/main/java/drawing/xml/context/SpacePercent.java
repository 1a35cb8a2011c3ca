/*
 * Parses its element's val attribute with PercentBox into the color of a new SolidFillChoice.
 * TextSpacing stores that value as the solid fill when an spcPct child ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.SolidFillChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.PercentBox;

public class SpacePercent extends ElementFrame {

	public SpacePercent(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new SolidFillChoice();

		//val
		if (attr.getValue("val") != null)
			((SolidFillChoice) this.value).color = PercentBox.parse(attr.getValue("val"));

	}
}

/*
 * Fills a new ConnectorSpec from two optional attributes: fontScale is parsed by PercentSetter
 * into connection, and lnSpcReduction by PercentBox into geometry. A missing attribute leaves its
 * field as ConnectorSpec constructs it, and only begin is overridden.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ConnectorSpec;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.PercentBox;
import app.drawing.schema.PercentSetter;

public class NormAutofit extends ElementFrame {

	public NormAutofit(ParseContext ctx) {

		super(ctx);
	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new ConnectorSpec();

		// fontScale
		if (attr.getValue("fontScale") != null)
			((ConnectorSpec) this.value).connection = PercentSetter.parse(attr.getValue("fontScale"));

		// lnSpcReduction
		if (attr.getValue("lnSpcReduction") != null)
			((ConnectorSpec) this.value).geometry = PercentBox.parse(attr.getValue("lnSpcReduction"));

	}

}

/*
 * Parses its element's val attribute with LevelValue into the gradient of a new
 * GradientFillChoice. TextSpacing passes that value to setGradientFill when an spcPts child ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.GradientFillChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.LevelValue;

public class SpacePoints extends ElementFrame {

	public SpacePoints(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new GradientFillChoice();

		//val
		if (attr.getValue("val") != null) 
			((GradientFillChoice) this.value).gradient = LevelValue.parse(attr.getValue("val"));

	}

}

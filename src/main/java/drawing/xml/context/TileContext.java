/*
 * Reads a tile element's attributes into a new TextProps: tx and ty as EMU lengths, sx and sy as
 * percentages, and flip and algn kept as raw strings. An absent attribute leaves its field unset,
 * and no child frames are created.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.TextProps;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.EmuLength;
import app.drawing.schema.Percentage;

public class TileContext extends ElementFrame {
	
	public TileContext(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		// The TextProps is replaced on each begin, so values never carry over between elements.
		this.value = new TextProps();

		//tx
		if (attr.getValue("tx") != null)
			((TextProps) this.value).startColor = EmuLength.parse(attr.getValue("tx"));

		//ty
		if (attr.getValue("ty") != null)
			((TextProps) this.value).endColor = EmuLength.parse(attr.getValue("ty"));

		//sx
		if (attr.getValue("sx") != null)
			((TextProps) this.value).startOffset = Percentage.parse(attr.getValue("sx"));

		//sy
		if (attr.getValue("sy") != null)
			((TextProps) this.value).endOffset = Percentage.parse(attr.getValue("sy"));

		//flip
		if (attr.getValue("flip") != null)
			((TextProps) this.value).startText = attr.getValue("flip");

		//algn
		if (attr.getValue("algn") != null)
			((TextProps) this.value).endText = attr.getValue("algn");

	}

}

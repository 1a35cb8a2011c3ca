/*
 * Builds a FillChoice for one spacing element. At most one spcPct child is parsed by SpacePercent
 * and passed to setSolidFill, and at most one spcPts child is parsed by SpacePoints and passed to
 * setGradientFill. If both appear, both setters are called, in the order the children end.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillChoice;
import tfm.model.GradientFillChoice;
import tfm.model.SolidFillChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class TextSpacing extends ElementFrame {

	// Data flags
	private boolean spcPctParsed = false;
	private boolean spcPtsParsed = false;

	public TextSpacing(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		this.value = new FillChoice();

	}

	// SAX override
	@Override
	public void childEnded(String name, ElementFrame ctx) {

		if (name.compareTo("spcPct") == 0) 
			((FillChoice) this.value).setSolidFill((SolidFillChoice) ctx.getValue());

		if (name.compareTo("spcPts") == 0) 
			((FillChoice) this.value).setGradientFill((GradientFillChoice) ctx.getValue());

		// Unlike its sibling frames, this one also hands the end on to ElementFrame.childEnded
		// after storing the value.
		super.childEnded(name, ctx);

	}

	// SAX override
	@Override
	public ElementFrame createChild(String name) {

		ElementFrame c = null;

		if (name.compareTo("spcPct") == 0 && !this.spcPctParsed) {

			c = new SpacePercent(this.getContext());
			c.attachChild(this);
			this.spcPctParsed = true;

		} else if (name.compareTo("spcPts") == 0 && !this.spcPtsParsed) {

			c = new SpacePoints(this.getContext());
			c.attachChild(this);
			this.spcPtsParsed = true;

		}

		return c;
	}

}

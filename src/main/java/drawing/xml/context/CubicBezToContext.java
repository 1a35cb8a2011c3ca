/*
 * Collects every pt child of a cubicBezTo element into an ArrayValue in document order, with no
 * limit on how many points are taken.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ArrayValue;
import tfm.model.EndpointPair;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the CubicBezTo element.
 * 
 */
public class CubicBezToContext extends ElementFrame {

	/**
	 * Context for parsing the CubicBezTo element.
	 */
	public CubicBezToContext(ParseContext ctx) {
		super(ctx);
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new ArrayValue();
	}

	public void childEnded(String pName, ElementFrame child) {

		// Each ended point appends one EndpointPair, so three pt children give three items in the
		// order they appear.
		if (pName.compareTo("pt") == 0) {

			((ArrayValue) value).addItem((EndpointPair) child.getValue());
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		if (childName.compareTo("pt") == 0) {

			PointFrame ctx = new PointFrame(getContext());

			child = ctx;

			ctx.attachChild(this);
		}

		return child;
	}
}

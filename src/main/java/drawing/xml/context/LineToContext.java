package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.EndpointPair;
import tfm.model.ObjectRef;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the LineTo element.
 * 
 */
public class LineToContext extends ElementFrame {

	/**
	 * Context for parsing the LineTo element.
	 */
	public LineToContext(ParseContext ctx) {
		super(ctx);
		seenPt = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new ObjectRef();
	}

	public void childEnded(String pName, ElementFrame child) {

		// Only one point is stored; setTarget replaces rather than appends.
		if (pName.compareTo("pt") == 0) {

			((ObjectRef) value).setTarget((EndpointPair) child.getValue());
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// Only the first pt is accepted; a later one returns null.
		if (childName.compareTo("pt") == 0 && !seenPt) {

			PointFrame ctx = new PointFrame(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenPt = true;
		}

		return child;
	}

	private boolean seenPt;
}

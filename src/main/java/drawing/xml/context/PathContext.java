/*
 * Parses a path element into a ValueWrapper holding one drawing command. createChild picks the
 * frame by element name: MoveToContext, LineToContext, ArcToContext, QuadBezToContext,
 * CubicBezToContext, or EffectStyleItemParser for close. childEnded stores the ended child's value
 * with setValue and then passes the event on to NamedElementHandler. One flag covers all six
 * commands, so only the first command child gets a frame.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ArrayValue;
import tfm.model.BooleanValue;
import tfm.model.ListValue;
import tfm.model.ObjectRef;
import tfm.model.ObjectWrapper;
import tfm.model.RangeBounds;
import tfm.model.ValueWrapper;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

/**
 * Context for parsing the path element.
 */
public class PathContext extends NamedElementHandler {

	/**
	 * Context for parsing the path element.
	 */
	public PathContext(ParseContext ctx) {
		super(ctx);

		seenPathCommand = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new ValueWrapper();
	}

	public void childEnded(String pName, ElementFrame child) {

		// For close, a new BooleanValue is stored instead of the child frame's value.
		if (pName.compareTo("close") == 0) {

			((ValueWrapper) value).setValue(new BooleanValue());
		}

		if (pName.compareTo("moveTo") == 0) {

			((ValueWrapper) value).setValue((ObjectWrapper) child.getValue());
		}
		if (pName.compareTo("lnTo") == 0) {

			((ValueWrapper) value).setValue((ObjectRef) child.getValue());
		}

		if (pName.compareTo("arcTo") == 0) {

			((ValueWrapper) value).setValue((RangeBounds) child.getValue());
		}

		if (pName.compareTo("quadBezTo") == 0) {

			((ValueWrapper) value).setValue((ListValue) child.getValue());
		}

		if (pName.compareTo("cubicBezTo") == 0) {

			((ValueWrapper) value).setValue((ArrayValue) child.getValue());
		}

		// This runs after the command is stored, and for every child name, including names not
		// matched above.
		super.childEnded(pName, child);
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// Once any command has been accepted, every later child, command or not, gets null. For
		// example, with moveTo followed by lnTo, moveTo gets a MoveToContext, while lnTo gets null
		// and is not stored.
		if (!seenPathCommand) {

			if (childName.compareTo("close") == 0) {
				EffectStyleItemParser ctx = new EffectStyleItemParser(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			} else if (childName.compareTo("moveTo") == 0) {
				MoveToContext ctx = new MoveToContext(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			} else if (childName.compareTo("lnTo") == 0) {
				LineToContext ctx = new LineToContext(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			} else if (childName.compareTo("arcTo") == 0) {
				ArcToContext ctx = new ArcToContext(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			} else if (childName.compareTo("quadBezTo") == 0) {
				// quadBezTo uses QuadBezToContext, whose value is stored as a ListValue.
				QuadBezToContext ctx = new QuadBezToContext(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			} else if (childName.compareTo("cubicBezTo") == 0) {
				CubicBezToContext ctx = new CubicBezToContext(getContext());
				ctx.attachChild(this);
				child = ctx;
				seenPathCommand = true;
			}
		}

		return child;
	}

	/**
	 * Shared by all six command kinds; the constructor starts it at false.
	 */
	private boolean seenPathCommand;
}

/*
 * Parses the non-visual properties of a connector into a GroupRecord, accepting at most one each
 * of cxnSpLocks, stCxn, endCxn and extLst. createChild builds the frame for a child, links it back
 * with attachChild and sets that child's seen flag. When the child ends, childEnded casts its
 * value and stores it in the matching GroupRecord field. A repeated or unknown child name yields
 * null from createChild.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.GroupRecord;
import tfm.model.IndexedRef;
import tfm.model.ReferenceRecord;
import tfm.model.TypeRef;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the NonVisualConnectorProperties element.
 * 
 */
public class ConnectorNonVisualContext extends ElementFrame {

	/**
	 * Context for parsing the NonVisualConnectorProperties element.
	 */
	public ConnectorNonVisualContext(ParseContext ctx) {
		super(ctx);
		seenCxnSpLocks = false;
		seenStCxn = false;
		seenEndCxn = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		// begin must run before any child ends, because childEnded casts value to GroupRecord when
		// it stores a child's result.
		value = new GroupRecord();
	}

	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("cxnSpLocks") == 0) {

			((GroupRecord) value).type = (TypeRef) child.getValue();
		}

		if (pName.compareTo("stCxn") == 0) {

			((GroupRecord) value).source = (IndexedRef) child.getValue();
		}

		if (pName.compareTo("endCxn") == 0) {

			((GroupRecord) value).target = (IndexedRef) child.getValue();
		}

		// The extLst result is cast to ReferenceRecord, the value type that ExtensionListContext
		// builds in its begin.
		if (pName.compareTo("extLst") == 0) {

			((GroupRecord) value).reference = (ReferenceRecord) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		// This stays null for unknown names and for a second occurrence of an accepted name, so
		// such children get no frame here.
		ElementFrame child = null;

		if (childName.compareTo("cxnSpLocks") == 0 && !seenCxnSpLocks) {

			// cxnSpLocks uses ConnectorLocksContext, whose value is stored as a TypeRef.
			ConnectorLocksContext ctx = new ConnectorLocksContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenCxnSpLocks = true;
		} else if (childName.compareTo("stCxn") == 0 && !seenStCxn) {

			// stCxn and endCxn share ConnectionReferenceContext but keep separate flags, so one of each is
			// accepted.
			ConnectionReferenceContext ctx = new ConnectionReferenceContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenStCxn = true;
		} else if (childName.compareTo("endCxn") == 0 && !seenEndCxn) {

			ConnectionReferenceContext ctx = new ConnectionReferenceContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenEndCxn = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	/**
	 * Set when the first cxnSpLocks frame is created; the constructor starts all four flags at
	 * false.
	 */
	private boolean seenCxnSpLocks;

	private boolean seenStCxn;

	private boolean seenEndCxn;

	private boolean seenExtLst;
}

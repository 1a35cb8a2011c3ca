/*
 * Parses an objectDefaults element into a GeometryRecord. ShapeElementParser parses the spDef,
 * lnDef and txDef children, and each yields a ModuleParts that childEnded stores in adjustments,
 * guides and paths respectively. extLst goes to reference. Each child is accepted at most once,
 * tracked by its own seen flag.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.GeometryRecord;
import tfm.model.ModuleParts;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the objectDefaults element.
 * 
 */
public class ObjectDefaultsContext extends ElementFrame {

	/**
	 * Context for parsing the objectDefaults element.
	 */
	public ObjectDefaultsContext(ParseContext ctx) {
		super(ctx);
		seenSpDef = false;
		seenLnDef = false;
		seenTxDef = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new GeometryRecord();
	}

	public void childEnded(String pName, ElementFrame child) {

		// The three default kinds share one value type, so only the element name decides which
		// field receives a result.
		if (pName.compareTo("spDef") == 0) {

			((GeometryRecord) value).adjustments = (ModuleParts) child.getValue();
		}

		if (pName.compareTo("lnDef") == 0) {

			((GeometryRecord) value).guides = (ModuleParts) child.getValue();
		}

		if (pName.compareTo("txDef") == 0) {

			((GeometryRecord) value).paths = (ModuleParts) child.getValue();
		}

		if (pName.compareTo("extLst") == 0) {

			((GeometryRecord) value).reference = (ReferenceRecord) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// A repeat of any of these four names, or an unknown name, returns null.
		if (childName.compareTo("spDef") == 0 && !seenSpDef) {

			ShapeElementParser ctx = new ShapeElementParser(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenSpDef = true;
		} else if (childName.compareTo("lnDef") == 0 && !seenLnDef) {

			ShapeElementParser ctx = new ShapeElementParser(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenLnDef = true;
		} else if (childName.compareTo("txDef") == 0 && !seenTxDef) {

			ShapeElementParser ctx = new ShapeElementParser(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenTxDef = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	/**
	 * Set when the first spDef frame is made; the other three flags work the same way for their
	 * own element.
	 */
	private boolean seenSpDef;

	private boolean seenLnDef;

	private boolean seenTxDef;

	private boolean seenExtLst;
}

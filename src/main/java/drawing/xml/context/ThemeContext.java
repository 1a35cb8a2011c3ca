/*
 * Parses a theme style sheet element into a ShapeProperties and can wrap the result as a
 * PropertyLookupState. begin records the name attribute. createChild accepts at most one each of
 * themeElements, objectDefaults, extraClrSchemeLst, custClrLst and extLst, and childEnded stores
 * each result in its own field: picture, geometry, fieldSet, namedRefs and reference. createTheme
 * reads whatever the record holds when it is called, so children that have not yet ended are not
 * reflected.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FieldSetList;
import tfm.model.GeometryRecord;
import tfm.model.NamedRefList;
import tfm.model.PictureSpec;
import tfm.model.ReferenceRecord;
import tfm.model.ShapeProperties;
import tfm.theme.PropertyLookupState;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the CT_OfficeStyleSheet element.
 * 
 */
public class ThemeContext extends ElementFrame {

	/**
	 * Context for parsing the CT_OfficeStyleSheet element.
	 */
	public ThemeContext(ParseContext ctx) {
		super(ctx);
		seenThemeElements = false;
		seenObjectDefaults = false;
		seenExtraClrSchemeLst = false;
		seenCustClrLst = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		// Each element gets a new ShapeProperties, and fields for children that never appear stay
		// as its constructor left them.
		value = new ShapeProperties();

		if (attrs.getValue("name") != null) {
			((ShapeProperties) value).name = attrs.getValue("name");
		}
	}

	/**
	 * The name checks are independent ifs, but each child name matches at most one of them.
	 */
	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("themeElements") == 0) {

			((ShapeProperties) value).picture = (PictureSpec) child.getValue();
		}

		if (pName.compareTo("objectDefaults") == 0) {

			((ShapeProperties) value).geometry = (GeometryRecord) child.getValue();
		}

		if (pName.compareTo("extraClrSchemeLst") == 0) {

			((ShapeProperties) value).fieldSet = (FieldSetList) child.getValue();
		}

		if (pName.compareTo("custClrLst") == 0) {

			((ShapeProperties) value).namedRefs = (NamedRefList) child.getValue();
		}

		if (pName.compareTo("extLst") == 0) {

			((ShapeProperties) value).reference = (ReferenceRecord) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// Each branch sets its seen flag only after building the frame, so the first occurrence is
		// parsed, while repeats and unknown names return null.
		if (childName.compareTo("themeElements") == 0 && !seenThemeElements) {

			// themeElements is parsed by ThemeElementsContext and stored as a PictureSpec.
			ThemeElementsContext ctx = new ThemeElementsContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenThemeElements = true;
		} else if (childName.compareTo("objectDefaults") == 0 && !seenObjectDefaults) {

			ObjectDefaultsContext ctx = new ObjectDefaultsContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenObjectDefaults = true;
		} else if (childName.compareTo("extraClrSchemeLst") == 0 && !seenExtraClrSchemeLst) {

			ExtraColorSchemeFrame ctx = new ExtraColorSchemeFrame(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtraClrSchemeLst = true;
		} else if (childName.compareTo("custClrLst") == 0 && !seenCustClrLst) {

			CustomColorListFrame ctx = new CustomColorListFrame(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenCustClrLst = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	/**
	 * Builds the lookup state from the current value, so it should follow the end of parsing. The
	 * package-qualified name is needed because this class is also called ThemeContext.
	 */
	public PropertyLookupState createTheme() {

		return new tfm.theme.ThemeContext((ShapeProperties) value);
	}

	private boolean seenThemeElements;

	private boolean seenObjectDefaults;

	private boolean seenExtraClrSchemeLst;

	private boolean seenCustClrLst;

	private boolean seenExtLst;
}

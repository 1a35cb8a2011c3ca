/*
 * Turns one run-properties element into a ShapeSpec. begin creates it and copies each attribute
 * present, converting booleans through isTrue and numbers through the schema parse helpers.
 * createChild picks a handler for each child element, and childEnded stores each finished child's
 * value on the ShapeSpec. Thirteen has* flags, set by createChild, let each child kind be accepted
 * once per handler. Four kinds are choice groups whose frames are started under a name beginning
 * with _EG_, and childEnded matches those names; the four font elements share one handler class
 * and differ only by the name childEnded sees.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.GapValue;
import app.drawing.schema.IndexValue;
import app.drawing.schema.OrderValue;
import app.drawing.schema.Percentage;
import tfm.model.BreakHolder;
import tfm.model.ColorTransformHolder;
import tfm.model.ColorWrapper;
import tfm.model.FillChoiceHolder;
import tfm.model.FontSpec;
import tfm.model.HyperlinkInfo;
import tfm.model.ListHolder;
import tfm.model.ReferenceRecord;
import tfm.model.LineProperties;
import tfm.model.ShapeSpec;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Each flag guards one child kind; begin never resets them, so every limit holds for the whole
 * life of the handler object.
 */
public class RunPropsHandler extends ElementFrame{
	private boolean hasLn = false;
	private boolean hasFillProps = false;
	private boolean hasEffectProps = false;
	private boolean hasHighlight = false;
	private boolean hasTextUnderlineLine = false;
	private boolean hasTextUnderlineFill = false;
	private boolean hasLatin = false;
	private boolean hasEa = false;
	private boolean hasCs = false;
	private boolean hasSym = false;
	private boolean hasHlinkClick = false;
	private boolean hasHlinkMouseOver = false;
	private boolean hasExtLst = false;

	public RunPropsHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		// A new ShapeSpec is made on every begin; every attribute is checked for presence before
		// conversion, so an absent one leaves its field untouched.
		value = new ShapeSpec();
		if (attributes.getValue("kumimoji") != null)
			((ShapeSpec)value).rightToLeft = 
			isTrue(attributes.getValue("kumimoji"));
		if (attributes.getValue("lang") != null)
			((ShapeSpec)value).id = 
			attributes.getValue("lang");
		if (attributes.getValue("altLang") != null)
			((ShapeSpec)value).shapeName = 
			attributes.getValue("altLang");
		// sz, kern, spc and baseline go through GapValue, OrderValue, IndexValue and Percentage
		// parse; any exception one of these throws stops begin at that attribute, so the
		// attributes after it are never read.
		if (attributes.getValue("sz") != null)
			((ShapeSpec)value).extents = 
			GapValue.parse(attributes.getValue("sz"));
		if (attributes.getValue("b") != null)
			((ShapeSpec)value).hasTextBox = 
			isTrue(attributes.getValue("b"));
		if (attributes.getValue("i") != null)
			((ShapeSpec)value).isPlaceholder = 
			isTrue(attributes.getValue("i"));
		if (attributes.getValue("u") != null)
			((ShapeSpec)value).placeholderType = 
			attributes.getValue("u");
		if (attributes.getValue("strike") != null)
			((ShapeSpec)value).placeholderIndex = 
			attributes.getValue("strike");
		if (attributes.getValue("kern") != null)
			((ShapeSpec)value).hyperlink = 
			OrderValue.parse(attributes.getValue("kern"));
		if (attributes.getValue("cap") != null)
			((ShapeSpec)value).description = 
			attributes.getValue("cap");
		if (attributes.getValue("spc") != null)
			((ShapeSpec)value).camera = 
			IndexValue.parse(attributes.getValue("spc"));
		if (attributes.getValue("normalizeH") != null)
			((ShapeSpec)value).hidden = 
			isTrue(attributes.getValue("normalizeH"));
		if (attributes.getValue("baseline") != null)
			((ShapeSpec)value).lockSpec = 
			Percentage.parse(attributes.getValue("baseline"));
		if (attributes.getValue("noProof") != null)
			((ShapeSpec)value).locked = 
			isTrue(attributes.getValue("noProof"));
		if (attributes.getValue("dirty") != null)
			((ShapeSpec)value).selectable = 
			isTrue(attributes.getValue("dirty"));
		if (attributes.getValue("err") != null)
			((ShapeSpec)value).printable = 
			isTrue(attributes.getValue("err"));
		if (attributes.getValue("smtClean") != null)
			((ShapeSpec)value).useBackground = 
			isTrue(attributes.getValue("smtClean"));
		// Integer.parseUnsignedInt throws NumberFormatException for text that is not a decimal
		// unsigned int or is outside the unsigned int range. That exception ends begin before bmk
		// is read.
		if (attributes.getValue("smtId") != null)
			((ShapeSpec)value).level = 
			Integer.parseUnsignedInt(attributes.getValue("smtId"));
		// This line is reached only after smtId is handled. parseUnsignedInt returns a signed int,
		// so an smtId above 2147483647 lands in level as a negative number; for example,
		// 4294967295 becomes -1.
		if (attributes.getValue("bmk") != null)
			((ShapeSpec)value).tagName =
			attributes.getValue("bmk");
	}

	@Override
	public void childEnded(String type, ElementFrame child)
	{
		// These names match createChild's handlers one to one; the four _EG_ names are the group
		// names passed to begin there, and each cast assumes the value type that handler builds.
		if (type.compareTo("ln") == 0)
			((ShapeSpec)value).bodyProps = 
				(LineProperties)child.getValue();
		if (type.compareTo("_EG_FillProperties") == 0)
			((ShapeSpec)value).paragraphs = 
				(FillChoiceHolder)child.getValue();
		if (type.compareTo("_EG_EffectProperties") == 0)
			((ShapeSpec)value).shapeProps = 
				(ColorTransformHolder)child.getValue();
		if (type.compareTo("highlight") == 0)
			((ShapeSpec)value).styleRef = (ColorWrapper)child.getValue();
		if (type.compareTo("_EG_TextUnderlineLine") == 0)
			((ShapeSpec)value).textStyle = 
				(ListHolder)child.getValue();
		if (type.compareTo("_EG_TextUnderlineFill") == 0)
			((ShapeSpec)value).lineRef =(BreakHolder)child.getValue();
		// latin, ea, cs and sym all come from TextFontHandler, so each holds a FontSpec, routed to
		// fillRef, effectRef, fontRef or lineStyle purely by element name.
		if (type.compareTo("latin") == 0)
			((ShapeSpec)value).fillRef = (FontSpec)child.getValue();
		if (type.compareTo("ea") == 0)
			((ShapeSpec)value).effectRef = (FontSpec)child.getValue();
		if (type.compareTo("cs") == 0)
			((ShapeSpec)value).fontRef = (FontSpec)child.getValue();
		if (type.compareTo("sym") == 0)
			((ShapeSpec)value).lineStyle = (FontSpec)child.getValue();
		if (type.compareTo("hlinkClick") == 0)
			((ShapeSpec)value).startMarker = (HyperlinkInfo)child.getValue();
		if (type.compareTo("hlinkMouseOver") == 0)
			((ShapeSpec)value).endMarker = (HyperlinkInfo)child.getValue();
		if (type.compareTo("extLst") == 0)
			((ShapeSpec)value).customGeometry =
				(ReferenceRecord)child.getValue();
	}

	@Override
	public ElementFrame createChild(String type)
	{
		ElementFrame obj = null;
		// Tests run in this order: ln, the fill and effect groups, highlight, the two underline
		// groups, then the named elements, so a group consulted earlier can claim a name before a
		// later named check sees it.
		if (type.compareTo("ln") == 0 && !hasLn)
		{
			LineContext member = new LineContext(getContext());
			obj = member;
			member.attachChild(this);
			hasLn = true;
		}
		else
		{
			// a choice group's frame resolves the element; it is then started under the group's name
			if (!hasFillProps)
			{
				// A fresh fill frame is built on each call while hasFillProps is false; when
				// findChild returns null, the frame is dropped unused and obj stays null for the
				// next test.
				FillPropertiesParser member = 
					new FillPropertiesParser(getContext());
				obj = member.findChild(type);
				if (obj != null)
				{
					// The group is attached and started only after it accepts the name, and the
					// inner frame is returned at once so no later check overwrites obj.
					member.attachChild(this);
					member.begin("_EG_FillProperties", null);
					hasFillProps = true;
					return obj;
				}
			}
			// This is reached both when the name is not ln and when the fill group declined or was
			// already used; once one effect element sets the flag, further effect names skip this
			// group and can end as null.
			if (!hasEffectProps)
			{
				EffectListContext effectProperties = new EffectListContext(getContext());
				obj = effectProperties.findChild(type);
				if (obj != null) 
				{
					effectProperties.attachChild(this);
					effectProperties.begin("_EG_EffectProperties", null);
					hasEffectProps = true;
					return obj;
				}
			}
			// A repeated ln also lands in this else branch because hasLn is set; with no group
			// accepting it and no matching name, it falls through to null.
			if (type.compareTo("highlight") == 0 && !hasHighlight)
			{
				ColorFrame highlight = new ColorFrame(getContext());
				obj = highlight;
				highlight.attachChild(this);
				hasHighlight = true;
			}
			else
			{
				// The underline groups are tried only when the name is not an unseen highlight; a
				// second highlight passes through them before reaching the named checks.
				if (!hasTextUnderlineLine)
				{
					UnderlineLineContext underlineLine = 
						new UnderlineLineContext(getContext());
					obj = underlineLine.findChild(type);
					if (obj != null)
					{
						underlineLine.attachChild(this);
						underlineLine.begin("_EG_TextUnderlineLine", null);
						hasTextUnderlineLine = true;
						return obj;
					}
				}
				if (!hasTextUnderlineFill)
				{
					UnderlineFillContext underlineFill = 
						new UnderlineFillContext(getContext());
					obj = underlineFill.findChild(type);
					if (obj != null)
					{
						underlineFill.attachChild(this);
						underlineFill.begin("_EG_TextUnderlineFill", null);
						hasTextUnderlineFill = true;
						return obj;
					}
				}
				// Each font name gets its own TextFontHandler and flag, so latin followed by ea
				// gives two handlers, while a second latin finds hasLatin set and returns null if
				// nothing else matches.
				if (type.compareTo("latin") == 0 && !hasLatin)
				{
					TextFontHandler latinFont = 
						new TextFontHandler(getContext());
					obj = latinFont;
					latinFont.attachChild(this);
					hasLatin = true;
				}
				else if (type.compareTo("ea") == 0 && !hasEa)
				{
					TextFontHandler eastAsianFont = 
						new TextFontHandler(getContext());
					obj = eastAsianFont;
					eastAsianFont.attachChild(this);
					hasEa = true;
				}
				else if (type.compareTo("cs") == 0 && !hasCs)
				{
					TextFontHandler complexScriptFont = 
						new TextFontHandler(getContext());
					obj = complexScriptFont;
					complexScriptFont.attachChild(this);
					hasCs = true;
				}
				else if (type.compareTo("sym") == 0 && !hasSym)
				{
					TextFontHandler symbolFont = 
						new TextFontHandler(getContext());
					obj = symbolFont;
					symbolFont.attachChild(this);
					hasSym = true;
				}
				else if (type.compareTo("hlinkClick") == 0 && 
					!hasHlinkClick)
				{
					// Click and mouse-over links share HyperlinkContext; childEnded tells them
					// apart only by element name.
					HyperlinkContext hlinkClick = 
						new HyperlinkContext(getContext());
					obj = hlinkClick;
					hlinkClick.attachChild(this);
					hasHlinkClick = true;
				}
				else if (type.compareTo("hlinkMouseOver") == 0 && 
					!hasHlinkMouseOver)
				{
					HyperlinkContext hlinkMouseOver = 
						new HyperlinkContext(getContext());
					obj = hlinkMouseOver;
					hlinkMouseOver.attachChild(this);
					hasHlinkMouseOver = true;
				}
				else if (type.compareTo("extLst") == 0 && !hasExtLst)
				{
					ExtensionListContext extLst = 
						new ExtensionListContext(getContext());
					obj = extLst;
					extLst.attachChild(this);
					hasExtLst = true;
				}
				else
					obj = null;
			}
		}
		// Null here means no handler: either the name is unknown, or its kind was already accepted
		// and no group frame took it.
		return obj;
	}

}

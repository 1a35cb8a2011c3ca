package com.tf.write.model;
import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.drawing.DrawingContainer;
import com.tf.write.constant.JustificationValues;
import com.tf.write.constant.TabValues;
import com.tf.write.constant.TablePositionAlignValues;
import com.tf.write.constant.TablePositionValues;
import com.tf.write.constant.TextConstants;
import com.tf.write.constant.XmlConstants;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;
import java.io.IOException;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <P/>   docx 를 파싱하는 Parser 입니다.
 */
public class DocumentXmlParser {

    /**
     * Cleared together with fieldProperties by resetFieldState once a field has been fully
     * created.
     */
    private boolean fieldSeparated = false;
    protected Document2 document;
    protected XmlPullParser parser;
    private HashMap propertyCache = new HashMap();
    private FieldProperties fieldProperties;

    /**
     * compat 태그 정보 수집
     * 
     * @return Compat
     * @throws IOException
     * @throws XmlPullParserException
     */
    private Compat readCompat() throws IOException, XmlPullParserException {
	// Flags are only ever set to true, and only for child elements that are present. Any flag
	// whose element is missing keeps its constructed value.
	Compat compat = new Compat();

	String namespace;
	String name;

	int compatDepth = parser.getDepth();
	// Each recognized child sets one flag and is then skipped to its end tag. An unrecognized
	// child is only logged.
	while (isWithinDepth(compatDepth, WordTag.cE)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();
	    if (WordTag.fn.a(namespace, name)) {
		compat.a(true);
		skipToEndTag();
	    } else if (WordTag.fo.a(namespace, name)) {
		compat.b(true);
		skipToEndTag();
	    } else if (WordTag.fn.a(namespace, name)) {
		compat.a(true);
		skipToEndTag();
	    } else if (WordTag.fp.a(namespace, name)) {
		compat.c(true);
		skipToEndTag();
	    } else if (WordTag.fq.a(namespace, name)) {
		compat.d(true);
		skipToEndTag();
	    } else if (WordTag.fr.a(namespace, name)) {
		compat.e(true);
		skipToEndTag();
	    } else if (WordTag.fs.a(namespace, name)) {
		compat.f(true);
		skipToEndTag();
	    } else if (WordTag.ft.a(namespace, name)) {
		compat.g(true);
		skipToEndTag();
	    } else if (WordTag.fu.a(namespace, name)) {
		compat.h(true);
		skipToEndTag();
	    } else if (WordTag.fv.a(namespace, name)) {
		compat.i(true);
		skipToEndTag();
	    } else if (WordTag.fw.a(namespace, name)) {
		compat.j(true);
		skipToEndTag();
	    } else if (WordTag.fx.a(namespace, name)) {
		compat.k(true);
		skipToEndTag();
	    } else if (WordTag.fy.a(namespace, name)) {
		compat.l(true);
		skipToEndTag();
	    } else if (WordTag.fz.a(namespace, name)) {
		compat.m(true);
		skipToEndTag();
	    } else if (WordTag.fA.a(namespace, name)) {
		compat.n(true);
		skipToEndTag();
	    } else if (WordTag.fB.a(namespace, name)) {
		compat.o(true);
		skipToEndTag();
	    } else if (WordTag.fC.a(namespace, name)) {
		compat.p(true);
		skipToEndTag();
	    } else if (WordTag.fD.a(namespace, name)) {
		compat.q(true);
		skipToEndTag();
	    } else if (WordTag.fE.a(namespace, name)) {
		compat.r(true);
		skipToEndTag();
	    } else if (WordTag.fF.a(namespace, name)) {
		compat.s(true);
		skipToEndTag();
	    } else if (WordTag.fG.a(namespace, name)) {
		compat.t(true);
		skipToEndTag();
	    } else if (WordTag.fH.a(namespace, name)) {
		compat.u(true);
		skipToEndTag();
	    } else if (WordTag.fI.a(namespace, name)) {
		compat.v(true);
		skipToEndTag();
	    } else if (WordTag.fJ.a(namespace, name)) {
		compat.w(true);
		skipToEndTag();
	    } else if (WordTag.fK.a(namespace, name)) {
		compat.x(true);
		skipToEndTag();
	    } else if (WordTag.fL.a(namespace, name)) {
		compat.y(true);
		skipToEndTag();
	    } else if (WordTag.fM.a(namespace, name)) {
		compat.z(true);
		skipToEndTag();
	    } else if (WordTag.fN.a(namespace, name)) {
		compat.A(true);
		skipToEndTag();
	    } else if (WordTag.fO.a(namespace, name)) {
		compat.B(true);
		skipToEndTag();
	    } else if (WordTag.fP.a(namespace, name)) {
		compat.C(true);
		skipToEndTag();
	    } else if (WordTag.fQ.a(namespace, name)) {
		compat.D(true);
		skipToEndTag();
	    } else if (WordTag.fR.a(namespace, name)) {
		compat.E(true);
		skipToEndTag();
	    } else if (WordTag.fS.a(namespace, name)) {
		compat.F(true);
		skipToEndTag();
	    } else if (WordTag.fT.a(namespace, name)) {
		compat.G(true);
		skipToEndTag();
	    } else if (WordTag.fU.a(namespace, name)) {
		compat.H(true);
		skipToEndTag();
	    } else if (WordTag.fV.a(namespace, name)) {
		compat.I(true);
		skipToEndTag();
	    } else if (WordTag.fW.a(namespace, name)) {
		compat.J(true);
		skipToEndTag();
	    } else if (WordTag.fX.a(namespace, name)) {
		compat.K(true);
		skipToEndTag();
	    } else if (WordTag.fY.a(namespace, name)) {
		compat.L(true);
		skipToEndTag();
	    } else if (WordTag.fZ.a(namespace, name)) {
		compat.M(true);
		skipToEndTag();
	    } else if (WordTag.ga.a(namespace, name)) {
		compat.N(true);
		skipToEndTag();
	    } else if (WordTag.gb.a(namespace, name)) {
		compat.O(true);
		skipToEndTag();
	    } else if (WordTag.gc.a(namespace, name)) {
		compat.P(true);
		skipToEndTag();
	    } else if (WordTag.gd.a(namespace, name)) {
		compat.Q(true);
		skipToEndTag();
	    } else if (WordTag.ge.a(namespace, name)) {
		compat.R(true);
		skipToEndTag();
	    } else if (WordTag.gf.a(namespace, name)) {
		compat.S(true);
		skipToEndTag();
	    } else if (WordTag.gg.a(namespace, name)) {
		compat.T(true);
		skipToEndTag();
	    } else if (WordTag.gh.a(namespace, name)) {
		compat.U(true);
		skipToEndTag();
	    } else if (WordTag.gi.a(namespace, name)) {
		compat.V(true);
		skipToEndTag();
	    } else if (WordTag.gj.a(namespace, name)) {
		compat.W(true);
		skipToEndTag();
	    } else if (WordTag.gk.a(namespace, name)) {
		compat.X(true);
		skipToEndTag();
	    } else if (WordTag.gl.a(namespace, name)) {
		compat.Y(true);
		skipToEndTag();
	    } else {
		logSkippedElement(namespace, name);
	    }
	}

	// Consumes the end of the compat element before returning to the caller.
	skipToEndTag();

	return compat;
    }

    /**
     * 중첩된 story를 만들고 그 내용을 수집한다.
     * 
     * @return 만들어진 story의 종류
     * @throws XmlPullParserException
     * @throws IOException
     */
    private int readNestedBlock(ModelElement parent) throws IOException, XmlPullParserException {
	int storyType;

	int containerflowDepth = parser.getDepth();
	// The story is created for tag aJ, and the cast requires getStory to return a FieldContext for
	// that type.
	storyType = document.a(WordTag.aJ);
	FieldContext fieldContext = (FieldContext) document.getStory(storyType);
	// The cX attribute defaults to false when absent.
	fieldContext.a(readBoolean(WordAttribute.cX, false));

	while (isWithinDepth(containerflowDepth, WordTag.aJ)) {
	    // The names are read but not used, so every child is parsed as a paragraph into the story.
	    parser.getNamespace();
	    parser.getName();

	    parseParagraph(fieldContext.a());
	}

	return storyType;
    }

    /**
     * 표 위치 속성을 수집하여 {@link TablePositioningProperties}를 만든다.
     * 
     * @return TablePositioningProperties
     * @throws IOException
     * @throws XmlPullParserException
     */
    private TablePositioningProperties readTablePositioning() throws IOException, XmlPullParserException {
	TablePositioningProperties tblpProp = new TablePositioningProperties();

	// readIntAttribute gives -1 for a missing attribute, so a literal -1 in the file is also left
	// unset.
	int position = readIntAttribute(WordAttribute.cL);
	if (position != -1)
	    tblpProp.a(position);
	position = readIntAttribute(WordAttribute.cM);
	if (position != -1)
	    tblpProp.b(position);
	int leftFromText = readIntAttribute(WordAttribute.cN);
	if (leftFromText != -1)
	    tblpProp.c(leftFromText);
	int rightFromText = readIntAttribute(WordAttribute.cO);
	if (rightFromText != -1)
	    tblpProp.d(rightFromText);
	String anchor = readAttribute(WordAttribute.cP);
	if (anchor != null) {
	    // The anchor string is stored as its index in TablePositionValues.a_2. An unmatched string
	    // leaves the property unset.
	    for (int i = 0; i < TablePositionValues.a_2.length; i++) {
		if (TablePositionValues.a_2[i].equals(anchor)) {
		    tblpProp.e(i);
		    break;
		}
	    }
	}
	anchor = readAttribute(WordAttribute.cQ);
	if (anchor != null) {
	    for (int i = 0; i < TablePositionValues.a_2.length; i++) {
		if (TablePositionValues.a_2[i].equals(anchor)) {
		    tblpProp.f(i);
		    break;
		}
	    }
	}
	int tblpYSpec = readIntAttribute(WordAttribute.cR);
	if (tblpYSpec != -1)
	    tblpProp.h(tblpYSpec);
	String tblpXSpec = readAttribute(WordAttribute.cS);
	if (tblpXSpec != null) {
	    for (int i = 0; i < TablePositionAlignValues.c_.length; i++) {
		if (TablePositionAlignValues.c_[i].equals(tblpXSpec)) {
		    tblpProp.g(i);
		    break;
		}
	    }
	}
	int tblOverlap = readIntAttribute(WordAttribute.cT);
	if (tblOverlap != -1)
	    tblpProp.j(tblOverlap);
	String tblpYSpec2 = readAttribute(WordAttribute.cU);
	if (tblpYSpec2 != null) {
	    for (int i = 0; i < TablePositionAlignValues.d_.length; i++) {
		if (TablePositionAlignValues.d_[i].equals(tblpYSpec2)) {
		    tblpProp.i(i);
		    break;
		}
	    }
	}

	// Only attributes are read here. Any child elements are skipped.
	skipToEndTag();

	return tblpProp;
    }

    /**
     * 마지막 Run 또는 자식을 가진 마지막 요소의 index를 찾는다.
     * 
     * @param element
     * @return 찾은 요소의 index, 없으면 0
     */
    private int resolveParentIndex(ModelElement element) {
	// Returns 0 when nothing qualifies. For a Run, its own b() is returned without looking at
	// children.
	int parent = 0;
	if (element instanceof Run) {
	    parent = element.b();
	} else {
	    while (element != null) {
		if (element.c() > 0) {
		    // Children are scanned from last to first. The first Run, or the first child that has
		    // children of its own, supplies the result. A non-Run child with no children is passed
		    // over.
		    for (int i = element.c() - 1; i >= 0; i--) {
			ModelElement child = element.a(i);
			if (child instanceof Run) {
			    parent = child.b();

			    return parent;
			} else if (child.c() > 0) {
			    parent = child.b();

			    return parent;
			}
		    }
		}

		// When no child qualifies, the search continues with element.h() until that yields null.
		element = element.h();

	    }
	}

	return parent;
    }

    /**
     * 속성 값으로 LineStyle을 만든다.
     * 
     * @return lineStyle
     */
    private LineStyle readAlignmentProperties() {
	LineStyle lineStyle = new LineStyle();

	int width = readIntAttribute(WordAttribute.c);
	// A width of -1 means the attribute was absent, and the width is left as constructed.
	if (width != -1) {
	    lineStyle.setWidth(width);
	}

	String type = readAttribute(WordAttribute.d);
	if (type != null) {
	    // The type string is stored as its index in XmlConstants.g. An unmatched type leaves the
	    // default.
	    for (int i = 0; i < XmlConstants.g.length; i++) {
		if (XmlConstants.g[i].equals(type)) {
		    lineStyle.setType(i);

		    break;
		}
	    }
	}

	return lineStyle;
    }

    /**
     * 필드 상태를 초기화한다.
     */
    private void resetFieldState() {
	// Both values are reset together, so a later field never sees a separator or properties left
	// over from an earlier one.
	fieldProperties = null;
	fieldSeparated = false;
    }

    /**
     * 별도의 Properties 없이 속성을 적용한다.
     * 
     * @param model
     */
    private void applyDefaultProperties(ModelElement model) throws IOException, XmlPullParserException {
	applyProperties(model, (Properties) null);
    }

    /**
     * borders 태그 정보를 수집한다.
     * 
     * @return BorderProperties
     */
    private BorderProperties readBorders() throws IOException, XmlPullParserException {
	String namespace;
	String name;

	int borderDepth = parser.getDepth();
	BorderProperties borderList = new BorderProperties();

	while (isWithinDepth(borderDepth, WordTag.eF)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    // The four border child tags fill slots 0 to 3. Any other child fills no slot.
	    if (WordTag.dr.a(namespace, name)) {
		borderList.a(0, readBorder());
	    } else if (WordTag.ds.a(namespace, name)) {
		borderList.a(1, readBorder());
	    } else if (WordTag.dt.a(namespace, name)) {
		borderList.a(2, readBorder());
	    } else if (WordTag.du.a(namespace, name)) {
		borderList.a(3, readBorder());
	    }

	    // Runs for every child, matched or not, so unrecognized children are passed over as well.
	    skipToEndTag();
	}

	return borderList;
    }

    /**
     * 수식 필드 정보를 읽어 EQ 필드의 start, instruction, end를 만든다.
     * 
     * @param paragraph
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void readEqField(ModelElement paragraph) throws IOException, XmlPullParserException {

	// The start field is created before any child is read, so start, instruction and end stay in
	// that order in the paragraph.
	createField(paragraph, "start", TextConstants.d);

	// EQ ( ARG_1 [ , ARG_2 ]) Instruction 생성
	StringBuffer instruction = new StringBuffer("Eq".toUpperCase());

	String namespace;
	String name;
	String textCache;
	int t = -1;
	int justification = 0;
	int depth = parser.getDepth();

	while (isWithinDepth(depth, WordTag.gu)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    if (WordTag.gv.a(namespace, name)) {
		while (isWithinDepth(depth, WordTag.gv)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.gw.a(namespace, name)) {
			String value = readAttribute(WordAttribute.a);

			// If no entry in JustificationValues.b matches, justification keeps its earlier value,
			// which starts at 0.
			for (int i = 0; i < JustificationValues.b.length; i++) {
			    if (value.equals(JustificationValues.b[i])) {
				justification = i;
				break;
			    }
			}
			// The index is written as-is, so index 2 gives " \* jc2".
			instruction.append(" \\* jc" + justification);
			skipToEndTag();
		    } else if (WordTag.gx.a(namespace, name)) {
			instruction.append(" \\* hps" + readIntAttribute(WordAttribute.a));
			skipToEndTag();
		    } else if (WordTag.gy.a(namespace, name)) {
			t = readIntAttribute(WordAttribute.a) / 2;
			skipToEndTag();
		    } else if (WordTag.gz.a(namespace, name)) {
			readIntAttribute(WordAttribute.a);
			skipToEndTag();
		    } else if (WordTag.gA.a(namespace, name)) {
			readAttribute(WordAttribute.a);
			skipToEndTag();
		    } else {
			skipToEndTag();
		    }
		}

	    } else if (WordTag.gB.a(namespace, name)) {
		instruction.append(" \\o");

		// Justification indexes 1 and 2 add \ad, 3 adds \al and 4 adds \ar. Index 0 or any other
		// index adds nothing.
		if (justification != 0) {
		    if (justification == 1 || justification == 2) {
			instruction.append("\\ad");
		    } else if (justification == 3) {
			instruction.append("\\al");
		    } else if (justification == 4) {
			instruction.append("\\ar");
		    }
		}

		instruction.append("(\\s\\up ");
		instruction.append(t + "(");

		while (isWithinDepth(depth, WordTag.gB)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.F.a(namespace, name)) {
			while (isWithinDepth(depth, WordTag.F)) {
			    namespace = parser.getNamespace();
			    name = parser.getName();

			    if (WordTag.au.a(namespace, name)) {
				// An empty text element has no text token, so it adds nothing. Otherwise nextToken
				// moves onto the text content before it is read.
				if (!parser.isEmptyElementTag()) {
				    nextToken();
				    textCache = parser.getText();

				    instruction.append(textCache);
				    skipToEndTag();
				}
			    } else {
				skipToEndTag();
			    }
			}
		    } else {
			skipToEndTag();
		    }
		}

		instruction.append("),");
		skipToEndTag();
	    } else if (WordTag.gC.a(namespace, name)) {
		while (isWithinDepth(depth, WordTag.gC)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.F.a(namespace, name)) {
			while (isWithinDepth(depth, WordTag.F)) {
			    namespace = parser.getNamespace();
			    name = parser.getName();

			    if (WordTag.au.a(namespace, name)) {
				if (!parser.isEmptyElementTag()) {
				    nextToken();
				    textCache = parser.getText();

				    // In this branch a ")" follows the text of each text element.
				    instruction.append(textCache + ")");
				    skipToEndTag();
				}
			    } else {
				skipToEndTag();
			    }
			}
		    } else {
			skipToEndTag();
		    }
		}
	    }
	}

	createField(paragraph, "instruction", instruction.toString());
	createField(paragraph, "end", TextConstants.d);

	// Clears the field state so the next field starts without the properties of this one.
	resetFieldState();
    }

    /**
     * tabs 태그의 tab 목록을 수집한다.
     * 
     * @return TabList
     * @throws IOException
     * @throws XmlPullParserException
     */
    private TabList readTabStops() throws IOException, XmlPullParserException {
	String namespace;
	String name;

	TabList tabList = new TabList();
	int tabsDepth = parser.getDepth();

	while (isWithinDepth(tabsDepth, WordTag.aE)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    // Tab children are added in document order. Any other child is skipped whole with
	    // skipElement.
	    if (WordTag.aD.a(namespace, name)) {
		tabList.addTab(readTab());
		skipToEndTag();
	    } else {
		skipElement();
	    }
	}

	return tabList;
    }

    private void applyRunProperties(ModelElement model) throws IOException, XmlPullParserException {
	DrawingContainer drawingModel = getDrawingContainer(model.e());
	PropertiesPool pool = model.e().g().q();

	RunProperties prop;

	// An i() of -1 starts from new RunProperties. Otherwise the element's current run properties
	// are cloned as the starting point.
	if (model.i() == -1) {
	    prop = new RunProperties();
	} else {
	    prop = RunPropertyHelper.b(model).clone();
	}

	// A result of -1 leaves the model's properties untouched. Any other id is stored with m(2),
	// and the pool result is assigned through model.c.
	long pid = readShapeChildren(WordTag.aw, null, drawingModel, prop);
	if (pid != -1) {
	    prop.b(pid);
	    prop.m(2);
	    model.c(pool.a(prop));
	}

	skipToEndTag();
    }

    /**
     * tab 태그의 속성으로 {@link Tab}을 만든다.
     * 
     * @return Tab
     */
    private Tab readTab() {
	int i = 0;
	Tab tab = new Tab();

	if (hasAttribute(WordAttribute.a)) {
	    String align = readAttribute(WordAttribute.a);
	    if (align != null) {
		// The align values left, center, right, decimal, bar, list and clear map to 0 through 6.
		// Any other value is logged, and the tab keeps its constructed alignment.
		if (align.equals("left")) {
		    tab.a(0);
		} else if (align.equals("center")) {
		    tab.a(1);
		} else if (align.equals("right")) {
		    tab.a(2);
		} else if (align.equals("decimal")) {
		    tab.a(3);
		} else if (align.equals("bar")) {
		    tab.a(4);
		} else if (align.equals("list")) {
		    tab.a(5);
		} else if (align.equals("clear")) {
		    tab.a(6);
		} else {
		    Log2.a(LogCategory.WRITE,
			    "\uc774\uc0c1\ud55c tab align \uac12\uc774 \ub4e4\uc5b4\uc628\ub2e4");
		}
	    }
	}

	// clear 가 아닌 tab 에만 적용한다.
	if (tab.a() != 6 && hasAttribute(WordAttribute.cV)) {
	    String value = readAttribute(WordAttribute.cV);
	    // An unmatched cV value leaves the tab's setting unchanged.
	    for (; i < TabValues.b.length; i++) {
		if (TabValues.b[i].equals(value)) {
		    tab.c(i);
		    break;
		}
	    }
	}

	// A value of -1 means cW is absent, and the tab position is left as constructed.
	if (readIntAttribute(WordAttribute.cW) != -1) {
	    tab.b(readIntAttribute(WordAttribute.cW));
	}

	return tab;
    }

}

/*
 * Holds one paragraph's properties as a map from KeyValue constants to values, with typed getters
 * and setters over that map, and writes them out as a w:pPr XML element. A property that is absent
 * from the map reads as null and is skipped by every writer, so only explicitly stored properties
 * reach the output. matchesEffective decides whether a value is already inherited through
 * parentStyle and the two W_pPr held in parents; setProperty and reapplyProperties use that to
 * drop redundant entries. writeWithSection emits the children in a fixed order and can append a
 * section's properties last. clone copies the nested tab, run, border, frame and list objects and
 * shares the rest.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.ParagraphConstants;
import com.tf.write.constant.TextDirectionConstants;
import com.tf.write.constant.WordConstantsA;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.LangIdKeys;
import tfm.elements.Annotation;
import app.convert2.KeyValue;
import app.convert2.Renderable;
import app.convert2.StyleNormalizer;
import tfm.xml.XmlWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Paragraph properties (w:pPr), kept as key/value pairs.
 */
public class W_pPr implements ParagraphConstants, Cloneable, Renderable {
    /**
     * Each constant pairs a map key name with a default value; matches compares a candidate value
     * against that default once the style chain has no parent left. The key names are not the XML
     * names, because the writers use literal element and attribute names: "spacing-before", for
     * example, comes out as the w:before attribute.
     */
    public static final KeyValue PSTYLE = new KeyValue("pStyle", null);
    public static final KeyValue KEEP_NEXT = new KeyValue("keepNext", new Boolean(false));
    public static final KeyValue KEEP_LINES = new KeyValue("keepLines", new Boolean(false));
    public static final KeyValue PAGE_BREAK_BEFORE = new KeyValue("pageBreakBefore", new Boolean(false));
    public static final KeyValue FRAME_PR = new KeyValue("framePr", null);
    public static final KeyValue WIDOW_CONTROL = new KeyValue("widowControl", false);
    public static final KeyValue LIST_PR = new KeyValue("listPr", W_listPr.createDefault());
    public static final KeyValue SUPPRESS_LINE_NUMBERS = new KeyValue("supressLineNumbers", new Boolean(false));
    public static final KeyValue P_BDR = new KeyValue("pBdr", W_pBdr.createDefault());
    public static final KeyValue SHD = new KeyValue("shd", null);
    public static final KeyValue TABS = new KeyValue("tabs", null);
    public static final KeyValue SUPPRESS_AUTO_HYPHENS = new KeyValue("suppressAutoHyphens", new Boolean(false));
    public static final KeyValue KINSOKU = new KeyValue("kinsoku", new Boolean(false));
    public static final KeyValue WORD_WRAP = new KeyValue("wordWrap", new Boolean(true));
    public static final KeyValue OVERFLOW_PUNCT = new KeyValue("overflowPunct", new Boolean(true));
    public static final KeyValue TOP_LINE_PUNCT = new KeyValue("topLinePunct", new Boolean(false));
    public static final KeyValue AUTO_SPACE_DE = new KeyValue("autoSpaceDE", new Boolean(true));
    public static final KeyValue AUTO_SPACE_DN = new KeyValue("autoSpaceDN", new Boolean(true));
    public static final KeyValue BIDI = new KeyValue("bidi", new Boolean(false));
    public static final KeyValue ADJUST_RIGHT_IND = new KeyValue("adjustRightInd", new Boolean(true));
    public static final KeyValue SNAP_TO_GRID = new KeyValue("snapToGrid", new Boolean(true));
    /**
     * UnitValue is built as (value, unit), as in setSpacingBefore, so this default has unit 2,
     * which writeSpacing writes as a "-lines" attribute.
     */
    public static final KeyValue SPACING_BEFORE = new KeyValue("spacing-before", new UnitValue(0, 2));
    public static final KeyValue SPACING_BEFORE_LINES = new KeyValue("spacing-before-lines", null);
    public static final KeyValue SPACING_BEFORE_AUTOSPACING = new KeyValue("spacing-before-autospacing", new Boolean(false));
    public static final KeyValue SPACING_AFTER = new KeyValue("spacing-after", new UnitValue(0, 2));
    public static final KeyValue SPACING_AFTER_LINES = new KeyValue("spacing-after-lines", null);
    public static final KeyValue SPACING_AFTER_AUTOSPACING = new KeyValue("spacing-after-autospacing", new Boolean(false));
    public static final KeyValue SPACING_LINE = new KeyValue("spacing-line", new LineRule(0, 0));
    public static final KeyValue SPACING_LINE_RULE = new KeyValue("spacing-line-rule", null);
    /**
     * The indent defaults use unit 1, which writeInd writes as the "-chars" form of the attribute.
     */
    public static final KeyValue IND_LEFT = new KeyValue("ind-left", new UnitValue(1, 1));
    public static final KeyValue IND_RIGHT = new KeyValue("ind-right", new UnitValue(1, 1));
    public static final KeyValue IND_FIRST_LINE = new KeyValue("ind-first-line", new UnitValue(1, 1));
    public static final KeyValue CONTEXTUAL_SPACING = new KeyValue("contextualSpacing", new Boolean(false));
    public static final KeyValue SUPPRESS_OVERLAP = new KeyValue("suppressOverlap", new Boolean(false));
    /**
     * JC, TEXT_DIRECTION, TEXT_ALIGNMENT and OUTLINE_LVL hold Integer codes that the writers turn
     * into names through lookup arrays, except outline level, which is written as the number
     * itself.
     */
    public static final KeyValue JC = new KeyValue("jc", new Integer(0));
    public static final KeyValue TEXT_DIRECTION = new KeyValue("textDirection", new Integer(0));
    public static final KeyValue TEXT_ALIGNMENT = new KeyValue("textAlignment", new Integer(4));
    /**
     * The default outline level is 9, the top of the 0 to 9 range that setOutlineLvl asserts.
     */
    public static final KeyValue OUTLINE_LVL = new KeyValue("outlineLvl", new Integer(9));
    public static final KeyValue DIV_ID = new KeyValue("divId", null);
    public static final KeyValue CNF_STYLE = new KeyValue("cnfStyle", null);
    public static final KeyValue RPR = new KeyValue("rPr", null);
    public static final KeyValue ANNOTATION = new KeyValue("annotation", null);
    /**
     * The property map. A key that is not present means "not set here", so getters return null for
     * it and the writers skip it. Most setters write into the map directly; only setProperty
     * applies the inheritance check.
     */
    Hashtable values = new Hashtable();
    /**
     * Public and not read in the shown code; clear resets it to null.
     */
    public NumberingInfo numbering = null;
    /**
     * Style whose paragraph properties are consulted first by matchesEffective, walked up by
     * matchesStyle, and used as the tab source by inheritTabs.
     */
    private StyleDefinition parentStyle = null;
    /** The style that holds these properties, if any. */
    StyleDefinition ownerStyle = null;
    /**
     * Two inheritance slots: slot 0 is set by setBaseParent and slot 1 by setNextParent. Either
     * may be null. Both are checked by matchesEffective, copied by reference in clone and compared
     * in equals.
     */
    private W_pPr[] parents = new W_pPr[2];

    /**
     * Compares against the key's default. value must be non-null, or value.equals throws a
     * NullPointerException; a key whose default is null, such as PSTYLE, never matches.
     */
    private static boolean matches(KeyValue key, Object value) {
        return value.equals(key.getValue());
    }

    // Stores the value unless it equals the inherited one, in which case the key is dropped.
    private void setProperty(KeyValue key, Object value) {
        // The style name and list properties are always stored, even when they equal what is
        // inherited, so once set they survive reapplyProperties.
        if (key == PSTYLE || key == LIST_PR) {
            this.values.put(key, value);
        } else if (matchesEffective(key, value)) {
            remove(key);
        } else {
            this.values.put(key, value);
        }
    }

    /**
     * Accepts exactly the codes 0 to 4, the same range that writeTextAlignment can name; it is
     * used only by the assertion in setTextAlignment.
     */
    private boolean isValidAlignment(int alignment) {
        switch (alignment) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public Boolean getKinsoku() {
        return (Boolean) this.values.get(KINSOKU);
    }

    public Boolean getOverflowPunct() {
        return (Boolean) this.values.get(OVERFLOW_PUNCT);
    }

    public Boolean getTopLinePunct() {
        return (Boolean) this.values.get(TOP_LINE_PUNCT);
    }

    public Boolean getBidi() {
        return (Boolean) this.values.get(BIDI);
    }

    public UnitValue getIndLeft() {
        return (UnitValue) this.values.get(IND_LEFT);
    }

    public UnitValue getIndRight() {
        return (UnitValue) this.values.get(IND_RIGHT);
    }

    public UnitValue getIndFirstLine() {
        return (UnitValue) this.values.get(IND_FIRST_LINE);
    }

    public UnitValue getSpacingBefore() {
        return (UnitValue) this.values.get(SPACING_BEFORE);
    }

    public UnitValue getSpacingAfter() {
        return (UnitValue) this.values.get(SPACING_AFTER);
    }

    public Boolean getSpacingBeforeAutospacing() {
        return (Boolean) this.values.get(SPACING_BEFORE_AUTOSPACING);
    }

    public Boolean getSpacingAfterAutospacing() {
        return (Boolean) this.values.get(SPACING_AFTER_AUTOSPACING);
    }

    public LineRule getSpacingLine() {
        return (LineRule) this.values.get(SPACING_LINE);
    }

    public Boolean getContextualSpacing() {
        return (Boolean) this.values.get(CONTEXTUAL_SPACING);
    }

    public Annotation getAnnotation() {
        return (Annotation) this.values.get(ANNOTATION);
    }

    /**
     * Returns 0 both when no tab vector is stored and when the stored vector is empty; writeTabs
     * relies on this to skip the element.
     */
    public int getTabCount() {
        return getTabs() != null ? getTabs().size() : 0;
    }

    /**
     * Drops every stored property and both inheritance links, and starts over with a fresh
     * two-slot parents array; ownerStyle is left unchanged.
     */
    public void clear() {
        this.values.clear();
        this.numbering = null;
        this.parentStyle = null;
        this.parents = new W_pPr[2];
    }

    /**
     * Runs every stored entry back through setProperty, so entries that now equal an inherited
     * value, for example after parentStyle or parents were assigned, are removed. PSTYLE and
     * LIST_PR entries stay.
     */
    public void reapplyProperties() {
        Enumeration keys = this.values.keys();
        int size = this.values.size();
        for (int i = 0; i < size; i++) {
            KeyValue nextKey = (KeyValue) keys.nextElement();
            setProperty(nextKey, this.values.get(nextKey));
        }
    }

    /**
     * Adds to this paragraph's tabs each parent-style tab that containsTab does not report as
     * already present. A tab vector is created here if none exists, and nothing happens when there
     * is no parent style or the style has no tabs.
     */
    public void inheritTabs() {
        if (this.parentStyle != null) {
            W_tab tab;
            HTabVector parentTabs = this.parentStyle.getParagraphProperties().getTabs();
            if (parentTabs != null) {
                if (getTabs() == null) {
                    setTabs(new HTabVector());
                }
                for (int i = 0; i < parentTabs.size(); i++) {
                    W_tab tab2 = (W_tab) parentTabs.elementAt(i);
                    if (!getTabs().containsTab(tab2)) {
                        tab = new W_tab();
                        // The copied tab takes the parent's position and leader, but its alignment
                        // is set to 6 rather than taken from the parent tab.
                        tab.setAlignment(6);
                        tab.pos = tab2.pos;
                        tab.setLeader(tab2.getLeader());
                        getTabs().addElement(tab);
                    }
                }
            }
        }
    }

    // 1: same value is set, 2: another value is set (indents only when the units match), 0: otherwise.
    public int compareProperty(KeyValue key, Object value) {
        // Returns 0 when the key is not stored here. It returns 1 when the stored value equals the
        // given one and 2 when it differs. For the three indent keys a differing value counts as 2
        // only when the units match and as 0 otherwise. Example: with IND_LEFT stored as (720, 0),
        // the value (360, 0) gives 2 and (2, 1) gives 0. For indent keys, value must be a
        // UnitValue or the cast fails.
        return this.values.containsKey(key) ? this.values.get(key).equals(value) ? 1 : (key == IND_FIRST_LINE || key == IND_LEFT || key == IND_RIGHT) ? ((UnitValue) this.values.get(key)).unit == ((UnitValue) value).unit ? 2 : 0 : 2 : 0;
    }

    public HTabVector getTabs() {
        return (HTabVector) this.values.get(TABS);
    }

    /**
     * Asserts a code from 0 to 9, the range writeJc can name; the value is stored whether or not
     * the assertion passes.
     */
    public void setJc(int val) {
        if (Assertions.enabled) {
            switch (val) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                default:
                    Assertions.check(false, "invalid value");
                    break;
            }
        }
        // getJc reads this entry back as an Integer.
        this.values.put(JC, LangIdKeys.valueOf(val));
    }

    /**
     * Unit 0 is written as w:left and unit 1 as w:left-chars; no other unit has an attribute in
     * writeInd.
     */
    public void setIndLeft(int val, int unit) {
        if (Assertions.enabled) {
            Assertions.check(unit == 0 || unit == 1, "Invalid unit type...", true);
        }
        this.values.put(IND_LEFT, new UnitValue(val, unit));
    }

    public void setTabs(HTabVector val) {
        this.values.put(TABS, val);
    }

    public void setFramePr(W_framePr val) {
        this.values.put(FRAME_PR, val);
    }

    public void setListPr(W_listPr val) {
        this.values.put(LIST_PR, val);
    }

    public void setPBdr(W_pBdr val) {
        this.values.put(P_BDR, val);
    }

    public void setBaseParent(W_pPr val) {
        this.parents[0] = val;
    }

    /**
     * Same as passing clone = true, so the run properties go through the normalizer before being
     * stored.
     */
    public void setRunProperties(W_rPr val) {
        setRunProperties(val, true);
    }

    /**
     * With clone true, the StyleNormalizer singleton's result is stored instead of val. With
     * false, val itself is stored, so later changes to it show through here.
     */
    public void setRunProperties(W_rPr val, boolean clone) {
        if (clone) {
            this.values.put(RPR, StyleNormalizer.getInstance().normalize(val));
        } else {
            this.values.put(RPR, val);
        }
    }

    public void setShd(W_shd val) {
        this.values.put(W_pPr.SHD, val);
    }

    public void setParentStyle(StyleDefinition val) {
        this.parentStyle = val;
    }

    @Override
    public void writeProps(WordDocumentWriter wmlDoc, XmlWriter writer) {
        writeWithSection(wmlDoc, writer, null);
    }

    /**
     * Emits one w:pPr element. The style reference comes first, then the flag groups, tabs,
     * spacing, indentation, alignment and direction elements, then the nested frame, list,
     * shading, border, run and annotation objects, each written only if it is set.
     */
    public void writeWithSection(WordDocumentWriter wmlDoc, XmlWriter writer, W_sectPr sectPr) {
        writer.startElement("w:pPr");
        if (getPStyle() != null) {
            writer.startElement("w:pStyle");
            writer.writeAttribute("w:val", getPStyle());
            writer.endElement();
        }
        // The order of these calls fixes the order of the child elements in the output; moving a
        // call moves its element.
        writeFlags1(writer);
        writeTabs(wmlDoc, writer);
        writeFlags2(writer);
        writeSpacing(wmlDoc, writer);
        writeContextualSpacing(writer);
        writeAdjustRightInd(writer);
        writeSnapToGrid(writer);
        writeInd(wmlDoc, writer);
        writeSuppressOverlap(wmlDoc, writer);
        writeJc(wmlDoc, writer);
        writeTextDirection(writer);
        writeOutlineLvl(writer);
        writeCnfStyle(writer);
        writeBidi(writer);
        if (getFramePr() != null) {
            getFramePr().writeProps(wmlDoc, writer);
        }
        if (getListPr() != null) {
            getListPr().writeProps(wmlDoc, writer);
        }
        if (getShd() != null) {
            getShd().writeProps(wmlDoc, writer);
        }
        if (getPBdr() != null) {
            getPBdr().writeProps(wmlDoc, writer);
        }
        if (getRPr() != null) {
            getRPr().writeProps(wmlDoc, writer);
        }
        if (getAnnotation() != null) {
            getAnnotation().writeProps(wmlDoc, writer);
        }
        // The section properties, when given, go last inside w:pPr; writeProps always passes null,
        // so it never writes them.
        if (sectPr != null) {
            sectPr.writeProps(wmlDoc, writer);
        }
        writer.endElement();
    }

    public void setPStyle(String val) {
        this.values.put(PSTYLE, val);
    }

    /**
     * Writes kinsoku, wordWrap and overflowPunct through writeKinsoku, then topLinePunct,
     * autoSpaceDE and autoSpaceDN through writeTopLinePunct, and then textAlignment.
     */
    public void writeFlags1(XmlWriter writer) {
        writeKinsoku(writer);
        writeTopLinePunct(writer);
        writeTextAlignment(writer);
    }

    public void setAnnotation(Annotation val) {
        this.values.put(ANNOTATION, val);
    }

    public void setWidowControl(boolean val) {
        this.values.put(WIDOW_CONTROL, val);
    }

    /**
     * True when any one of the left, right or first-line indents is stored; the document argument
     * is not consulted.
     */
    public boolean hasIndentation(WordDocumentWriter wmlDoc) {
        if (getIndLeft() == null && getIndRight() == null && getIndFirstLine() == null) {
            return false;
        }
        return true;
    }

    public void remove(KeyValue key) {
        this.values.remove(key);
    }

    public W_shd getShd() {
        return (W_shd) this.values.get(SHD);
    }

    /**
     * Range problems here go to DebugLog rather than Assertions; the value is stored in either
     * case.
     */
    public void setTextDirection(int val) {
        if (DebugLog.enabled) {
            switch (val) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    DebugLog.check(false, "Invalid Value - textDirection", true);
                    break;
            }
        }
        this.values.put(TEXT_DIRECTION, LangIdKeys.valueOf(val));
    }

    public void setIndRight(int val, int unit) {
        if (Assertions.enabled) {
            Assertions.check(unit == 0 || unit == 1, "Invalid unit type...", true);
        }
        this.values.put(IND_RIGHT, new UnitValue(val, unit));
    }

    public void setNextParent(W_pPr val) {
        this.parents[1] = val;
    }

    /**
     * Each W_tab writes its own child element inside w:tabs, in vector order.
     */
    public void writeTabs(WordDocumentWriter wmlDoc, XmlWriter writer) {
        if (getTabCount() > 0) {
            writer.startElement("w:tabs");
            HTabVector tabs = getTabs();
            for (int i = 0; i < tabs.size(); i++) {
                ((W_tab) tabs.elementAt(i)).writeProps(wmlDoc, writer);
            }
            writer.endElement();
        }
    }

    /**
     * All the boolean writers follow one pattern: an unset flag writes nothing, true writes an
     * empty element, and false writes the element with w:val="off".
     */
    public void writeKinsoku(XmlWriter writer) {
        if (getKinsoku() != null) {
            if (getKinsoku().booleanValue()) {
                writer.writeEmptyElement("w:kinsoku");
            } else {
                writer.startElement("w:kinsoku");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getWordWrap() != null) {
            if (getWordWrap().booleanValue()) {
                writer.writeEmptyElement("w:wordWrap");
            } else {
                writer.startElement("w:wordWrap");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getOverflowPunct() != null) {
            if (getOverflowPunct().booleanValue()) {
                writer.writeEmptyElement("w:overflowPunct");
            } else {
                writer.startElement("w:overflowPunct");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setAutoSpaceDE(boolean val) {
        this.values.put(AUTO_SPACE_DE, val);
    }

    /**
     * True when any spacing entry is stored, including SPACING_LINE_RULE, which writeSpacing
     * itself does not output.
     */
    public boolean hasSpacing(WordDocumentWriter wmlDoc) {
        return (getSpacingBefore() == null && getSpacingAfter() == null && getSpacingBeforeAutospacing() == null && getSpacingAfterAutospacing() == null && getSpacingLine() == null && getLineSpacingRule() == null) ? false : true;
    }

    // Whether the value equals what this paragraph already inherits from its style and parents.
    public boolean matchesEffective(KeyValue key, Object value) {
        // The parent style has the first say. If it holds the same value the answer is true; if it
        // holds a different one the answer is false, whatever the parents hold.
        int style = 0;
        if (this.parentStyle != null) {
            style = this.parentStyle.getParagraphProperties().compareProperty(key, value);
        }
        if (style == 1) {
            return true;
        }
        if (style == 2) {
            return false;
        }
        // style_mismatch is set when some parent holds the same value, and style_match when some
        // parent holds a different one.
        boolean style_mismatch = false;
        boolean style_match = false;
        for (int i = 0; i < this.parents.length; i++) {
            W_pPr prop = this.parents[i];
            if (prop != null) {
                int propMatch = prop.compareProperty(key, value);
                if (propMatch == 1) {
                    style_mismatch = true;
                } else if (propMatch == 2) {
                    style_match = true;
                }
            }
        }
        // The value is inherited only if at least one parent holds it and no parent holds
        // something else; any disagreement among the parents gives false.
        if (style_mismatch) {
            if (!style_match) {
                return true;
            }
            return false;
        } else if (style_match) {
            return false;
        } else {
            // Reached only when neither the style nor any parent stores the key, so the answer
            // comes from the defaults further up.
            boolean p_match = false;
            if (this.parentStyle != null) {
                // If the style chain would not supply this value, it is not inherited. If it
                // would, but only because it equals the root default, p_match stays false so the
                // parents are still checked.
                if (this.parentStyle.getParagraphProperties().matchesEffective(key, value)) {
                    if (matchesStyle(key, value)) {
                        p_match = false;
                    } else {
                        p_match = true;
                    }
                } else {
                    return false;
                }
            }
            // Each non-null parent must itself report the value as inherited, and the first parent
            // that does not ends the check with false. An empty slot counts as a match only when
            // the value equals the style chain's default.
            if (!p_match) {
                p_match = false;
                int i2 = 0;
                while (i2 < this.parents.length) {
                    W_pPr prop2 = this.parents[i2];
                    if (prop2 != null) {
                        if (prop2.matchesEffective(key, value)) {
                            p_match = true;
                        } else {
                            p_match = false;
                            break;
                        }
                    } else if (matchesStyle(key, value)) {
                        p_match = true;
                    }
                    i2++;
                }
                if (!p_match) {
                    return false;
                }
            }
            // Reached when the style chain alone supplies the value, or when the parent checks all
            // agreed.
            return true;
        }
    }

    public W_pBdr getPBdr() {
        return (W_pBdr) this.values.get(P_BDR);
    }

    public void setOutlineLvl(int val) {
        if (Assertions.enabled) {
            switch (val) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                default:
                    Assertions.check(false, "invalid value");
                    break;
            }
        }
        this.values.put(OUTLINE_LVL, LangIdKeys.valueOf(val));
    }

    public void setIndFirstLine(int val, int unit) {
        if (Assertions.enabled) {
            Assertions.check(unit == 0 || unit == 1, "Invalid unit type...", true);
        }
        this.values.put(IND_FIRST_LINE, new UnitValue(val, unit));
    }

    /**
     * The indent attributes are written in the order left, right, then first-line or hanging.
     */
    public void writeInd(WordDocumentWriter wmlDoc, XmlWriter writer) {
        // && binds tighter than ||, so a list at level 0 forces w:ind even when no indent is
        // stored, which yields an empty element.
        if (hasIndentation(wmlDoc) || getListPr() != null && getListPr().getLevel() == 0) {
            writer.startElement("w:ind");
            if (getIndLeft() != null) {
                if (getIndLeft().unit == 0) {
                    writer.writeAttribute("w:left", Integer.toString(getIndLeft().value));
                } else if (getIndLeft().unit == 1) {
                    writer.writeAttribute("w:left-chars", Integer.toString(getIndLeft().value));
                } else if (Assertions.enabled) {
                    Assertions.check(false, "Invalid unit value...", true);
                }
            }
            if (getIndRight() != null) {
                if (getIndRight().unit == 0) {
                    writer.writeAttribute("w:right", Integer.toString(getIndRight().value));
                } else if (getIndRight().unit == 1) {
                    writer.writeAttribute("w:right-chars", Integer.toString(getIndRight().value));
                } else if (Assertions.enabled) {
                    Assertions.check(false, "Invalid unit value...", true);
                }
            }
            if (getIndFirstLine() != null) {
                // a negative first-line indent is written as a hanging indent
                if (getIndFirstLine().value >= 0) {
                    if (getIndFirstLine().unit == 0) {
                        writer.writeAttribute("w:first-line", Integer.toString(getIndFirstLine().value));
                    } else if (getIndFirstLine().unit == 1) {
                        writer.writeAttribute("w:first-line-chars", Integer.toString(getIndFirstLine().value));
                    } else if (Assertions.enabled) {
                        Assertions.check(false, "Invalid unit value...", true);
                    }
                } else if (getIndFirstLine().unit == 0) {
                    // Example: a first-line indent of (-360, 0) is written as w:hanging="360", and
                    // (-2, 1) is written as w:hanging-chars="2".
                    writer.writeAttribute("w:hanging", Integer.toString(Math.abs(getIndFirstLine().value)));
                } else if (getIndFirstLine().unit == 1) {
                    writer.writeAttribute("w:hanging-chars", Integer.toString(Math.abs(getIndFirstLine().value)));
                } else if (Assertions.enabled) {
                    Assertions.check(false, "Invalid unit value...", true);
                }
            }
            writer.endElement();
        }
    }

    public void writeTopLinePunct(XmlWriter writer) {
        if (getTopLinePunct() != null) {
            if (getTopLinePunct().booleanValue()) {
                writer.writeEmptyElement("w:topLinePunct");
            } else {
                writer.startElement("w:topLinePunct");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getAutoSpaceDE() != null) {
            if (getAutoSpaceDE().booleanValue()) {
                writer.writeEmptyElement("w:autoSpaceDE");
            } else {
                writer.startElement("w:autoSpaceDE");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getAutoSpaceDN() != null) {
            if (getAutoSpaceDN().booleanValue()) {
                writer.writeEmptyElement("w:autoSpaceDN");
            } else {
                writer.startElement("w:autoSpaceDN");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setAutoSpaceDN(boolean val) {
        this.values.put(AUTO_SPACE_DN, val);
    }

    /**
     * Walks up parentStyle to the topmost style's properties and compares the value with the key's
     * default there; values stored along the way are not consulted.
     */
    public boolean matchesStyle(KeyValue key, Object value) {
        if (this.parentStyle == null) {
            return matches(key, value);
        }
        return this.parentStyle.getParagraphProperties().matchesStyle(key, value);
    }

    /**
     * The copy gets its own tab vector and its own run, border, frame and list objects; every
     * other stored value, such as shading and annotation, is shared with the original.
     */
    @Override
    public Object clone() {
        W_pPr obj = new W_pPr();
        // Hashtable.clone copies only the map, so the nested objects replaced below would
        // otherwise be shared.
        obj.values = (Hashtable) this.values.clone();
        if (getTabs() != null) {
            obj.setTabs((HTabVector) getTabs().clone());
        }
        if (getRPr() != null) {
            // setRunProperties with its default clone flag also runs the copied run properties
            // through the normalizer.
            obj.setRunProperties((W_rPr) getRPr().clone());
        }
        if (getPBdr() != null) {
            obj.setPBdr((W_pBdr) getPBdr().clone());
        }
        if (getFramePr() != null) {
            obj.setFramePr((W_framePr) getFramePr().clone());
        }
        if (getListPr() != null) {
            obj.setListPr((W_listPr) getListPr().clone());
        }
        // parentStyle and the parents entries are shared by reference, not copied; numbering and
        // ownerStyle stay null in the copy.
        if (this.parentStyle != null) {
            obj.setParentStyle(this.parentStyle);
        }
        for (int i = 0; i < this.parents.length; i++) {
            obj.parents[i] = this.parents[i];
        }
        return obj;
    }

    public String getCnfStyle() {
        return (String) this.values.get(CNF_STYLE);
    }

    /**
     * The assertion uses isValidAlignment (0 to 4); the value is stored regardless of the result.
     */
    public void setTextAlignment(int val) {
        if (Assertions.enabled) {
            Assertions.check(isValidAlignment(val), "Invalid Text Alignment Value...", true);
        }
        this.values.put(TEXT_ALIGNMENT, LangIdKeys.valueOf(val));
    }

    /**
     * Unit 0 becomes w:before and unit 2 becomes w:before-lines; a negative value or any other
     * unit only trips the assertions, and the value is still stored.
     */
    public void setSpacingBefore(int val, int unit) {
        boolean z = true;
        if (Assertions.enabled) {
            Assertions.check(unit == 0 || unit == 2, "Invalid unit type...", true);
        }
        if (Assertions.enabled) {
            if (val < 0) {
                z = false;
            }
            Assertions.check(z, "negative before...", true);
        }
        this.values.put(SPACING_BEFORE, new UnitValue(val, unit));
    }

    /**
     * Writes one w:spacing element whose attributes come in the order before, before-autospacing,
     * after, after-autospacing, line and line-rule, each only if it is set.
     */
    public void writeSpacing(WordDocumentWriter wmlDoc, XmlWriter writer) {
        if (hasSpacing(wmlDoc)) {
            writer.startElement("w:spacing");
            if (getSpacingBefore() != null) {
                if (getSpacingBefore().unit == 0) {
                    writer.writeAttribute("w:before", Integer.toString(getSpacingBefore().value));
                } else if (getSpacingBefore().unit == 2) {
                    writer.writeAttribute("w:before-lines", Integer.toString(getSpacingBefore().value));
                } else if (Assertions.enabled) {
                    Assertions.check(false, "Invalid unit value...", true);
                }
            }
            if (getSpacingBeforeAutospacing() != null && getSpacingBeforeAutospacing() != null) {
                if (getSpacingBeforeAutospacing().booleanValue()) {
                    writer.writeAttribute("w:before-autospacing", "on");
                } else {
                    writer.writeAttribute("w:before-autospacing", "off");
                }
            }
            if (getSpacingAfter() != null) {
                if (getSpacingAfter().unit == 0) {
                    writer.writeAttribute("w:after", Integer.toString(getSpacingAfter().value));
                } else if (getSpacingAfter().unit == 2) {
                    writer.writeAttribute("w:after-lines", Integer.toString(getSpacingAfter().value));
                } else if (Assertions.enabled) {
                    Assertions.check(false, "Invalid unit value...", true);
                }
            }
            if (getSpacingAfterAutospacing() != null) {
                if (getSpacingAfterAutospacing().booleanValue()) {
                    writer.writeAttribute("w:after-autospacing", "on");
                } else {
                    writer.writeAttribute("w:after-autospacing", "off");
                }
            }
            // Rule 0 is written as "auto", 1 as "at-least" and 2 as "exact"; any other rule writes
            // w:line with no w:line-rule.
            if (getSpacingLine() != null) {
                writer.writeAttribute("w:line", Integer.toString(getSpacingLine().value));
                switch (getSpacingLine().getRule()) {
                    case 0:
                        writer.writeAttribute("w:line-rule", "auto");
                        break;
                    case 1:
                        writer.writeAttribute("w:line-rule", "at-least");
                        break;
                    case 2:
                        writer.writeAttribute("w:line-rule", "exact");
                        break;
                    default:
                        if (Assertions.enabled) {
                            Assertions.check(false, "invalid rule...", true);
                            break;
                        }
                        break;
                }
            }
            writer.endElement();
        }
    }

    /**
     * Codes 0 to 4 index TEXT_ALIGNMENT_NAMES; any other code writes nothing.
     */
    public void writeTextAlignment(XmlWriter writer) {
        if (getTextAlignment() != null) {
            int taVal = getTextAlignment().intValue();
            switch (taVal) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    writer.startElement("w:textAlignment");
                    writer.writeAttribute("w:val", ParagraphConstants.TEXT_ALIGNMENT_NAMES[taVal]);
                    writer.endElement();
                    return;
                default:
                    if (Assertions.enabled) {
                        Assertions.check(false, true);
                        return;
                    }
                    return;
            }
        }
    }

    public void setKeepLines(boolean val) {
        this.values.put(KEEP_LINES, val);
    }

    public Integer getJc() {
        return (Integer) this.values.get(JC);
    }

    /**
     * A new LineRule is stored that keeps the current rule. clone copies values shallowly, so the
     * stored LineRule is not changed in place.
     */
    public void setLineValue(int line_value) {
        LineRule old = getSpacingLine();
        LineRule rule = new LineRule();
        if (old != null) {
            rule.setRule(old.getRule());
        }
        rule.value = line_value;
        this.values.put(SPACING_LINE, rule);
    }

    /**
     * Mirrors setSpacingBefore: unit 0 maps to w:after and unit 2 maps to w:after-lines.
     */
    public void setSpacingAfter(int val, int unit) {
        boolean z = true;
        if (Assertions.enabled) {
            Assertions.check(unit == 0 || unit == 2, "Invalid unit type...", true);
        }
        if (Assertions.enabled) {
            if (val < 0) {
                z = false;
            }
            Assertions.check(z, "negative before...", true);
        }
        this.values.put(SPACING_AFTER, new UnitValue(val, unit));
    }

    public void writeSuppressOverlap(WordDocumentWriter wmlDoc, XmlWriter writer) {
        if (getSuppressOverlap() != null) {
            if (getSuppressOverlap().booleanValue()) {
                writer.writeEmptyElement("w:suppressOverlap");
            } else {
                writer.startElement("w:suppressOverlap");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    /**
     * Writes keepNext, keepLines, pageBreakBefore, widowControl, the line-number flag and
     * suppressAutoHyphens, in that order.
     */
    public void writeFlags2(XmlWriter writer) {
        if (getKeepNext() != null) {
            if (getKeepNext().booleanValue()) {
                writer.writeEmptyElement("w:keepNext");
            } else {
                writer.startElement("w:keepNext");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getKeepLines() != null) {
            if (getKeepLines().booleanValue()) {
                writer.writeEmptyElement("w:keepLines");
            } else {
                writer.startElement("w:keepLines");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getPageBreakBefore() != null) {
            if (getPageBreakBefore().booleanValue()) {
                writer.writeEmptyElement("w:pageBreakBefore");
            } else {
                writer.startElement("w:pageBreakBefore");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getWidowControl() != null) {
            if (getWidowControl().booleanValue()) {
                writer.writeEmptyElement("w:widowControl");
            } else {
                writer.startElement("w:widowControl");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getSuppressLineNumbers() != null) {
            if (getSuppressLineNumbers().booleanValue()) {
                writer.writeEmptyElement("w:supressLineNumbers");
            } else {
                writer.startElement("w:supressLineNumbers");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
        if (getSuppressAutoHyphens() != null) {
            if (getSuppressAutoHyphens().booleanValue()) {
                writer.writeEmptyElement("w:suppressAutoHyphens");
            } else {
                writer.startElement("w:suppressAutoHyphens");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setKeepNext(boolean val) {
        this.values.put(KEEP_NEXT, val);
    }

    /**
     * Two instances are equal only if they share an equal parent style and equal parents slot by
     * slot (a recursive W_pPr comparison) and have equal maps.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof W_pPr) || obj == null) {
            return false;
        }
        W_pPr clone = (W_pPr) obj;
        if (this.parentStyle == null ? clone.parentStyle != null : !this.parentStyle.equals(clone.parentStyle)) {
            return false;
        }
        if (this.parents.length != clone.parents.length) {
            return false;
        }
        for (int i = 0; i < this.parents.length; i++) {
            if (clone.parents[i] == null ? this.parents[i] != null : !clone.parents[i].equals(this.parents[i])) {
                return false;
            }
        }
        // Besides the map comparison, the border is compared through isEqual and the run, list,
        // tab and frame values through equals.
        if (this.values.equals(clone.values) && (getRPr() == null ? clone.getRPr() == null : getRPr().equals(clone.getRPr())) && (getListPr() == null ? clone.getListPr() == null : getListPr().equals(clone.getListPr())) && (getTabs() == null ? clone.getTabs() == null : getTabs().equals(clone.getTabs())) && (getPBdr() == null ? clone.getPBdr() == null : getPBdr().isEqual(clone.getPBdr())) && (getFramePr() == null ? clone.getFramePr() == null : getFramePr().equals(clone.getFramePr()))) {
            return true;
        }
        return false;
    }

    public Boolean getWidowControl() {
        return (Boolean) this.values.get(WIDOW_CONTROL);
    }

    /**
     * Asserts a rule from 0 to 2, the rules writeSpacing can name.
     */
    public void setLineRule(int rule) {
        if (Assertions.enabled) {
            switch (rule) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    Assertions.check(false, "invalid value");
                    break;
            }
        }
        // As in setLineValue, a new LineRule is stored: the rule is set on it and the line value
        // is kept.
        LineRule old = getSpacingLine();
        LineRule obj = new LineRule();
        if (old != null) {
            obj.value = old.value;
        }
        obj.setRule(rule);
        this.values.put(SPACING_LINE, obj);
    }

    public void writeSnapToGrid(XmlWriter writer) {
        if (getSnapToGrid() != null) {
            if (getSnapToGrid().booleanValue()) {
                writer.writeEmptyElement("w:snapToGrid");
            } else {
                writer.startElement("w:snapToGrid");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setPageBreakBefore(boolean val) {
        this.values.put(PAGE_BREAK_BEFORE, val);
    }

    /**
     * Codes 0 to 9 index WordConstantsA.JC_NAMES; any other code writes nothing and trips the
     * assertion when assertions are enabled.
     */
    public void writeJc(WordDocumentWriter wmlDoc, XmlWriter writer) {
        if (getJc() != null) {
            int jcVal = getJc().intValue();
            switch (jcVal) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    writer.startElement("w:jc");
                    writer.writeAttribute("w:val", WordConstantsA.JC_NAMES[jcVal]);
                    writer.endElement();
                    return;
                default:
                    if (Assertions.enabled) {
                        Assertions.check(false, "invalid value");
                        return;
                    }
                    return;
            }
        }
    }

    public Boolean getAutoSpaceDE() {
        return (Boolean) this.values.get(AUTO_SPACE_DE);
    }

    public void writeAdjustRightInd(XmlWriter writer) {
        if (getAdjustRightInd() != null) {
            if (getAdjustRightInd().booleanValue()) {
                writer.writeEmptyElement("w:adjustRightInd");
            } else {
                writer.startElement("w:adjustRightInd");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setSuppressAutoHyphens(boolean val) {
        this.values.put(SUPPRESS_AUTO_HYPHENS, val);
    }

    public Boolean getAutoSpaceDN() {
        return (Boolean) this.values.get(AUTO_SPACE_DN);
    }

    public void writeContextualSpacing(XmlWriter writer) {
        if (getContextualSpacing() != null) {
            if (getContextualSpacing().booleanValue()) {
                writer.writeEmptyElement("w:contextualSpacing");
            } else {
                writer.startElement("w:contextualSpacing");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setSuppressLineNumbers(boolean val) {
        this.values.put(SUPPRESS_LINE_NUMBERS, val);
    }

    /**
     * XORs only the key hashes, so two instances with the same set of keys hash alike whatever
     * their values; this agrees with equals, since equal maps have equal key sets.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        for (Object o : this.values.keySet()) {
            hashCode ^= o.hashCode();
        }
        return hashCode;
    }

    public Boolean getKeepLines() {
        return (Boolean) this.values.get(KEEP_LINES);
    }

    /**
     * Codes 0 to 4 index TEXT_DIRECTION_NAMES; other codes write nothing and, unlike writeJc,
     * raise no assertion.
     */
    public void writeTextDirection(XmlWriter writer) {
        if (getTextDirection() != null) {
            int tdVal = getTextDirection().intValue();
            switch (tdVal) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    writer.startElement("w:textDirection");
                    writer.writeAttribute("w:val", TextDirectionConstants.TEXT_DIRECTION_NAMES[tdVal]);
                    writer.endElement();
                    return;
                default:
                    return;
            }
        }
    }

    public void setWordWrap(boolean val) {
        this.values.put(WORD_WRAP, val);
    }

    public Boolean getKeepNext() {
        return (Boolean) this.values.get(KEEP_NEXT);
    }

    /**
     * The level is written as its number; an unset level writes nothing, even though the key's
     * default is 9.
     */
    public void writeOutlineLvl(XmlWriter writer) {
        if (getOutlineLvl() != null) {
            writer.startElement("w:outlineLvl");
            writer.writeAttribute("w:val", Integer.toString(getOutlineLvl().intValue()));
            writer.endElement();
        }
    }

    public void setSuppressOverlap(boolean val) {
        this.values.put(SUPPRESS_OVERLAP, val);
    }

    public Boolean getPageBreakBefore() {
        return (Boolean) this.values.get(PAGE_BREAK_BEFORE);
    }

    /**
     * The stored string is written unchanged as w:val.
     */
    public void writeCnfStyle(XmlWriter writer) {
        if (getCnfStyle() != null) {
            writer.startElement("w:cnfStyle");
            writer.writeAttribute("w:val", getCnfStyle());
            writer.endElement();
        }
    }

    public void setSnapToGrid(boolean val) {
        this.values.put(W_pPr.SNAP_TO_GRID, val);
    }

    public Boolean getSuppressAutoHyphens() {
        return (Boolean) this.values.get(SUPPRESS_AUTO_HYPHENS);
    }

    public void writeBidi(XmlWriter writer) {
        if (getBidi() != null) {
            if (getBidi().booleanValue()) {
                writer.writeEmptyElement("w:bidi");
            } else {
                writer.startElement("w:bidi");
                writer.writeAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void setAdjustRightInd(boolean val) {
        this.values.put(ADJUST_RIGHT_IND, val);
    }

    public Boolean getSuppressLineNumbers() {
        return (Boolean) this.values.get(SUPPRESS_LINE_NUMBERS);
    }

    public void setKinsoku(boolean val) {
        this.values.put(KINSOKU, val);
    }

    public Boolean getWordWrap() {
        return (Boolean) this.values.get(WORD_WRAP);
    }

    public void setOverflowPunct(boolean val) {
        this.values.put(OVERFLOW_PUNCT, val);
    }

    public Boolean getSuppressOverlap() {
        return (Boolean) this.values.get(SUPPRESS_OVERLAP);
    }

    public void setTopLinePunct(boolean val) {
        this.values.put(TOP_LINE_PUNCT, val);
    }

    public Integer getOutlineLvl() {
        return (Integer) this.values.get(OUTLINE_LVL);
    }

    public void setBidi(boolean val) {
        this.values.put(BIDI, val);
    }

    public Boolean getSnapToGrid() {
        return (Boolean) this.values.get(SNAP_TO_GRID);
    }

    public void setSpacingBeforeAutospacing(boolean val) {
        this.values.put(SPACING_BEFORE_AUTOSPACING, val);
    }

    /**
     * SPACING_LINE_RULE is a separate map entry from the rule held inside the SPACING_LINE
     * LineRule, which setLineRule updates.
     */
    public Integer getLineSpacingRule() {
        return (Integer) this.values.get(SPACING_LINE_RULE);
    }

    public void setSpacingAfterAutospacing(boolean val) {
        this.values.put(SPACING_AFTER_AUTOSPACING, val);
    }

    public W_rPr getRPr() {
        return (W_rPr) this.values.get(RPR);
    }

    public String getPStyle() {
        return (String) this.values.get(PSTYLE);
    }

    /**
     * Returns the style set through setParentStyle, or null after clear.
     */
    public StyleDefinition getParentStyle() {
        return this.parentStyle;
    }

    public W_listPr getListPr() {
        return (W_listPr) this.values.get(LIST_PR);
    }

    public W_framePr getFramePr() {
        return (W_framePr) this.values.get(FRAME_PR);
    }

    public Boolean getAdjustRightInd() {
        return (Boolean) this.values.get(ADJUST_RIGHT_IND);
    }

    public Integer getTextAlignment() {
        return (Integer) this.values.get(TEXT_ALIGNMENT);
    }

    public Integer getTextDirection() {
        return (Integer) this.values.get(TEXT_DIRECTION);
    }
}

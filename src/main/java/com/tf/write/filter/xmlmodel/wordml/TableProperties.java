/*
 * Holds the table-level properties of a WordprocessingML table in one hashtable keyed by the
 * KeyValue constants below, and renders them as a w:tblPr element. Setters store boxed values and,
 * only while Assertions.enabled is on, check ranges and preconditions first, so several must be
 * called in order: setTextWrapping before any floating-position setter, setTextWrapping and
 * setJustification before the indent setters, setWidthType before setWidthValue,
 * setCellSpacingType before setCellSpacingWidth, and setVertAnchor before setTblpYSpec.
 * matchesProperty and normalizeIndent compare stored values with those inherited through the
 * parent TableStyle chain, or with each key's built-in default, and drop local copies that change
 * nothing. writeProps then emits the remaining entries through a fixed sequence of write methods.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.AnchorConstants;
import com.tf.write.constant.XmlConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.LangIdKeys;
import java.util.Enumeration;
import java.util.Hashtable;
import tfm.elements.Annotation;
import app.convert2.KeyValue;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class TableProperties implements XmlConstants, Renderable {
    /**
     * Maps each KeyValue constant to its value: Integer for the coded settings, Double for the
     * table width, Long for the look bits, Boolean for wrapping and bidiVisual, String for the
     * style id, and nested objects for borders, shading, margins and annotation. A Hashtable
     * rejects null values, so an absent key is the only way to mean unset, and the getters return
     * null in that case.
     */
    protected Hashtable properties = new Hashtable();
    /**
     * Style this table inherits from. matchesProperty reads its tableBlock, and if that is null
     * the block of the style's own parent, to decide whether a local value is redundant. When this
     * is null, only the keys' hard-coded defaults are compared.
     */
    public TableStyle parent;

    // properties
    public static final KeyValue styleKey = new KeyValue("tblStyle", null);
    /**
     * The second KeyValue argument is the default that matchesProperty compares against through
     * getValue(). A null default never equals a value, so a key like these is only judged
     * redundant when some ancestor block holds an equal value.
     */
    public static final KeyValue floatingPosKey = new KeyValue("tblpPr", null);
    public static final KeyValue leftFromTextKey = new KeyValue("tblpPr-leftFromText", null);
    public static final KeyValue rightFromTextKey = new KeyValue("tblpPr-rightFromText", null);
    public static final KeyValue topFromTextKey = new KeyValue("tblpPr-topFromText", null);
    public static final KeyValue bottomFromTextKey = new KeyValue("tblpPr-bottomFromText", null);
    public static final KeyValue vertAnchorKey = new KeyValue("tblpPr-vertAnchor", null);
    public static final KeyValue horzAnchorKey = new KeyValue("tblpPr-horzAnchor", null);
    public static final KeyValue tblpXSpecKey = new KeyValue("tblpPr-tblpXSpec", null);
    public static final KeyValue tblpXKey = new KeyValue("tblpPr-tblpX", null);
    public static final KeyValue tblpYSpecKey = new KeyValue("tblpPr-tblpYSpec", null);
    public static final KeyValue tblpYKey = new KeyValue("tblpPr-tblpY", null);
    public static final KeyValue overlapKey = new KeyValue("tblOverlap", null);
    public static final KeyValue rtlKey = new KeyValue("tblRtl", null);
    public static final KeyValue bidiVisualKey = new KeyValue("bidiVisual", null);
    public static final KeyValue rowBandSizeKey = new KeyValue("tblStyleRowBandSize", null);
    public static final KeyValue colBandSizeKey = new KeyValue("tblStyleColBandSize", null);
    public static final KeyValue widthKey = new KeyValue("tblW", null);
    public static final KeyValue widthTypeKey = new KeyValue("tblW-type", null);
    public static final KeyValue widthValueKey = new KeyValue("tblW-w", null);
    public static final KeyValue justificationKey = new KeyValue("jc", null);
    public static final KeyValue cellSpacingKey = new KeyValue("tblCellSpacing", null);
    public static final KeyValue cellSpacingTypeKey = new KeyValue("tblCellSpacing-type", null);
    public static final KeyValue cellSpacingWidthKey = new KeyValue("tblCellSpacing-w", null);
    public static final KeyValue indentKey = new KeyValue("tblInd", null);
    public static final KeyValue indentTypeKey = new KeyValue("tblInd-type", null);
    public static final KeyValue indentWidthKey = new KeyValue("tblInd-w", null);
    /**
     * Only these three keys carry non-null defaults: the shared default borders, a fresh W_shd and
     * layout code 0. A value equal to one of them counts as redundant once no ancestor block has
     * already decided the key.
     */
    public static final KeyValue bordersKey = new KeyValue("tblBorders", TableBorders.defaultInstance);
    public static final KeyValue shadingKey = new KeyValue("shd", new W_shd());
    public static final KeyValue layoutKey = new KeyValue("tblLayout", LangIdKeys.of(0));
    public static final KeyValue cellMarginKey = new KeyValue("tblCellMar", null);
    public static final KeyValue lookKey = new KeyValue("tblLook", null);
    public static final KeyValue textWrappingKey = new KeyValue("tblTextWrapping", null);

    /**
     * The annotation travels in the same map as the formatting keys, so on its own it makes the
     * map non-empty and causes writeProps to emit w:tblPr; writeChildren writes it last.
     */
    public static final KeyValue annotationKey = new KeyValue("annotation", null);

    /////////////////////////////
    // methods for KeyValue
    /////////////////////////////

    public boolean containsProperty(Object key) {
        // Checks only this object's own map, never inherited values from the parent style.
        return properties.containsKey(key);
    }

    public void setAnnotation(Annotation a) {
        properties.put(annotationKey, a);
    }

    /**
     * With assertions on, requires text wrapping to be stored and false and justification to be
     * stored and 0, and accepts only type 2 or 3. writeIndent later writes type 3 as w:w="0" and
     * type 2 with the stored indent width.
     */
    public void setIndentType(int type) {
        if (Assertions.enabled) {
            Assertions.check(this.getTextWrapping() != null, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            // 위에서 true이면, text wrapping이 around이므로, 더 이상 직접 설정할 수 없음.
            if (this.getTextWrapping() != null) Assertions.check(!this.getTextWrapping().booleanValue(), "Text Wrapping이 around일 때는 설정 불가", true);
            Assertions.check(this.getJustification() != null, "JC(정렬)값이 먼저 설정되어야 합니다.", true);
            if (this.getJustification() != null) Assertions.check(this.getJustification().intValue() == 0, "왼쪽 정렬일 때만 설정 가능.", true);
            boolean b = type == 3 || type == 2;
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(indentTypeKey, LangIdKeys.of(type));
    }

    /**
     * Adds to setIndentType's checks that an indent type is already stored and is not 3, so
     * setIndentType must run first. The width must lie in -21597..21597 and is written unchanged
     * by writeIndent for types 1 and 2.
     */
    public void setIndentWidth(int width) {
        if (Assertions.enabled) {
            Assertions.check(this.getTextWrapping() != null, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            Assertions.check(this.getJustification() != null, "JC(정렬)값이 먼저 설정되어야 합니다.", true);
            if (this.getTextWrapping() != null) Assertions.check(!this.getTextWrapping().booleanValue(), "Text Wrapping이 around일 때는 설정 불가", true);
            if (this.getJustification() != null) Assertions.check(this.getJustification().intValue() == 0, "왼쪽 정렬일 때만 설정 가능.", true);
            // 이 위에가 되어야, width를 설정해도 무방. 즉, 정렬이 left이고, text Wrapping이 none인 경우에만 설정 가능.
            Assertions.check(this.getIndentType() != null, "type이 설정되지 않았습니다.", true);
            if (this.getIndentType() != null) Assertions.check(this.getIndentType().intValue() != 3, "type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
            boolean b = (width >= -21597) && (width <= 21597);
            Assertions.check(b, "Invalid Value", true); //$NON-NLS-1$
        }
        properties.put(indentWidthKey, LangIdKeys.of(width));
    }

    /**
     * Requires text wrapping to be stored and true, and a distance from 0 to 31678. A stored 0
     * stays in the map, but writeFloatingPos adds no attribute for it.
     */
    public void setBottomFromText(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 0) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(bottomFromTextKey, LangIdKeys.of(val));
    }

    /**
     * Same preconditions and range as setBottomFromText; the value becomes w:leftFromText when
     * non-zero.
     */
    public void setLeftFromText(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 0) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(leftFromTextKey, LangIdKeys.of(val));
    }

    /**
     * Accepts 0 or 1 and needs wrapping stored and true. writeOverlap emits only 1, as "Never", so
     * storing 0 produces no element.
     */
    public void setOverlap(int val) {
        if(Assertions.enabled) {
            boolean b = (val == 0 || val == 1);
            Assertions.check(b, "Invalid Value", true);
            if (this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(),
                        "text wrapping이 around일 때만 설정 가능");
            }
            Assertions.check(this.getTextWrapping() != null, "tblTextwrapping이 설정 안됨.", true);
        }
        properties.put(overlapKey, LangIdKeys.of(val));
    }

    /**
     * Same preconditions and range as the other distance setters; written as w:rightFromText when
     * non-zero.
     */
    public void setRightFromText(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 0) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(TableProperties.rightFromTextKey, LangIdKeys.of(val));
    }

    /**
     * Same preconditions and range as the other distance setters; written as w:topFromText when
     * non-zero.
     */
    public void setTopFromText(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 0) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(topFromTextKey, LangIdKeys.of(val));
    }

    /**
     * Absolute horizontal offset in -31678..31678. With assertions on it is refused when tblpXSpec
     * is already stored, and setTblpXSpec refuses the reverse. If both end up stored anyway,
     * writeFloatingPos writes only tblpX.
     */
    public void setTblpX(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= -31678) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);

            Assertions.check(!(properties.containsKey(tblpXSpecKey)), "tblpPr_tblpXSpec이 설정되어 있음. 동시 설정 불가"); //$NON-NLS-1$
        }
        properties.put(tblpXKey, LangIdKeys.of(val));
    }

    /**
     * Vertical counterpart of setTblpX, with the same range and the same exclusion against
     * tblpYSpec.
     */
    public void setTblpY(int val) {
        if(Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= -31678) && (val <= 31678);
            Assertions.check(b, "Invalid Value", true);

            Assertions.check(!(properties.containsKey(tblpYSpecKey)), "tblpPr_tblpYSpec이 설정되어 있음. 동시 설정 불가", true); //$NON-NLS-1$
        }
        properties.put(tblpYKey, LangIdKeys.of(val));
    }

    /**
     * Stores a code 0..4 that writeFloatingPos turns into a name by indexing tblpXSpecNames, so
     * the code must stay a valid index into that table.
     */
    public void setTblpXSpec(int valueCode) {
        if (Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }

            Assertions.check(valueCode >= 0 && valueCode <= 4, "Invalid Value", true);
            Assertions.check(!(properties.containsKey(tblpXKey)), "tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true); //$NON-NLS-1$
        }
        properties.put(tblpXSpecKey, LangIdKeys.of(valueCode));
    }

    /**
     * Code 0..5, used as an index into tblpYSpecNames. Unlike the horizontal variant, it also
     * needs the vertical anchor stored first.
     */
    public void setTblpYSpec(int valueCode) {
        if (Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            Assertions.check(this.getVertAnchor() != null, "Vertical Anchor가 먼저 설정되어야 함.", true);
            Assertions.check(valueCode >= 0 && valueCode <= 5, "Invalid Value", true);
            Assertions.check(!(properties.containsKey(tblpYKey)), "tblpPr_tblpY가 설정되어 있음, 동시 설정 불가", true); //$NON-NLS-1$
        }
        properties.put(tblpYSpecKey, LangIdKeys.of(valueCode));
    }

    /**
     * Codes 1..3 index AnchorConstants.anchorNames on output. writeFloatingPos skips a vertical
     * code of 0, which this range never stores, so every accepted value is written.
     */
    public void setVertAnchor(int val) {
        if(Assertions.enabled) {
            if (this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 1) && (val <= 3);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(vertAnchorKey, LangIdKeys.of(val));
    }

    /**
     * Same codes as the vertical anchor, but writeFloatingPos omits a horizontal code of 1, so
     * only 2 and 3 reach the XML.
     */
    public void setHorzAnchor(int val) {
        if (Assertions.enabled) {
            if(this.getTextWrapping() != null) {
                Assertions.check(this.getTextWrapping().booleanValue(), "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            boolean b = (val >= 1) && (val <= 3);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(horzAnchorKey, LangIdKeys.of(val));
    }


    /**
     * The allowed range depends on the width type already stored: type 2 allows 0..31678, type 1
     * (fiftieths, per the comment) 0..5000, and type 3 or any other code gets no range check.
     * writeWidth truncates the stored Double through longValue, so 1440.9 is written as 1440.
     */
    public void setWidthValue(double val) {
        if (Assertions.enabled) {
            Assertions.check(this.getWidthType() != null, "type이 설정되지 않았습니다.", true);
            if(this.getWidthType() != null) {
                if(this.getWidthType().intValue() == 2) {
                    // twips
                    boolean b = val >= 0 && val <= 31678;
                    Assertions.check(b, "Invalid Value", true);
                }
                else if(this.getWidthType().intValue() == 1) {
                    // 50분율.
                    boolean b = val >= 0 && val <= 5000;
                    Assertions.check(b, "Invalid Value", true);
                }
            }
        }
        properties.put(widthValueKey, new Double(val));
    }

    /**
     * Only 1, 2 and 3 pass, matching the cases writeWidth handles; the code is also an index into
     * XmlConstants.widthTypeNames.
     */
    public void setWidthType(int type) {
        if (Assertions.enabled) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    Assertions.check(false, "Invalid Value", true);
            }
        }
        properties.put(widthTypeKey, LangIdKeys.of(type));
    }

    /**
     * Accepts 0..3, used as an index into XmlConstants.justificationNames. Code 0 is never
     * written, and it is the only value under which the indent setters accept input.
     */
    public void setJustification(int val) {
        if (Assertions.enabled) {
            boolean b = val >= 0 && val <= 3;
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(justificationKey, LangIdKeys.of(val));
    }

    /**
     * Accepts 0 or 2. writeCellSpacing writes type 0 with w:w="0" and type 2 with half the stored
     * width.
     */
    public void setCellSpacingType(int type) {
        if (Assertions.enabled) {
            boolean b = (type == 0 || type == 2);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(cellSpacingTypeKey, LangIdKeys.of(type));
    }

    /**
     * Needs the type stored first and rejects type 3; the range is 0..1213. The stored number is
     * halved on output, so 1213 is written as 606.
     */
    public void setCellSpacingWidth(int width) {
        if (Assertions.enabled) {
            Assertions.check(this.getCellSpacingType() != null, "type이 설정되지 않았습니다.", true);
            if (this.getCellSpacingType() != null) Assertions.check(this.getCellSpacingType().intValue() != 3, "type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
            boolean b = (width >= 0 && width <= 1213);
            Assertions.check(b, "Invalid Value", true);
        }
        properties.put(cellSpacingWidthKey, LangIdKeys.of(width));
    }



    /**
     * A null argument is ignored rather than clearing the entry; removeProperty(shadingKey) clears
     * it instead. The same holds for borders and cell margins, with removeBorders and
     * removeCellMargin.
     */
    public void setShading(W_shd shd) {
        if (shd != null)
            properties.put(shadingKey, shd);
    }

    public void setBorders(TableBorders tblBorders) {
        if (tblBorders != null)
            properties.put(bordersKey, tblBorders);

    }

    public void setCellMargin(TableCellMargins tblCellMargins) {
        if (tblCellMargins != null)
            properties.put(cellMarginKey, tblCellMargins);

    }

    /**
     * Accepts 0 or 1. Code 0 equals layoutKey's default and writeLayout omits it, so only 1
     * produces a w:tblLayout element.
     */
    public void setLayout(int type) {
        if (Assertions.enabled)
            Assertions.check(type == 0 || type == 1, "Invalid Value", true);

        properties.put(layoutKey, LangIdKeys.of(type));
    }

    /**
     * Accepts any unsigned 32-bit value and stores it as a Long; writeLook renders it as uppercase
     * hex padded to at least four digits.
     */
    public void setLook(long val) {
        if (Assertions.enabled)
            Assertions.check(val >= 0 && val <= 0xFFFFFFFFL, "Invalid Value", true);

        properties.put(lookKey, new Long(val));
    }

    /**
     * true enables floating positioning: writeFloatingPos and writeOverlap emit only when this is
     * true or unset, the positioning setters require true, and the indent setters require false.
     * Call it before those setters whenever assertions are on.
     */
    public void setTextWrapping(boolean val) {
        if (Assertions.enabled)
            Assertions.check(!val || val, "Invalid Value", true);
        properties.put(textWrappingKey, val);
    }

    public void setStyleId(String val) {
        // A null val throws NullPointerException from the String copy constructor, so a style id
        // cannot be cleared this way; removeProperty(styleKey) does that.
        properties.put(styleKey, new String(val));
    }

    public String getStyleId() {
        return (String) properties.get(styleKey);

    }

    public Long getLook() {
        return (Long) properties.get(lookKey);
    }

    /**
     * Each getter returns null when its key was never set or has been removed, and casts to the
     * type its setter stores. A value of another type put straight into the protected map fails
     * here with ClassCastException.
     */
    public Integer getBottomFromText() {
        return (Integer) properties.get(bottomFromTextKey);
    }

    public Integer getCellSpacingType() {
        return (Integer) properties.get(cellSpacingTypeKey);
    }

    public Integer getCellSpacingWidth() {
        return (Integer) properties.get(cellSpacingWidthKey);
    }

    public Integer getHorzAnchor() {
        return (Integer) properties.get(horzAnchorKey);
    }

    public Integer getIndentType() {
        return (Integer) properties.get(indentTypeKey);
    }

    public Integer getIndentWidth() {
        return (Integer) properties.get(indentWidthKey);
    }

    public Integer getJustification() {
        return (Integer) properties.get(justificationKey);
    }

    public Integer getLayout() {
        return (Integer) properties.get(layoutKey);
    }

    public Integer getLeftFromText() {
        return (Integer) properties.get(leftFromTextKey);
    }

    public Integer getOverlap() {
        return (Integer) properties.get(overlapKey);
    }

    public Integer getRightFromText() {
        return (Integer) properties.get(rightFromTextKey);
    }

    public Integer getTblpX() {
        return (Integer) properties.get(tblpXKey);
    }

    public Integer getTblpXSpec() {
        return (Integer) properties.get(tblpXSpecKey);
    }

    public Integer getTblpY() {
        return (Integer) properties.get(tblpYKey);
    }

    public Integer getTblpYSpec() {
        return (Integer) properties.get(tblpYSpecKey);
    }

    public Integer getTopFromText() {
        return (Integer) properties.get(topFromTextKey);
    }

    public Integer getVertAnchor() {
        return (Integer) properties.get(vertAnchorKey);
    }

    public Integer getWidthType() {
        return (Integer) properties.get(widthTypeKey);
    }

    public Double getWidthValue() {
        return (Double) properties.get(widthValueKey);
    }

    public TableCellMargins getCellMargin() {
        return (TableCellMargins) properties.get(cellMarginKey);
    }

    public TableBorders getBorders() {
        return (TableBorders) properties.get(bordersKey);
    }

    public W_shd getShading() {
        return (W_shd) properties.get(shadingKey);
    }

    public Boolean getTextWrapping() {
        return (Boolean) properties.get(textWrappingKey);
    }

    public Annotation getAnnotation() {
        return (Annotation) properties.get(annotationKey);
    }

    /**
     * No setter in this class stores bidiVisualKey, so this returns null unless the value was put
     * into the map directly.
     */
    public Boolean getBidiVisual() {
        return (Boolean) properties.get(bidiVisualKey);
    }

    /////////////////////////////
    // public methods
    /////////////////////////////
    public Object getProperty(KeyValue key) {
        // Raw lookup with no inheritance; normalizeIndent uses it to capture the indent pair
        // before pruning.
        return properties.get(key);

    }

    /**
     * Helper for normalizeIndent. Null values are left alone, values equal to the inherited or
     * default one are removed, and any other value is put back under the same key, which leaves
     * the map unchanged.
     */
    private void setOrRemove(KeyValue key, Object value) {
        if (value != null) {
            if (matchesProperty(key, value))
                removeProperty(key);
            else properties.put(key, value);
        }
    }

    public void removeCellMargin() {
        properties.remove(cellMarginKey);
    }

    public void removeBorders() {
        properties.remove(bordersKey);
    }

    /**
     * The same emptiness test writeProps uses to decide whether to emit w:tblPr at all;
     * suppressWidth is not counted.
     */
    public boolean hasNoProperties() {
        return properties.isEmpty();
    }

    /**
     * Drops every local value that matchesProperty finds redundant, but keeps the indent type and
     * width as a pair. Both are saved beforehand, and if both existed and at least one is not
     * redundant, both are restored. Example: inherited type 2 with width 0, local type 2 with
     * width 720. The loop removes the type, then the width mismatch puts type 2 back beside width
     * 720.
     */
    public void normalizeIndent() {
        Object indentT = this.getProperty(indentTypeKey);
        Object indentW = this.getProperty(indentWidthKey);
        Enumeration en = this.properties.keys();
        while(en.hasMoreElements()) {
            KeyValue key = (KeyValue) en.nextElement();
            setOrRemove(key, this.properties.get(key));
        }
        if((indentT != null) && (indentW != null)) {
            if(!(this.matchesProperty(indentTypeKey, indentT)) || !(this.matchesProperty(indentWidthKey, indentW))) {
                properties.put(indentTypeKey, indentT);
                properties.put(indentWidthKey, indentW);
            }
        }
    }

    /**
     * @return 1 if it has a local property with the same key value pair(meaning: it can eliminate this property) 0 if it has no local property with this key
     *         (meaning: it can't eliminate this property) 2 if it has a local property with the same key and different value (meaning: it must have this property)
     */
    public int compareValue(Object key, Object value) {
        Object obj;
        // Looks only at this object's map. Stored values are never null, so obj.equals is always
        // callable. Equality follows the stored class's equals, so a stored Integer 2 against a
        // value of 2 gives 1.
        if (this.properties.containsKey(key)) {
            obj = this.properties.get(key);
            if (obj.equals(value))
                return 1;
            return 2;
        }
        else
            return 0;
    }

    /**
     * Answers whether value is already what this table would get without setting it, so the local
     * copy can be dropped. The lookup goes to the parent style's tableBlock. If that is null, it
     * goes to the grandparent style's tableBlock when that is a TableStyle. Otherwise it ends at
     * the key's hard-coded default. Own properties are never consulted. value must be non-null,
     * since it is dereferenced when a parent is set.
     */
    public boolean matchesProperty(KeyValue key, Object value) {
        boolean result = false;
        int res;
        TableProperties props;
        if (this.parent != null) {
            // Example: parent.tableBlock holds layout 1 and the value is layout 0. compareValue
            // returns 2 and the answer is false without ever reaching the default, even though 0
            // is layoutKey's default.
            props = this.parent.tableBlock;
            if (props == null) {
                Style style = this.parent.getParent();
                if (style != null && style instanceof TableStyle) {
                    props = ((TableStyle) style).tableBlock;
                    if (props != null) {
                        res = props.compareValue(key, value);
                        if (res == 1)
                            return true;
                        if (res == 2)
                            return false;
                        // The recursion continues from whatever parent that block holds, so the
                        // walk can climb several styles before falling back to the default.
                        result = props.matchesProperty(key, value);
                        if (result)
                            return result;
                    }
                }
            }
            else {
                res = props.compareValue(key, value);
                if (res == 1)
                    return true;
                if (res == 2)
                    return false;
                // Only an undecided result (code 0 from compareValue) reaches this recursion; a
                // true answer returns, while false drops through to the default check below.
                result = props.matchesProperty(key, value);
                if (result)
                    return result;
            }
            // Reached when no ancestor block holds the key, or when the grandparent is missing or
            // not a TableStyle. A null default never equals the non-null value, so such keys stay
            // local.
            if (value.equals(key.getValue())) // hard-coded default values
                result = true;
        }
        else {
            // Without a parent, only the default decides: layout 0 gives true, while any style id
            // gives false because styleKey has no default.
            if (key.getValue() != null && key.getValue().equals(value))
                return true;
            else
                return false;
        }
        return result;
    }

    /////////////////////////////
    // Render 인터페이스
    /////////////////////////////

    @Override
    public void writeProps(WordDocumentWriter files, XmlWriter writer) {
        // An empty map writes nothing at all, not even an empty w:tblPr, so a table with every
        // property pruned leaves no trace in the output.
        if (!this.properties.isEmpty()) {
            writer.startElement("w:tblPr");
            this.writeChildren(files, writer);
            writer.endElement();
        }
    }

    public void writeChildren(WordDocumentWriter files, XmlWriter writer) {
        // The calls run in a fixed sequence that sets the order of child elements inside w:tblPr,
        // so a new property must be slotted in at its position. Borders, shading, margins and
        // annotation render themselves through their own writeProps.
        writeStyle(writer);
        writeFloatingPos(writer);
        writeOverlap(writer);
        writeBidiVisual(writer);
        writeRowBandSize(writer);
        writeColBandSize(writer);
        writeWidth(writer);
        writeJustification(writer);
        writeCellSpacing(writer);
        writeIndent(writer);
        if (this.getBorders() != null) {
            this.getBorders().writeProps(files, writer);
        }
        if (this.getShading() != null) {
            this.getShading().writeProps(files, writer);
        }
        writeLayout(writer);
        writeCellMargin(files, writer);
        writeLook(writer);

        if (this.getAnnotation() != null)
          getAnnotation().writeProps(files, writer);
    }

    public void writeStyle(XmlWriter writer) {
        if (this.getStyleId() != null) {
            writer.startElement("w:tblStyle");
            writer.addAttribute("w:val", this.getStyleId().toString());
            writer.endElement();
        }
    }

    public void writeBidiVisual(XmlWriter writer) {
        // true writes a bare w:bidiVisual; false writes it explicitly switched off with
        // w:val="off", which matters for overriding an inherited setting.
        if (getBidiVisual() != null) {
            if (getBidiVisual().booleanValue()) {
                writer.writeEmptyElement("w:bidiVisual");
            }
            else {
                writer.startElement("w:bidiVisual");
                writer.addAttribute("w:val", "off");
                writer.endElement();
            }
        }
    }

    public void writeFloatingPos(XmlWriter writer) {
        // Emitted only when wrapping is true or unset and at least one of the ten positioning
        // values is stored. A stored false wrapping silently drops all of them, and if only zero
        // distances are stored the element comes out with no attributes.
        if (this.getTextWrapping() == null || this.getTextWrapping().booleanValue()) {
            if (this.getLeftFromText() != null || this.getRightFromText() != null || this.getTopFromText() != null || this.getBottomFromText() != null
                    || this.getVertAnchor() != null || this.getHorzAnchor() != null || this.getTblpX() != null || this.getTblpXSpec() != null
                    || this.getTblpY() != null || this.getTblpYSpec() != null) {
                writer.startElement("w:tblpPr");
                int val;
                if (this.getLeftFromText() != null) {
                    val = (this.getLeftFromText()).intValue();
                    if (val != 0)
                        writer.addAttribute("w:leftFromText", "" + String.valueOf(val));
                }
                if (this.getRightFromText() != null) {
                    val = (this.getRightFromText()).intValue();
                    if (val != 0)
                        writer.addAttribute("w:rightFromText", "" + String.valueOf(val));
                }
                if (this.getTopFromText() != null) {
                    val = (this.getTopFromText()).intValue();
                    if (val != 0)
                        writer.addAttribute("w:topFromText", "" + String.valueOf(val));
                }
                if (this.getBottomFromText() != null) {
                    val = (this.getBottomFromText()).intValue();
                    if (val != 0)
                        writer.addAttribute("w:bottomFromText", "" + String.valueOf(val));
                }

                if (this.getVertAnchor() != null) {
                    val = (this.getVertAnchor()).intValue();
                    // Vertical code 0 is skipped here and horizontal code 1 below; any other code
                    // indexes AnchorConstants.anchorNames directly and must be in its range.
                    if (val != 0)
                        writer.addAttribute("w:vertAnchor", AnchorConstants.anchorNames[val]);
                }
                if (this.getHorzAnchor() != null) {
                    val = (this.getHorzAnchor()).intValue();
                    if (val != 1)
                        writer.addAttribute("w:horzAnchor", AnchorConstants.anchorNames[val]);
                }

                // tblpX takes precedence over tblpXSpec, tblpY over tblpYSpec.
                if (this.getTblpX() != null) {
                    val = (this.getTblpX()).intValue();
                    writer.addAttribute("w:tblpX", "" + String.valueOf(val));
                }
                else if (this.getTblpXSpec() != null) {
                    val = (this.getTblpXSpec()).intValue();
                    writer.addAttribute("w:tblpXSpec", tblpXSpecNames[val]);
                }

                if (this.getTblpY() != null) {
                    val = (this.getTblpY()).intValue();
                    writer.addAttribute("w:tblpY", "" + String.valueOf(val));
                }
                else if (this.getTblpYSpec() != null) {
                    val = (this.getTblpYSpec()).intValue();
                    writer.addAttribute("w:tblpYSpec", tblpYSpecNames[val]);
                }
                writer.endElement();
            }
        }
    }

    public void writeOverlap(XmlWriter writer) {
        // Written only when wrapping is true or unset and the stored code is non-zero, so only
        // code 1 ever reaches the switch and comes out as "Never".
        if (this.getOverlap() != null) {
            if (Assertions.enabled) {
                Assertions.check(this.getTextWrapping() != null, "text wrapping 설정 안됨", true);
            }
            if ((this.getTextWrapping() == null || this.getTextWrapping().booleanValue())
                    && (this.getOverlap()).intValue() != 0) {
                writer.startElement("w:tblOverlap");
                switch (this.getOverlap().intValue()) {
                    case 1:
                        writer.addAttribute("w:val", "Never");
                        break;
                    case 0:
                        writer.addAttribute("w:val", "Allow");
                        break;
                }
                writer.endElement();
            }
        }
    }

    public void writeRowBandSize(XmlWriter writer) {
        // Both band sizes are written as plain decimal values; no setter here stores them, so they
        // appear only if put into the map directly.
        if (this.getRowBandSize() != null) {
            writer.startElement("w:tblStyleRowBandSize");
            writer.addAttribute("w:val", Integer.toString(this.getRowBandSize().intValue()));
            writer.endElement();
        }
    }

    public void writeColBandSize(XmlWriter writer) {
        if (this.getColBandSize() != null) {
            writer.startElement("w:tblStyleColBandSize");
            writer.addAttribute("w:val", Integer.toString(this.getColBandSize().intValue()));
            writer.endElement();
        }
    }

    /**
     * When true, writeWidth emits nothing even though a width type is stored. The flag lives
     * outside the map, so it affects neither hasNoProperties nor the redundancy checks.
     */
    public boolean suppressWidth = false;

    public void writeWidth(XmlWriter writer) {
        // Types 1 and 2 need a stored width value, since longValue is called on it; type 3 writes
        // w:w="0" and ignores any stored value. The type code then indexes
        // XmlConstants.widthTypeNames.
        if(!suppressWidth && this.getWidthType() != null) {
            int type = this.getWidthType();
            writer.startElement("w:tblW");
            String w_str = null;
            switch(type) {
                case 2:
                    if (Assertions.enabled) {
                        Assertions.check(getWidthValue() != null, "테이블 너비값이 설정되지 않았습니다.", true);
                    }
                    w_str = String.valueOf(getWidthValue().longValue());
                    break;
                case 1:
                    if (Assertions.enabled) {
                        Assertions.check(getWidthValue() != null, "테이블 너비값이 설정되지 않았습니다.", true);
                    }
                    w_str = String.valueOf(getWidthValue().longValue());
                    break;
                case 3:
                    w_str = "0";
                    break;
                default:
                    if (Assertions.enabled) {
                        Assertions.check(false, "타입이 잘못 되었습니다." + type, true);
                    }
            }
            writer.addAttribute("w:w", w_str);
            writer.addAttribute("w:type", XmlConstants.widthTypeNames[type]);
            writer.endElement();
        }
    }

    public void writeJustification(XmlWriter writer) {
        if (this.getJustification() != null) {
            if (Assertions.enabled) {
                Assertions.check(this.getJustification() != null, "테이블의 정렬값이 설정되지 않았습니다.", true);
            }
            int val = 0;
            if (this.getJustification() != null) {
                val = (this.getJustification()).intValue();
                // Code 0 is left out of the output, so a table whose justification is 0 carries no
                // w:jc element.
                if (val != 0) {
                    writer.startElement("w:jc");
                    writer.addAttribute("w:val", XmlConstants.justificationNames[val]);
                    writer.endElement();
                }
            }
        }
    }

    public void writeCellSpacing(XmlWriter writer) {
        // Types 0 and 3 write w:w="0"; type 2 writes half the stored width. The type also indexes
        // XmlConstants.widthTypeNames, so it must be a valid index.
        if (this.getCellSpacingType() != null) {
            int type = (this.getCellSpacingType()).intValue();
            int val = -1;

            writer.startElement("w:tblCellSpacing");
            String w_str = null;
            switch (type) {
                case 0:
                case 3:
                    w_str = "0";
                    break;
                case 2:
                    if (Assertions.enabled) Assertions.check(this.getCellSpacingWidth() != null,
                            "값이 설정되지 않았습니다.", true); //$NON-NLS-1$
                    // the stored width is twice the written value
                    val = (this.getCellSpacingWidth()).intValue() / 2;
                    // Integer division truncates: a stored 300 and a stored 301 both become "150".
                    w_str = "" + String.valueOf(val);
                    break;
                default:
                    if (Assertions.enabled)
                        Assertions.check(false, "타입이 잘못 되었습니다.", true);
            }
            writer.addAttribute("w:w", w_str);
            writer.addAttribute("w:type", XmlConstants.widthTypeNames[type]);
            writer.endElement();
        }
    }

    public void writeIndent(XmlWriter writer) {
        if (this.getIndentType() != null) {
            // The fallback of 3 is only a starting value; the outer test already guarantees a
            // stored type, which replaces it.
            int type = 3;
            int val = -1;
            if (this.getIndentType() != null) {
                type = (this.getIndentType()).intValue();
            }

            writer.startElement("w:tblInd");
            String w_str = null;
            switch (type) {
                case 0:
                    w_str = "0";
                    // falls through
                default:
                    if (Assertions.enabled)
                        Assertions.check(false, "타입이 잘못 되었습니다.", true);
                    break;
                // Types 1 and 2 write the stored indent width unchanged, with no halving as in
                // cell spacing, and both need the width to be set first.
                case 1:
                    if (Assertions.enabled)
                        Assertions.check(this.getIndentWidth() != null, "tblInd_w값이 설정되지 않았습니다.", true);
                    val = (this.getIndentWidth()).intValue();
                    w_str = "" + String.valueOf(val);
                    break;
                case 2:
                    if (Assertions.enabled)
                        Assertions.check(this.getIndentWidth() != null, "tblInd_w 값이 설정되지 않았습니다.", true);
                    val = (this.getIndentWidth()).intValue();
                    w_str = "" + String.valueOf(val);
                    break;
                case 3:
                    // Type 3 writes zero regardless of any stored width, matching setIndentWidth's
                    // refusal to store a width for this type.
                    w_str = "0";
                    break;
            }
            writer.addAttribute("w:w", w_str);
            writer.addAttribute("w:type", XmlConstants.widthTypeNames[type]);
            writer.endElement();
        }
    }

    public void writeLayout(XmlWriter writer) {
        if (this.getLayout() != null) {
            int type = (this.getLayout()).intValue();
            // Code 0 is the key's default and is omitted; code 1 is looked up in
            // XmlConstants.layoutTypeNames.
            if (type != 0) {
                writer.startElement("w:tblLayout");
                writer.addAttribute("w:type", XmlConstants.layoutTypeNames[type]);
                writer.endElement();
            }
        }
    }

    public void writeCellMargin(WordDocumentWriter files, XmlWriter writer) {
        if (this.getCellMargin() != null) {
            this.getCellMargin().writeProps(files, writer);
        }
    }

    public void writeLook(XmlWriter writer) {
        if (this.getLook() != null) {
            writer.startElement("w:tblLook");
            // Example: a stored 1184 becomes "4a0", padded to "04a0", then uppercased to "04A0".
            writer.addAttribute("w:val", "" + toPaddedHex(this.getLook().longValue()).toUpperCase());
            writer.endElement();
        }
    }

    /**
     * Pads with leading zeros up to four hex digits but never truncates: 0x12345 stays five
     * digits, and zero becomes "0000".
     */
    private String toPaddedHex(long value) {
        StringBuffer buf = new StringBuffer(Long.toHexString(value));
        for (int i = 4 - buf.length(); i > 0; i--) {
            buf.insert(0, '0');
        }
        return buf.toString();
    }

    ///////////////////////////////////////////////
    ///////////////////////////////////////////////
    // Removed Props.
    ///////////////////////////////////////////////
    ///////////////////////////////////////////////

    public void removeProperty(KeyValue key) {
        // Removing a key that is absent leaves the map unchanged; setOrRemove uses this to drop
        // redundant entries during normalizeIndent.
        properties.remove(key);
    }

    /**
     * No setter in this class stores the band-size keys, so these return null unless a value was
     * put into the map directly; the band-size writers use them to decide whether to emit.
     */
    public Integer getRowBandSize() {
        return (Integer) properties.get(rowBandSizeKey);
    }

    public Integer getColBandSize() {
        return (Integer) properties.get(colBandSizeKey);
    }

}

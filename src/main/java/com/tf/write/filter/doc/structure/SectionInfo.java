/*
 * Collects a section's properties from sprms. applySprm works out each operand's size from the
 * sprm's top three bits and skips any sprm outside group 4. It stores the others as Integers in a
 * map keyed by name, or, for column sizes, page borders and the property revision, in their own
 * fields. The ...Sprm and Integer getters return null for a key no sprm set, while the int and
 * boolean getters fall back to 0 or false. clone copies the map and arrays, so the snapshot taken
 * at a revision sprm is not changed by later sprms, though the BorderCode and RevisionMark objects
 * inside are shared.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.HashMap;

/**
 * The properties of a section (SEP), each set by its sprm (group 4): the kind of break, page size,
 * margins and orientation, columns, line numbers, page numbers, notes, the document grid and the
 * revision of the properties. A property that no sprm set reads as null, or its default.
 */
public class SectionInfo implements Cloneable {
    /**
     * Raw map from property name to its Integer operand. Each sprm overwrites its key, so the last
     * sprm for a property wins.
     */
    private HashMap props = new HashMap();
    /**
     * Pairs per column, with the width at index*2 and the space after it at index*2+1. It is null
     * until a column sprm arrives, and slots no sprm filled stay 0.
     */
    private int[] columnSizes;
    /**
     * Set only by sprm index 0x27 and null otherwise.
     */
    private RevisionMark revisionData;
    /**
     * Top, left, bottom, right, each null until a border sprm sets that side.
     */
    private BorderCode[] pageBorders = new BorderCode[4];
    /**
     * Snapshot taken when sprm 0x27 is applied, holding every property applied before it.
     */
    private SectionInfo oldSectionInfo;

    /**
     * Bits 13-15 choose the operand's size. For example, sprm 0x3009 gives 1, so its operand is
     * one byte. In the default case the first operand byte is a length, and 1 is added for that
     * byte itself, so a length byte of 7 gives 8.
     */
    private static int operandSize(int sprm, ByteArrayReader r, int offset) {
        switch ((sprm & 0xE000) >> 13) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 4;
            case 7:
                return 3;
            default:
                return r.readUByte(offset) + 1;
        }
    }

    /** applies one sprm whose operand begins at offset; returns the operand's size */
    public int applySprm(int sprm, ByteArrayReader r, int offset) {
        int size = operandSize(sprm, r, offset);
        // Bits 10-12 are the sprm's group, and only group 4 is decoded. Other sprms still return
        // their size so the caller can step over them; 0x3009 has group 4.
        if (((sprm & 0x1C00) >> 10) != 4) {
            return size;
        }
        int value;
        // Three-byte and variable-sized operands give value 0 here. The sprms that need their data
        // read it from r themselves below.
        switch (size) {
            case 1:
                value = r.readUByte(offset);
                break;
            case 2:
                value = r.readShort(offset);
                break;
            case 4:
                value = (int) r.readInt(offset);
                break;
            default:
                value = 0;
                break;
        }
        // The low nine bits are the sprm's index within its group, so 0x3009 stores its operand
        // under "sectionType".
        switch (sprm & 0x1FF) {
            case 0x05:
                props.put("equalWidth", Integer.valueOf(value));
                break;
            case 0x06:
                props.put("formProtection", Integer.valueOf(value));
                break;
            case 0x07:
                props.put("firstPaperSource", Integer.valueOf(value));
                break;
            case 0x08:
                props.put("otherPaperSource", Integer.valueOf(value));
                break;
            case 0x09:
                props.put("sectionType", Integer.valueOf(value));
                break;
            case 0x0A:
                props.put("titlePage", Integer.valueOf(value));
                break;
            case 0x0B:
                props.put("columnCount", Integer.valueOf(value));
                break;
            case 0x0C:
                props.put("columnSpacing", Integer.valueOf(value));
                break;
            case 0x0E:
                props.put("pageNumberFormat", Integer.valueOf(value));
                break;
            case 0x01:
                props.put("chapterStyle", Integer.valueOf(value));
                break;
            case 0x11:
                props.put("pageNumberRestart", Integer.valueOf(value));
                break;
            case 0x13:
                props.put("lineNumberRestart", Integer.valueOf(value));
                break;
            case 0x15:
                props.put("lineNumberCountBy", Integer.valueOf(value));
                break;
            case 0x16:
                props.put("lineNumberDistance", Integer.valueOf(value));
                break;
            case 0x17:
                props.put("headerDistance", Integer.valueOf(value));
                break;
            case 0x18:
                props.put("footerDistance", Integer.valueOf(value));
                break;
            case 0x19:
                props.put("columnSeparator", Integer.valueOf(value));
                break;
            case 0x1A:
                props.put("verticalAlignment", Integer.valueOf(value));
                break;
            case 0x1B:
                props.put("lineNumberStart", Integer.valueOf(value));
                break;
            case 0x1C:
                props.put("pageNumberStart", Integer.valueOf(value));
                break;
            case 0x1D:
                props.put("orientation", Integer.valueOf(value));
                break;
            case 0x1F:
                props.put("pageWidth", Integer.valueOf(value));
                break;
            case 0x20:
                props.put("pageHeight", Integer.valueOf(value));
                break;
            case 0x21:
                props.put("leftMargin", Integer.valueOf(value));
                break;
            case 0x22:
                props.put("rightMargin", Integer.valueOf(value));
                break;
            case 0x23:
                props.put("topMargin", Integer.valueOf(value));
                break;
            case 0x24:
                props.put("bottomMargin", Integer.valueOf(value));
                break;
            case 0x25:
                props.put("gutter", Integer.valueOf(value));
                break;
            case 0x26:
                props.put("paperCode", Integer.valueOf(value));
                break;
            case 0x28:
                props.put("bidi", Integer.valueOf(value));
                break;
            case 0x2A:
                props.put("rtlGutter", Integer.valueOf(value));
                break;
            case 0x2F:
                props.put("pageBorders", Integer.valueOf(value));
                break;
            case 0x30:
                props.put("charSpace", Integer.valueOf(value));
                break;
            case 0x31:
                props.put("linePitch", Integer.valueOf(value));
                break;
            case 0x32:
                props.put("docGridType", Integer.valueOf(value));
                break;
            case 0x33:
                props.put("textFlow", Integer.valueOf(value));
                break;
            case 0x3B:
                props.put("footNotePosition", Integer.valueOf(value));
                break;
            case 0x3C:
                props.put("footNoteRestart", Integer.valueOf(value));
                break;
            case 0x3F:
                props.put("footNoteStartNumber", Integer.valueOf(value));
                break;
            case 0x40:
                props.put("footNoteNumFormat", Integer.valueOf(value));
                break;
            case 0x41:
                props.put("endNoteRestart", Integer.valueOf(value));
                break;
            case 0x42:
                props.put("endNoteStartNumber", Integer.valueOf(value));
                break;
            case 0x43:
                props.put("endNoteNumFormat", Integer.valueOf(value));
                break;
            case 0x44:
                props.put("endNotePosition", Integer.valueOf(value));
                break;
            case 0x51:
                props.put("bidiVisual", Integer.valueOf(value));
                break;
            case 0x03:
            case 0x04: {
                // a column's width (3) or the space after it (4): the column's index, then the value
                int index = r.readUByte(offset);
                // Grows the array to hold the pair for this index, keeping earlier entries. For
                // example, index 2 needs length 6, with the width at slot 4 and the space at slot
                // 5.
                if (columnSizes == null || columnSizes.length < index * 2 + 2) {
                    int[] grown = new int[index * 2 + 2];
                    if (columnSizes != null) {
                        System.arraycopy(columnSizes, 0, grown, 0, columnSizes.length);
                    }
                    columnSizes = grown;
                }
                // Index 3 fills the even slot and index 4 the odd one.
                columnSizes[index * 2 + ((sprm & 0x1FF) == 3 ? 0 : 1)] = r.readShort(offset + 1);
                break;
            }
            case 0x2B:
            case 0x2C:
            case 0x2D:
            case 0x2E: {
                // a page border in the older four-byte form: top, left, bottom, right
                BorderCode border = new BorderCode();
                border.read(r, offset);
                // 0x2B maps to 0 (top) through 0x2E to 3 (right), matching the order the border
                // getters read.
                pageBorders[(sprm & 0x1FF) - 0x2B] = border;
                break;
            }
            case 0x34:
            case 0x35:
            case 0x36:
            case 0x37: {
                // a page border with its colour: top, left, bottom, right
                BorderCode border = new BorderCode();
                // The border data starts one byte past the operand's offset.
                border.readBrc(r, offset + 1);
                pageBorders[(sprm & 0x1FF) - 0x34] = border;
                break;
            }
            case 0x27: {
                // the revision of the properties: fPropRMark, ibst, dttm
                revisionData = new RevisionMark();
                revisionData.read(r, offset + 1);
                // The clone is taken after revisionData is set but before the propRMark key is
                // put. The snapshot therefore shares this RevisionMark but lacks this sprm's
                // propRMark, unless an earlier 0x27 had set it.
                oldSectionInfo = (SectionInfo) clone();
                // read always sets the mark, so getMark is not null here.
                props.put("propRMark", Integer.valueOf(revisionData.getMark().intValue()));
                break;
            }
            default:
                break;
        }
        return size;
    }

    /**
     * The cast holds because every value put into props is an Integer.
     */
    private Integer get(String key) {
        return (Integer) props.get(key);
    }

    /**
     * Returns 0 for a property no sprm set, so absent and an explicit 0 read the same.
     */
    private int intOf(String key) {
        Integer v = get(key);
        return v == null ? 0 : v.intValue();
    }

    /**
     * Three-state result: null when no sprm set the key, otherwise true for any nonzero operand.
     */
    private Boolean flag(String key) {
        Integer v = get(key);
        return v == null ? null : Boolean.valueOf(v.intValue() != 0);
    }

    /**
     * The boolean and int getters lose the difference between unset and 0, while their ...Sprm
     * partners keep it as null.
     */
    public boolean getEqualWidth() {
        return intOf("equalWidth") != 0;
    }

    public Integer getEqualWidthSprm() {
        return get("equalWidth");
    }

    public boolean getFormProtection() {
        return intOf("formProtection") != 0;
    }

    public Integer getFormProtectionSprm() {
        return get("formProtection");
    }

    public Integer getFirstPaperSource() {
        return get("firstPaperSource");
    }

    public Integer getOtherPaperSource() {
        return get("otherPaperSource");
    }

    public int getSectionType() {
        return intOf("sectionType");
    }

    public Integer getSectionTypeSprm() {
        return get("sectionType");
    }

    public Boolean getTitlePage() {
        return flag("titlePage");
    }

    public Integer getTitlePageSprm() {
        return get("titlePage");
    }

    public Integer getColumnCount() {
        return get("columnCount");
    }

    public Integer getColumnSpacing() {
        return get("columnSpacing");
    }

    public int getPageNumberFormat() {
        return intOf("pageNumberFormat");
    }

    public Integer getPageNumberFormatSprm() {
        return get("pageNumberFormat");
    }

    public Integer getChapterStyle() {
        return get("chapterStyle");
    }

    public boolean isPageNumberRestart() {
        return intOf("pageNumberRestart") != 0;
    }

    public int getLineNumberRestart() {
        return intOf("lineNumberRestart");
    }

    public Integer getLineNumberRestartSprm() {
        return get("lineNumberRestart");
    }

    public Integer getLineNumberCountBy() {
        return get("lineNumberCountBy");
    }

    public Integer getLineNumberDistance() {
        return get("lineNumberDistance");
    }

    public Integer getHeaderDistance() {
        return get("headerDistance");
    }

    public Integer getFooterDistance() {
        return get("footerDistance");
    }

    public boolean getColumnSeparator() {
        return intOf("columnSeparator") != 0;
    }

    public Integer getColumnSeparatorSprm() {
        return get("columnSeparator");
    }

    public int getVerticalAlignment() {
        return intOf("verticalAlignment");
    }

    public Integer getVerticalAlignmentSprm() {
        return get("verticalAlignment");
    }

    public Integer getLineNumberStart() {
        return get("lineNumberStart");
    }

    public Integer getPageNumberStart() {
        return get("pageNumberStart");
    }

    public int getOrientation() {
        return intOf("orientation");
    }

    public Integer getOrientationSprm() {
        return get("orientation");
    }

    public Integer getPageWidth() {
        return get("pageWidth");
    }

    public Integer getPageHeight() {
        return get("pageHeight");
    }

    public Integer getLeftMargin() {
        return get("leftMargin");
    }

    public Integer getRightMargin() {
        return get("rightMargin");
    }

    public Integer getTopMargin() {
        return get("topMargin");
    }

    public Integer getBottomMargin() {
        return get("bottomMargin");
    }

    public Integer getGutter() {
        return get("gutter");
    }

    public int getPaperCode() {
        return intOf("paperCode");
    }

    public Integer getPaperCodeSprm() {
        return get("paperCode");
    }

    public Boolean getBidi() {
        return flag("bidi");
    }

    public Integer getBidiSprm() {
        return get("bidi");
    }

    public Boolean getRtlGutter() {
        return flag("rtlGutter");
    }

    public Integer getRtlGutterSprm() {
        return get("rtlGutter");
    }

    public boolean hasPageBorders() {
        // True when the border settings sprm or any one side was set, even with value 0.
        return get("pageBorders") != null || pageBorders[0] != null || pageBorders[1] != null || pageBorders[2] != null
                || pageBorders[3] != null;
    }

    public Integer getCharSpace() {
        return get("charSpace");
    }

    public Integer getLinePitch() {
        return get("linePitch");
    }

    public int getDocGridType() {
        return intOf("docGridType");
    }

    public Integer getDocGridTypeSprm() {
        return get("docGridType");
    }

    public int getTextFlow() {
        return intOf("textFlow");
    }

    public Integer getTextFlowSprm() {
        return get("textFlow");
    }

    public Integer getFootNotePosition() {
        return get("footNotePosition");
    }

    public Integer getFootNoteRestart() {
        return get("footNoteRestart");
    }

    public Integer getFootNoteStartNumber() {
        return get("footNoteStartNumber");
    }

    public Integer getFootNoteNumFormat() {
        return get("footNoteNumFormat");
    }

    public Integer getEndNoteRestart() {
        return get("endNoteRestart");
    }

    public Integer getEndNoteStartNumber() {
        return get("endNoteStartNumber");
    }

    public Integer getEndNoteNumFormat() {
        return get("endNoteNumFormat");
    }

    public Integer getEndNotePosition() {
        return get("endNotePosition");
    }

    public Boolean getBidiVisual() {
        return flag("bidiVisual");
    }

    public Integer getBidiVisualSprm() {
        return get("bidiVisual");
    }

    /** the page borders' settings (PGBProp): where they apply, their depth and what they are measured from */
    public Integer getPageBorderInfo() {
        return get("pageBorders");
    }

    /** the pages the borders are on: 0 all, 1 the first, 2 all but the first */
    public int getDisplay() {
        // Decodes the packed settings value, which is 0 when no sprm set it. For example, 0x29
        // gives a display of 1, since 0x29 & 7 is 1.
        return intOf("pageBorders") & 7;
    }

    /** 0 in front of the text, 1 behind it */
    public int getZOrder() {
        // For 0x29, 0x29 >> 3 is 5 and 5 & 3 is 1.
        return (intOf("pageBorders") >> 3) & 3;
    }

    /** 0 from the text, 1 from the page's edge */
    public int getOffsetFrom() {
        // For 0x29, 0x29 >> 5 is 1.
        return (intOf("pageBorders") >> 5) & 7;
    }

    public BorderCode getTopBorder() {
        return pageBorders[0];
    }

    public BorderCode getLeftBorder() {
        return pageBorders[1];
    }

    public BorderCode getBottomBorder() {
        return pageBorders[2];
    }

    public BorderCode getRightBorder() {
        return pageBorders[3];
    }

    public int[] getColumnSizes() {
        return columnSizes;
    }

    /** the width of the first column, when the columns have their own widths */
    public Integer getColumnWidth() {
        // Slot 0 stays 0 when only later columns or the first column's spacing were set.
        return columnSizes == null ? null : Integer.valueOf(columnSizes[0]);
    }

    public boolean hasFootnoteProperties() {
        // True when any footnote key was set, even to 0. The other has... checks below work the
        // same way on their own keys.
        return get("footNotePosition") != null || get("footNoteRestart") != null || get("footNoteStartNumber") != null
                || get("footNoteNumFormat") != null;
    }

    public boolean hasEndnoteProperties() {
        return get("endNotePosition") != null || get("endNoteRestart") != null || get("endNoteStartNumber") != null
                || get("endNoteNumFormat") != null;
    }

    public boolean hasPaperSource() {
        return get("firstPaperSource") != null || get("otherPaperSource") != null;
    }

    public boolean hasPageNumberType() {
        return get("pageNumberFormat") != null || get("pageNumberStart") != null || get("chapterStyle") != null;
    }

    public boolean hasDocGrid() {
        return get("docGridType") != null || get("linePitch") != null || get("charSpace") != null;
    }

    public Integer getPropertyRevision() {
        return get("propRMark");
    }

    public boolean isPropertyChanged() {
        // False both when no revision sprm was applied and when its mark was 0.
        return intOf("propRMark") != 0;
    }

    public RevisionMark getRevisionData() {
        return revisionData;
    }

    /** the properties as they were before the revision */
    public SectionInfo getOldSectionInfo() {
        // Null unless sprm 0x27 was applied, and replaced if another one arrives.
        return oldSectionInfo;
    }

    public Object clone() {
        try {
            SectionInfo c = (SectionInfo) super.clone();
            // The map is copied so that a later applySprm on either object does not change the
            // other. The Integer values can be shared because they are immutable.
            c.props = (HashMap) props.clone();
            c.columnSizes = columnSizes == null ? null : columnSizes.clone();
            // Only the array is copied, so both objects refer to the same BorderCode objects.
            // Later border sprms put new ones in rather than changing them.
            c.pageBorders = pageBorders.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}

package com.tf.write.model.properties;

import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.LayoutDefaults;
import com.tf.write.model.struct.PageSetup;

/**
 * Int keys are slots 0 to 38 with no tag (35 and 36 the header and footer distances). Boolean keys add 0x20000000 to slots 0 to 4, and object
 * keys add 0x40000000 to slots 0 to 2. There are no long keys.
 */
public class SectionProperties extends Properties {
    
    /**
     * remove resets int slots from this switch. Slots 0 to 9 default to -1, and 11 to 21 come from
     * LayoutDefaults.DEFAULTS. 22 and 23 give 1, 27 gives -1, 31 gives 2, 33 gives 360 and 34 gives 200. Every
     * other slot gives 0.
     */
    /** The value the key has when a document does not set it. */
    public static int getDefault(int key) {
        return getDefaultInt(key);
    }

    public static int getDefaultInt(int key) {
        switch (key) {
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
            return -1;
        case 11:
            // These are read from LayoutDefaults.DEFAULTS on each call, so a reset follows
            // whatever those getters return at that time.
            return LayoutDefaults.DEFAULTS.getAverageWidth();
        case 12:
            return LayoutDefaults.DEFAULTS.getSpacing();
        case 14:
            return LayoutDefaults.DEFAULTS.getPageWidth();
        case 15:
            return LayoutDefaults.DEFAULTS.getLeftMargin();
        case 16:
            return LayoutDefaults.DEFAULTS.getPageHeight();
        case 17:
            return LayoutDefaults.DEFAULTS.getRightMargin();
        case 18:
            return LayoutDefaults.DEFAULTS.getGutter();
        case 19:
            return LayoutDefaults.DEFAULTS.getColumnGap();
        case 20:
            return LayoutDefaults.DEFAULTS.getTopMargin();
        case 21:
            return LayoutDefaults.DEFAULTS.getBottomMargin();
        case 22:
        case 23:
            return 1;
        case 31:
            return 2;
        case 33:
            return 360;
        case 34:
            return 200;
        case 27:
        case 39:
            return -1;
        case 35:
        case 36:
            // the header and footer distances from the page edge
            return 720;
        default:
            return 0;
        }
    }

    @Override
    public int getBooleanKeySize() {
        // boolean slot 5 is the printer default flag, 6 the right-hand gutter, 7 the protected form fields
        return 8;
    }

    @Override
    public int getIntKeySize() {
        // slot 39 is the first page number, -1 to continue the numbering
        return 40;
    }

    @Override
    public int getLongKeySize() {
        return 0;
    }

    @Override
    public int getObjectKeySize() {
        return 3;
    }

    @Override
    protected void initFields() {
        ints[0] = -1;
        ints[1] = -1;
        ints[2] = -1;
        ints[3] = -1;
        ints[4] = -1;
        ints[5] = -1;
        ints[6] = -1;
        ints[7] = -1;
        ints[8] = -1;
        ints[9] = -1;
        ints[10] = 0;
        ints[11] = LayoutDefaults.DEFAULTS.getAverageWidth();
        ints[12] = LayoutDefaults.DEFAULTS.getSpacing();
        ints[13] = 0;
        ints[14] = LayoutDefaults.DEFAULTS.getPageWidth();
        ints[15] = LayoutDefaults.DEFAULTS.getLeftMargin();
        ints[16] = LayoutDefaults.DEFAULTS.getPageHeight();
        ints[17] = LayoutDefaults.DEFAULTS.getRightMargin();
        ints[18] = LayoutDefaults.DEFAULTS.getGutter();
        ints[19] = LayoutDefaults.DEFAULTS.getColumnGap();
        ints[20] = LayoutDefaults.DEFAULTS.getTopMargin();
        ints[21] = LayoutDefaults.DEFAULTS.getBottomMargin();
        ints[22] = 1;
        ints[23] = 1;
        ints[24] = 0;
        ints[25] = 0;
        ints[26] = 0;
        ints[27] = -1;
        ints[30] = 0;
        ints[31] = 2;
        ints[32] = 0;
        ints[33] = 360;
        ints[34] = 200;
        ints[35] = 720;
        ints[36] = 720;
        ints[39] = -1;
    }

    /**
     * Resets the value of the given key to its default and marks it undefined.
     */
    @Override
    public void remove(int key) {
        if (isDefined(key)) {
            // Stripping the three tag bits gives the slot for both int and object keys.
            int index = 0x1fffffff & key;
            // Only boolean keys have bit 29 set. Int keys and object keys (tag 0x40000000) both
            // have it clear.
            if ((0x20000000 & key) > 0) {
                // Section flags all start cleared, so removal always clears the bit. The cast
                // widens the int mask with sign extension, so only that one bit is dropped. For
                // example, key 536870915 (landscape) gives slot 3 and mask ~8.
                booleans &= (long) ~(1 << (0xdfffffff & key));
                undefinedBoolean(key);
            } else if ((key & 0xe0000000) == 0) {
                ints[index] = getDefaultInt(key);
                undefinedInt(key);
            } else if ((key & 0xe0000000) == 1073741824) {
                // Object slots have no defaults; removal leaves null.
                objects[index] = null;
                undefinedObject(key);
            }
        }
    }

    /**
     * Gets the section break type.
     */
    public int getSectionType() {
        return ints[0];
    }
    
    /**
     * Sets the section type.
     */
    public void setSectionType(int sectionType) {
        ints[0] = sectionType;
        definedInt(0);
    }
    
    /**
     * Sets the page setup attributes.
     */
    public void setPageSetup(PageSetup pageSetup) {
        objects[0] = pageSetup;
        definedObject(1073741824);
    }
    
    /**
     * Sets the attributes for <cols> tag.
     */
    public void setColumns(Cols columns) {
        objects[1] = columns;
        definedObject(1073741825);
    }
    
    public void setTitlePage(boolean val) {
        // Title page uses bit 0 and key 536870912. The bit position has to match the slot for
        // remove to clear the right flag.
        if(val) booleans |= 1L;
        else booleans &= ~1L;
        definedBoolean(536870912);
    }

    public void setEvenOdd(boolean val) {
        if(val) booleans |= 2L;
        else booleans &= ~2L;
        definedBoolean(536870913);
    }
    
    public void setNoBreak(boolean val) {
        if(val) booleans |= 4L;
        else booleans &= ~4L;
        definedBoolean(536870914);
    }

    /**
     * @see #setNoBreak(boolean)
     */
    public boolean isNoBreak() {
        // This reads the bit whatever its defined state, so an undefined or removed flag reads
        // false.
        return (booleans & 4L) > 0L;
    }
    
    public void setLandscape(boolean val) {
        if(val) booleans |= 8L;
        else booleans &= ~8L;
        definedBoolean(536870915);
    }
    
    /**
     * Sets whether the section is bi-directional.
     */
    public void setBidi(boolean val) {
        if(val) booleans |= 0x10L;
        else booleans &= ~0x10L;
        definedBoolean(536870916);
    }

    /**
     * Returns the index of the column used for formatting the following text range.
     */
    public int getColumnIndex() {
        return ints[1];
    }
    /**
     * Sets the index of the column used for formatting the following text range.
     */
    public void setColumnIndex(int index) {
        ints[1] = index;
        definedInt(1);
    }

    public void setColumnGap(int columngap) {
        // Slot 19 resets to LayoutDefaults.DEFAULTS.getColumnGap() when removed.
        ints[19] = columngap;
        definedInt(19);
    }

    /**
     * Returns the column gap.
     */
    public int getColumnGap() {
        return ints[19];
    }

    /**
     * Returns the page start number.
     */
    public int getStartNumber() {
        return ints[2];
    }
    /**
     * Sets the page start number.
     */
    public void setStartNumber(int startnumber) {
        ints[2] = startnumber;
        definedInt(2);
    }

    /**
     * Returns vertical alignment for text.
     */
    public int getVerticalAlignment() {
        return ints[3];
    }
    /**
     * Sets vertical alignment for text.
     */
    public void setVerticalAlignment(int alignment) {
        ints[3] = alignment;
        definedInt(3);
    }

    public int getFirstPageNumber() {
        return ints[4];
    }
    public void setFirstPageNumber(int page_number) {
        ints[4] = page_number;
        definedInt(4);
    }

    public int getColumnsPerRow() {
        return ints[5];
    }

    public void setColumnsPerRow(int nbColumns) {
        ints[5] = nbColumns;
        definedInt(5);
    }

    public int getPageNumberFormat() {
        return ints[6];
    }
    public void setPageNumberFormat(int format) {
        ints[6] = format;
        definedInt(6);
    }

    public int getSectionBreakType() {
        return ints[7];
    }
    public void setSectionBreakType(int type) {
        ints[7] = type;
        definedInt(7);
    }

    /**
     * Returns the height of the page.
     */
    public int getPageHeight() {
        return ints[16];
    }

    public void setPageHeight(int height) {
        ints[16] = height;
        definedInt(16);
    }

    public void setPageWidth(int width) {
        ints[14] = width;
        definedInt(14);
    }
    
    public void setCurrentPageOrient(int status){
        ints[31] = status;
        definedInt(31);
    }
    public int getTopMargin(){
        return ints[20];
    }
    public void setTopMargin(int margin){
        ints[20] = margin;
        definedInt(20);
    }
    public void setBottomMargin(int margin){
        ints[21] = margin;
        definedInt(21);
    }
    
    /**
     * @param paperSource the paper source from for which the all other pages are printed.
     */
    public void setPaperSource(int paperSource) {
        ints[8] = paperSource;
        definedInt(8);
    }
    
    /**
     * @return the page setup attributes.
     */
    public PageSetup getPageSetup() {
        return (PageSetup) objects[0];
    }
    
    /**
     * @param paperSource the paper source from for which the first page is printed.
     */
    public void setFirstPagePaperSource(int paperSource) {
        ints[9] = paperSource;
        definedInt(9);
    }
    
    /**
     * @return attributes for <cols> tag.
     */
    public Cols getColumns() {
        return (Cols) objects[1];
    }

    public void setEndnotePosition(int position) {
        ints[26] = position;
        definedInt(26);
    }
    public int getEndnotePosition() {
        return ints[26];
    }
    public void setFootnotePosition(int position) {
        ints[25] = position;
        definedInt(25);
    }
    public int getFootnotePosition() {
        return ints[25];
    }
    public void setLineNumberCount (int lineCount) {
        ints[10] = lineCount;
        definedInt(10);
    }
    public int getLineNumberCount () {
        return ints[10];
    }
    public void setLineNumberStart (int start) {
        ints[22] = start;
        definedInt(22);
    }
    public void setLineNumberDistance (int distance) {
        ints[23] = distance;
        definedInt(23);
    }

    public void setLineNumberHandling(int handling) {
        ints[24] = handling;
        definedInt(24);
    }
    public void setLineNumberProperties(AnnotationProperties value) {
        objects[2] = value;
        definedObject(1073741826);
    }
    public AnnotationProperties getLineNumberProperties() {
        return (AnnotationProperties) objects[2];
    }

    public void setTextDirection(int value) {
        ints[13] = value;
        definedInt(13);
    }

    /**
     * @param VAL
     */
    public void setBorderDistance(int VAL) {
        ints[30] = VAL;
        definedInt(30);
    }

    /**
     * @param VAL
     */
    public void setBorderStyle(int VAL) {
        ints[28] = VAL;
        definedInt(28);
    }

    /**
     * @param VAL
     */
    public void setBorderWidth(int VAL) {
        ints[29] = VAL;
        definedInt(29);
    }

    /**
     * @param VAL
     */
    public void setCharSpacing(int VAL) {
        ints[34] = VAL;
        definedInt(34);
    }

    /**
     * @return
     */
    public int getGridType() {
        return ints[32];
    }

    /**
     * @param VAL
     */
    public void setGridType(int VAL) {
        ints[32] = VAL;
        definedInt(32);
    }

    /**
     * @return
     */
    public int getGutter() {
        return ints[18];
    }

    /**
     * @param VAL
     */
    public void setGutter(int VAL) {
        ints[18] = VAL;
        definedInt(18);
    }

    /**
     * @return
     */
    public int getPageSizeKind() {
        return ints[27];
    }

    /**
     * @param VAL
     */
    public void setFooterDistance(int VAL) {
        ints[36] = VAL;
        definedInt(36);
    }

    /**
     * @return
     */
    public int getFooterDistance() {
        return ints[36];
    }

    /**
     * @return
     */
    public int getLeftMargin() {
        return ints[15];
    }

    /**
     * @param VAL
     */
    public void setLeftMargin(int VAL) {
        ints[15] = VAL;
        definedInt(15);
    }

    /**
     * @param VAL
     */
    public void setPageSizeKind(int VAL) {
        ints[27] = VAL;
        definedInt(27);
    }

    /**
     * @return
     */
    public int getAverageWidth() {
        return ints[11];
    }

    /**
     * @param VAL
     */
    public void setAverageWidth(int VAL) {
        ints[11] = VAL;
        definedInt(11);
    }

    /**
     * @return
     */
    public int getSpacing() {
        return ints[12];
    }

    /**
     * @param VAL
     */
    public void setSpacing(int VAL) {
        ints[12] = VAL;
        definedInt(12);
    }

    /**
     * @return
     */
    public int getLineSpacing() {
        return ints[33];
    }

    /**
     * @param VAL
     */
    public void setLineSpacing(int VAL) {
        ints[33] = VAL;
        definedInt(33);
    }

    // Getters and setters of the page slots under the names callers use.

    public int getHeaderDistance() {
        return ints[35];
    }

    public void setHeaderDistance(int distance) {
        ints[35] = distance;
        definedInt(35);
    }

    /** The level of the heading style that restarts chapter numbers in page numbers. */
    public void setChapterStyle(int level) {
        ints[37] = level;
        definedInt(37);
    }

    public void setChapterSeparator(int separator) {
        ints[38] = separator;
        definedInt(38);
    }

    public void setPrinterDefault(boolean value) {
        put(BOOLEAN | 5, value);
    }

    public void setRtlGutter(boolean value) {
        put(BOOLEAN | 6, value);
    }

    public void setFormProtection(boolean value) {
        put(BOOLEAN | 7, value);
    }

    public boolean isTitlePage() {
        return (booleans & 1L) != 0;
    }

    public boolean isEvenOdd() {
        return (booleans & 2L) != 0;
    }

    /** The revision mark of the section's properties, kept in object slot 2. */
    public AnnotationProperties getHeader() {
        return getLineNumberProperties();
    }

    public void setHeader(AnnotationProperties annotation) {
        setLineNumberProperties(annotation);
    }

    public int getPageWidth() {
        return ints[14];
    }

    public int getRightMargin() {
        return ints[17];
    }

    public void setRightMargin(int margin) {
        ints[17] = margin;
        definedInt(17);
    }

    public int getBottomMargin() {
        return ints[21];
    }

    // ---- the header and footer stories of the section, by the pages they are for; -1 = none.
    // int slots 0 default header, 1 even header, 2 default footer, 3 even footer, 4 first footer,
    // 5 first header.
    public int getDefaultHeaderIndex() { return ints[0]; }
    public void setDefaultHeaderIndex(int story) { ints[0] = story; definedInt(0); }
    public int getEvenHeaderIndex() { return ints[1]; }
    public void setEvenHeaderIndex(int story) { ints[1] = story; definedInt(1); }
    public int getDefaultFooterIndex() { return ints[2]; }
    public void setDefaultFooterIndex(int story) { ints[2] = story; definedInt(2); }
    public int getEvenFooterIndex() { return ints[3]; }
    public void setEvenFooterIndex(int story) { ints[3] = story; definedInt(3); }
    public int getFirstFooterIndex() { return ints[4]; }
    public void setFirstFooterIndex(int story) { ints[4] = story; definedInt(4); }
    public int getFirstHeaderIndex() { return ints[5]; }
    public void setFirstHeaderIndex(int story) { ints[5] = story; definedInt(5); }

    /** The number of the section's first page; -1 continues from the section before. */
    public int getPageNumberStart() { return ints[39]; }
    public void setPageNumberStart(int start) { ints[39] = start; definedInt(39); }

    /** The revision mark of the section's properties. */
    public AnnotationProperties getAnnotation() { return getHeader(); }
}

/*
 * Reads a section-properties element from a word processing XML stream into a SectionProperties
 * object and adds it to the document's properties pool. parseSection walks the child elements one
 * by one and matches each against a WordTag. It turns attribute strings into indexes of constant
 * name arrays and copies numeric attributes into the properties. Header and footer references
 * create stories in the document and read their content before the section goes on. The subclass
 * provides the reading primitives: attribute access, depth tracking, skipping and the nested
 * readers.
 */
package com.tf.write.model;
import com.tf.write.constant.AlignmentValues;
import com.tf.write.constant.HeaderFooterTypes;
import com.tf.write.constant.NumberFormats;
import com.tf.write.constant.PageValues;
import com.tf.write.constant.SectionValues;
import com.tf.write.constant.TextDirections;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import java.io.IOException;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the XML of a word processing document into the document model.
 */
public abstract class WordXmlReader {

    /**
     * The parser that reads the xml data.
     */
    protected XmlPullParser parser;

    private HashMap frameMap = new HashMap();

    /**
     * Receives the header and footer stories created here and owns the properties pool;
     * parseSection's return value is the id this pool gives back.
     */
    protected WriteDocument document;

    /**
     * Holds the id of the header story while readStory fills it in parseHeaderReference, and -1
     * otherwise; it is reset after every header reference, whether or not a story was made.
     */
    private int currentHeaderId = -1;

    /**
     * Parses the section properties element and stores the collected properties.
     *
     * @return a section properties id
     * @exception  IOException
     * @exception  XmlPullParserException
     * @see SectionProperties
     */
    protected int parseSection() throws IOException, XmlPullParserException {
        // One properties object collects every child element, so later elements of the same kind
        // overwrite earlier values.
        SectionProperties sp = new SectionProperties();
        // The depth is captured before the loop so that isWithinDepth can tell when the parser has
        // left the section element; the nested column loop reuses the same depth.
        int startDepth = parser.getDepth();

        while (isWithinDepth(startDepth, WordTag.SECT_PR)) {
            // Each pass handles the element at the parser's current position; the matched branches
            // end with skipToEndTag, so the next check starts after that element.
            String ns = parser.getNamespace();
            String name = parser.getName();

            if (WordTag.HEADER_REFERENCE.matches(ns, name)) {
                // The reference's story is created and read fully before applyHeaderFooterType
                // sees its id, which is -1 for a type that makes no story.
                int id = parseHeaderReference();
                applyHeaderFooterType(sp, id);
                skipToEndTag();
            }
            else if (WordTag.FOOTER_REFERENCE.matches(ns, name)) {
                int id = parseFooterReference();
                applyHeaderFooterType(sp, id);
                skipToEndTag();
            }
            else if (WordTag.FOOTNOTE_PR.matches(ns, name)) {
                // readNoteProperties consumes the note-properties element and its int result
                // becomes the footnote position as is.
                int value = parseFootnoteProperties();
                sp.setFootnotePosition(value);
                skipToEndTag();
            } else if (WordTag.ENDNOTE_PR.matches(ns, name)) {
                int value = parseEndnoteProperties();
                sp.setEndnotePosition(value);
                skipToEndTag();
            }
            else if (WordTag.SECT_TYPE.matches(ns, name)) {
                // The value is matched exactly against the section type names and the matching
                // index is stored: a value equal to the third entry gives break type 2. A missing
                // or unknown value leaves the break type unchanged.
                String str = readAttribute(WordAttribute.VAL);
                if (str != null) {
                    for (int i = 0; i < SectionValues.SECTION_TYPES.length; i++) {
                        if (SectionValues.SECTION_TYPES[i].equals(str)) {
                            sp.setSectionBreakType(i);
                            break;
                        }
                    }
                }
                skipToEndTag();
            } else if (WordTag.PAGE_SIZE.matches(ns, name)) {
                if (hasAttribute(WordAttribute.W)) {
                    // The second argument is the default handed to getIntAttribute; the index
                    // given to SectionProperties.getDefault differs for each attribute.
                    int value = getIntAttribute(WordAttribute.W, SectionProperties.getDefault(11));
                    sp.setPageWidth(value);
                }
                if (hasAttribute(WordAttribute.H)) {
                    int value = getIntAttribute(WordAttribute.H, SectionProperties.getDefault(12));
                    sp.setPageHeight(value);
                }
                if (hasAttribute(WordAttribute.ORIENT)) {
                    String str = readAttribute(WordAttribute.ORIENT);
                    boolean isFind = false;
                    for (int i = 0; i < PageValues.ORIENTATIONS.length; i++) {
                        // Orientation is the only name lookup here that ignores case. An unknown
                        // value falls back to index 0 instead of leaving the old orientation.
                        if (PageValues.ORIENTATIONS[i].equalsIgnoreCase(str)) {
                            sp.setCurrentPageOrient(i);
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        sp.setCurrentPageOrient(0);
                    }
                }
                if (hasAttribute(WordAttribute.CODE)) {
                    String str = readAttribute(WordAttribute.CODE);
                    // The code attribute is parsed as a decimal int with Integer.parseInt, which
                    // throws NumberFormatException on text that is not a number.
                    sp.setPageSizeKind(Integer.parseInt(str));
                }
                skipToEndTag();
            }
            else if (WordTag.PAGE_MARGINS.matches(ns, name)) {
                if (hasAttribute(WordAttribute.TOP)) {
                    // Each margin attribute is written only when present, so margins missing from
                    // the element keep the values already in sp.
                    int value = getIntAttribute(WordAttribute.TOP, SectionProperties.getDefault(15));
                    sp.setTopMargin(value);
                }
                if (hasAttribute(WordAttribute.RIGHT)) {
                    int value = getIntAttribute(WordAttribute.RIGHT, SectionProperties.getDefault(16));
                    sp.setRightMargin(value);
                }
                if (hasAttribute(WordAttribute.BOTTOM)) {
                    int value = getIntAttribute(WordAttribute.BOTTOM, SectionProperties.getDefault(17));
                    sp.setBottomMargin(value);
                }
                if (hasAttribute(WordAttribute.LEFT)) {
                    int value = getIntAttribute(WordAttribute.LEFT, SectionProperties.getDefault(18));
                    sp.setLeftMargin(value);
                }
                if (hasAttribute(WordAttribute.HEADER)) {
                    int value = getIntAttribute(WordAttribute.HEADER, SectionProperties.getDefault(19));
                    sp.setHeaderDistance(value);
                }
                if (hasAttribute(WordAttribute.FOOTER)) {
                    int value = getIntAttribute(WordAttribute.FOOTER, SectionProperties.getDefault(20));
                    sp.setFooterDistance(value);
                }
                if (hasAttribute(WordAttribute.GUTTER)) {
                    int value = getIntAttribute(WordAttribute.GUTTER, SectionProperties.getDefault(21));
                    sp.setGutter(value);
                }
                skipToEndTag();
            }
            else if (WordTag.PAPER_SOURCE.matches(ns, name)) {
                if (hasAttribute(WordAttribute.FIRST)) {
                    // The first-page source and the source for other pages are set separately,
                    // each only when its attribute exists.
                    sp.setFirstPagePaperSource(readIntAttribute(WordAttribute.FIRST));
                }
                if (hasAttribute(WordAttribute.OTHER)) {
                    sp.setPaperSource(readIntAttribute(WordAttribute.OTHER));
                }
                skipToEndTag();
            }
            else if (WordTag.PAGE_BORDERS.matches(ns, name)) {
                // Page borders are read by the subclass straight into the same properties object.
                parseSectionProperties(sp);
                skipToEndTag();
            }
            else if (WordTag.LINE_NUMBER_TYPE.matches(ns, name)) {
                if (hasAttribute(WordAttribute.COUNT_BY)) {
                    sp.setLineNumberCount(readIntAttribute(WordAttribute.COUNT_BY));
                }
                if (hasAttribute(WordAttribute.START)) {
                    sp.setLineNumberStart(readIntAttribute(WordAttribute.START));
                }
                if (hasAttribute(WordAttribute.DISTANCE)) {
                    sp.setLineNumberDistance(readIntAttribute(WordAttribute.DISTANCE));
                }
                // An unknown restart value is ignored and the line number handling stays
                // unchanged.
                String str = readAttribute(WordAttribute.RESTART);
                if (str != null) {
                    for (int i = 0; i < SectionValues.LINE_NUMBER_RESTARTS.length; i++) {
                        if (SectionValues.LINE_NUMBER_RESTARTS[i].equals(str)) {
                            sp.setLineNumberHandling(i);
                            break;
                        }
                    }
                }
                skipToEndTag();
            }
            else if (WordTag.PAGE_NUMBER_TYPE.matches(ns, name)) {
                // The page number format is stored as the index of the matching entry in
                // NumberFormats.NAMES; no match leaves it unchanged.
                String str = readAttribute(WordAttribute.FORMAT);
                if (str != null) {
                    for (int i = 0; i < NumberFormats.NAMES.length; i++) {
                        if (NumberFormats.NAMES[i].equals(str)) {
                            sp.setPageNumberFormat(i);
                            break;
                        }
                    }
                }
                // Here and below, a result of -1 from readIntAttribute is taken to mean no usable
                // value. A stored value of -1 is therefore impossible, and each attribute is read
                // twice.
                if (readIntAttribute(WordAttribute.START) != -1) {
                    sp.setPageNumberStart(readIntAttribute(WordAttribute.START));
                }
                if (readIntAttribute(WordAttribute.CHAPTER_STYLE) != -1) {
                    sp.setChapterStyle(readIntAttribute(WordAttribute.CHAPTER_STYLE));
                }
                str = readAttribute(WordAttribute.CHAPTER_SEPARATOR);
                if (str != null) {
                    for (int i = 0; i < SectionValues.CHAPTER_SEPARATORS.length; i++) {
                        if (SectionValues.CHAPTER_SEPARATORS[i].equals(str)) {
                            sp.setChapterSeparator(i);
                            break;
                        }
                    }
                }
                skipToEndTag();
            }
            else if (WordTag.COLUMNS.matches(ns, name)) {
                // A fresh Cols is built for each columns element and replaces any earlier one in
                // sp.
                Cols cols = new Cols();
                if (readIntAttribute(WordAttribute.NUMBER) != -1) {
                    cols.setColumnCount(readIntAttribute(WordAttribute.NUMBER));
                }
                // The separator is always set, to false when the attribute is absent, while equal
                // width is set only when its attribute exists.
                cols.setSeparator(readBoolean(WordAttribute.SEPARATOR, false));
                if (readIntAttribute(WordAttribute.SPACE) != -1) {
                    cols.setSpacing(readIntAttribute(WordAttribute.SPACE));
                }
                if (readAttribute(WordAttribute.EQUAL_WIDTH) != null) {
                    cols.setEqualWidth(readBoolean(WordAttribute.EQUAL_WIDTH, false));
                }
                // the single columns are read until the columns element ends
                while (isWithinDepth(startDepth, WordTag.COLUMNS)) {
                    ns = parser.getNamespace();
                    name = parser.getName();
                    if (WordTag.COLUMN.matches(ns, name)) {
                        Col col = new Col();
                        // Unlike the Cols attributes, the width and spacing of each column are
                        // stored unchecked, so a -1 result from readIntAttribute is kept.
                        col.setWidth(readIntAttribute(WordAttribute.W));
                        col.setSpacing(readIntAttribute(WordAttribute.SPACE));
                        cols.addColumn(col);
                        skipToEndTag();
                    }
                }
                // The columns are attached only after the inner loop has passed the end of the
                // columns element.
                sp.setColumns(cols);
                skipToEndTag();
            }
            else if (WordTag.TITLE_PAGE.matches(ns, name)) {
                // The default is true, so a bare title page element without a value turns the
                // title page on.
                sp.setTitlePage(readBoolean(WordAttribute.VAL, true));
                skipToEndTag();
            }
            else if (WordTag.VERTICAL_ALIGN.matches(ns, name)) {
                String str = readAttribute(WordAttribute.VAL);
                // rawValue records whether a name matched. For example, a value equal to the
                // second entry of AlignmentValues.VERTICAL stores 1 and sets rawValue to 1, which
                // skips the fallback below.
                int rawValue = -1;
                if (str != null) {
                    for (int i = 0; i < AlignmentValues.VERTICAL.length; i++) {
                        if (str.equals(AlignmentValues.VERTICAL[i])) {
                            sp.setVerticalAlignment(i);
                            rawValue = i;
                            break;
                        }
                    }
                }
                // default value when the attribute is missing or unknown
                if (rawValue == -1) {
                    sp.setVerticalAlignment(0);
                }
                skipToEndTag();
            }
            else if (WordTag.EVEN_AND_ODD_HEADERS.matches(ns, name)) {
                // Even and odd headers default to off when the value is missing.
                sp.setEvenOdd(readBoolean(WordAttribute.VAL, false));
                skipToEndTag();
            }
            else if (WordTag.NO_LINE_BREAKS_BEFORE.matches(ns, name)) {
                // As with the title page, the bare element without a value turns the setting on.
                sp.setNoBreak(readBoolean(WordAttribute.VAL, true));
                skipToEndTag();
            }
            else if (WordTag.TEXT_DIRECTION.matches(ns, name)) {
                if (hasAttribute(WordAttribute.VAL)) {
                    // The value is matched exactly against TextDirections.NAMES and the index of
                    // the match goes to setPageSizeKind; no match leaves it unchanged.
                    String pageSizeKind = readAttribute(WordAttribute.VAL);
                    for (int i = 0; i < TextDirections.NAMES.length; i++) {
                        if (pageSizeKind.equals(TextDirections.NAMES[i])) {
                            sp.setPageSizeKind(i);
                            break;
                        }
                    }
                }
                skipToEndTag();
            }
            else if (WordTag.LANDSCAPE.matches(ns, name)) {
                sp.setLandscape(readBoolean(WordAttribute.VAL, false));
                skipToEndTag();
            }
            else if (WordTag.PRINTER_SETTINGS.matches(ns, name)) {
                sp.setPrinterDefault(readBoolean(WordAttribute.VAL, false));
                skipToEndTag();
            }
            else if (WordTag.DOC_GRID.matches(ns, name)) {
                // The grid type is the index of the matching entry in
                // SectionValues.DOC_GRID_TYPES; line pitch and character space go to the line and
                // character spacing.
                if (hasAttribute(WordAttribute.TYPE)) {
                    String pageWidth = readAttribute(WordAttribute.TYPE);
                    for (int i = 0; i < SectionValues.DOC_GRID_TYPES.length; i++) {
                        if (pageWidth.equals(SectionValues.DOC_GRID_TYPES[i])) {
                            sp.setGridType(i);
                            break;
                        }
                    }
                }
                if (readIntAttribute(WordAttribute.LINE_PITCH) != -1) {
                    sp.setLineSpacing(readIntAttribute(WordAttribute.LINE_PITCH));
                }
                if (readIntAttribute(WordAttribute.CHAR_SPACE) != -1) {
                    sp.setCharSpacing(readIntAttribute(WordAttribute.CHAR_SPACE));
                }
                skipToEndTag();
            }

            else if (WordTag.PROPERTIES_CHANGE.matches(ns, name)) {
                // Unlike the other branches, no skipToEndTag follows, so the cursor is wherever
                // parseAnnotationProperties leaves it.
                parseAnnotationProperties((Properties) sp);
            } else {
                // Unrecognized children are only logged; the loop then goes on with the next
                // isWithinDepth call.
                logSkippedElement(ns, name);
            }
        }

        // The pool's add result is the id the caller gets for the finished section properties.
        return document.getPropertiesPool().add(sp);
    }

    /**
     * Processes a header reference and returns the id of the created header story.
     * Only the "odd", "even" and "first" types create a story.
     *
     * @return a story id, or -1 if no story was created
     */
    private int parseHeaderReference() throws IOException, XmlPullParserException {
        // The type is first checked against every name in HeaderFooterTypes.NAMES. Only "odd",
        // "even" and "first" then create a story, with types 1, 2 and 4; any other listed name
        // returns -1.
        String referenceTag = readAttribute(WordAttribute.TYPE);
        boolean isFind = false;
        int hdrId = -1;
        for (int i = 0; i < HeaderFooterTypes.NAMES.length; i++) {
            if (referenceTag.equals(HeaderFooterTypes.NAMES[i])) {
                isFind = true;
                break;
            }
        }
        if (isFind) {
            if (referenceTag.equals("odd")) {
                // The story is created under the header tag and fetched again by id, so the cast
                // relies on createStory producing a HeaderFooterStory for this tag.
                hdrId = document.createStory(WordTag.HEADER_REFERENCE);
                // currentHeaderId is set before readStory so it names the header being read while
                // its content is parsed.
                currentHeaderId = hdrId;
                HeaderFooterStory header = (HeaderFooterStory) document.getStory(hdrId);
                header.setType(1);
                readStory(header);
            } else if (referenceTag.equals("even")) {
                hdrId = document.createStory(WordTag.HEADER_REFERENCE);
                currentHeaderId = hdrId;
                HeaderFooterStory header = (HeaderFooterStory) document.getStory(hdrId);
                header.setType(2);
                readStory(header);
            } else if (referenceTag.equals("first")) {
                hdrId = document.createStory(WordTag.HEADER_REFERENCE);
                currentHeaderId = hdrId;
                HeaderFooterStory header = (HeaderFooterStory) document.getStory(hdrId);
                header.setType(4);
                readStory(header);
            }
        }

        // Cleared after the header reference in every case, so it never outlives the reference
        // that set it.
        currentHeaderId = -1;
        return hdrId;
    }

    /**
     * Processes a footer reference and returns the id of the created footer story.
     * Only the "odd", "even" and "first" types create a story.
     *
     * @return a story id, or -1 if no story was created
     */
    private int parseFooterReference() throws IOException, XmlPullParserException {
        // Same matching as for headers, but currentHeaderId is not touched; odd, even and first
        // footers get types 1, 2 and 4.
        String referenceTag = readAttribute(WordAttribute.TYPE);
        boolean isFind = false;
        int ftrId = -1;
        for (int i = 0; i < HeaderFooterTypes.NAMES.length; i++) {
            if (referenceTag.equals(HeaderFooterTypes.NAMES[i])) {
                isFind = true;
                break;
            }
        }
        if (isFind) {
            if (referenceTag.equals("odd")) {
                ftrId = document.createStory(WordTag.FOOTER_REFERENCE);
                HeaderFooterStory footer = (HeaderFooterStory) document.getStory(ftrId);
                footer.setType(1);
                readStory(footer);
            } else if (referenceTag.equals("even")) {
                ftrId = document.createStory(WordTag.FOOTER_REFERENCE);
                HeaderFooterStory footer = (HeaderFooterStory) document.getStory(ftrId);
                footer.setType(2);
                readStory(footer);
            } else if (referenceTag.equals("first")) {
                ftrId = document.createStory(WordTag.FOOTER_REFERENCE);
                HeaderFooterStory footer = (HeaderFooterStory) document.getStory(ftrId);
                footer.setType(4);
                readStory(footer);
            }
        }
        return ftrId;
    }

    private int parseFootnoteProperties() throws IOException, XmlPullParserException {
        // Footnote and endnote properties share one reader and differ only in the end tag passed
        // to it.
        return readNoteProperties(WordTag.FOOTNOTE_PR);
    }

    private int parseEndnoteProperties() throws IOException, XmlPullParserException {
        return readNoteProperties(WordTag.ENDNOTE_PR);
    }

    // The reading primitives, which the document parser provides.

    protected abstract boolean isWithinDepth(int depth, ElementType type) throws IOException, XmlPullParserException;

    /**
     * parseSection tests this result against null, so an absent attribute is expected to give
     * null.
     */
    protected abstract String readAttribute(WordAttribute attribute);

    /**
     * Used to guard optional attributes, so setters run only for attributes that are present.
     */
    protected abstract boolean hasAttribute(WordAttribute attribute);

    /**
     * The default is returned when the attribute gives no value; parseSection passes true for
     * title page and no line breaks, and false elsewhere.
     */
    protected abstract boolean readBoolean(WordAttribute attribute, boolean defaultValue);

    /**
     * parseSection compares results with -1 to tell whether a usable value was found.
     */
    protected abstract int readIntAttribute(WordAttribute attribute);

    /**
     * Unlike readIntAttribute, the caller supplies the value to use in place of a missing or
     * unreadable one.
     */
    protected abstract int getIntAttribute(WordAttribute attribute, int defaultValue);

    /**
     * Expected to move the parser to the end of the current element so the next loop check starts
     * after it.
     */
    protected abstract void skipToEndTag() throws IOException, XmlPullParserException;

    protected abstract void logSkippedElement(String namespace, String name) throws IOException, XmlPullParserException;

    /**
     * Fills the given section properties from a page borders element, working on the shared object
     * rather than returning a copy.
     */
    protected abstract void parseSectionProperties(SectionProperties properties) throws IOException, XmlPullParserException;

    protected abstract void parseAnnotationProperties(Properties properties) throws IOException, XmlPullParserException;

    /**
     * Links a header or footer story id to the section; parseSection may pass -1 when the
     * reference made no story.
     */
    protected abstract void applyHeaderFooterType(SectionProperties properties, int story);

    /**
     * The argument is the tag that ends the note-properties element; the int result is stored as
     * the note position.
     */
    protected abstract int readNoteProperties(ElementType end) throws IOException, XmlPullParserException;

    /**
     * Reads a story's content from the current position; the header and footer references call it
     * right after setting the story's type.
     */
    protected abstract void readStory(TextModel story) throws IOException, XmlPullParserException;
}

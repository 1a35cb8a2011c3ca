/*
 * Converts the current section of a Word binary document into a section element of the write
 * model, then processes the section's paragraphs. convertSection first re-pools the run properties
 * of the model's last element with outline level 7 when that element has properties. It then opens
 * and closes a section element and maps the document's SEP into a pooled SectionProperties. That
 * mapping covers headers, notes, page size, margins, columns, line and page numbering and the
 * grid, and the new element gets the pooled id. A formatting revision is handled by running the
 * same mapping over the old section data with header conversion switched off. Most properties are
 * set only when their source value is present.
 */
package app.convert;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.SectionFieldState;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;

public class SectionConverter extends ParagraphProcessor {
    /**
     * sectionIndex selects which header stories are converted, and fileTable is handed on to
     * processStory.
     */
    private int sectionIndex = 0;
    private BaseWriteModel model = null;
    private SectionFieldState fileTable = null;

    public SectionConverter(WordDoc wordDoc, BaseWriteModel model, int sectionIndex, SectionFieldState fileTable) {
        super(wordDoc);
        this.model = model;
        this.sectionIndex = sectionIndex;
        this.fileTable = fileTable;
    }


    /**
     * Maps one SectionInfo onto section in a fixed order; sectIndex -1 skips header conversion,
     * which the revision path uses for the old section data. bidiVisual and bidi both go through
     * setBidi, so when both are present the later bidi value is the one kept.
     */
    private void convertSectionProps(WordDoc wordDoc, SectionInfo sectionProps, int sectIndex, SectionProperties section) {
        /** Header Filter **/
        if (sectIndex != -1) {
            SectionHeaderFilter headerFilter = new SectionHeaderFilter(wordDoc, section, sectIndex, model);
            headerFilter.applyHeaderStories();
        }
        /** End Header Filter **/

        /** NodeStory Filter **/
        if (sectionProps.hasFootnoteProperties()) {
            NoteStoryFilter footEndNoteFilter = new NoteStoryFilter(wordDoc, model);
            footEndNoteFilter.applyFootNoteSection(section, sectionProps);
        }

        if (sectionProps.hasEndnoteProperties()) {
            NoteStoryFilter footEndNoteFilter = new NoteStoryFilter(wordDoc, model);
            footEndNoteFilter.applyEndNoteSection(section, sectionProps);
        }
        /** End NodeStory Filter **/
        if (sectionProps.getSectionTypeSprm() != null) {
            int value = sectionProps.getSectionType();
            // The section type is checked against 0 to 4 only when assertions are enabled; the
            // value is copied either way.
            if (Assertions.enabled) {
                Assertions.check(value == 0 || value == 1 || value == 2 || value == 4 || value == 3, "invalid sectPr type(" + Integer.toString(value) + ")", true);
            }
            section.setSectionType(value);
        }

        convertPageSetup(sectionProps, section);
        convertPageMargins(sectionProps, section);

        // Paper sources are read only when the section reports one, and page borders only when it
        // has them.
        if (sectionProps.hasPaperSource())
            convertMarginValues(sectionProps, section);

        if (sectionProps.hasPageBorders())
            PropertyMapper.applySectionBorders(section, sectionProps);

        convertLineNumbering(sectionProps, section);
        convertPageNumbers(sectionProps, section);
        convertColumns(sectionProps, section);

        if (sectionProps.getFormProtectionSprm() != null) {
            section.setFormProtection(sectionProps.getFormProtection());
        }

        if (sectionProps.getVerticalAlignmentSprm() != null) {
            int value = sectionProps.getVerticalAlignment();
            if (Assertions.enabled) {
                boolean check = value == 0 || value == 1 || value == 3 || value == 2;
                Assertions.check(check, "invalid val(" + value + ")", true);
            }
            section.setVerticalAlignment(value);
        }

        if (sectionProps.getRtlGutterSprm() != null) {
            Boolean rtlGutter = sectionProps.getRtlGutter();
            if (rtlGutter != null)
                section.setRtlGutter(rtlGutter.booleanValue());
        }

        if (sectionProps.getBidiVisualSprm() != null) {
            Boolean bidiVisual = sectionProps.getBidiVisual();
            if (bidiVisual != null)
                section.setBidi(bidiVisual.booleanValue());
        }

        if (sectionProps.getTextFlowSprm() != null) {
            section.setTextDirection(sectionProps.getTextFlow());
        }

        if (sectionProps.getTitlePageSprm() != null) {
            Boolean titlePage = sectionProps.getTitlePage();
            if (titlePage != null)
                section.setTitlePage(titlePage.booleanValue());
        }

        if (sectionProps.getBidiSprm() != null) {
            Boolean bidi = sectionProps.getBidi();
            if (bidi != null)
                section.setBidi(bidi.booleanValue());
        }

        // Grid type, line pitch and character spacing are read only when the section has a
        // document grid.
        if (sectionProps.hasDocGrid()) {
            convertSectionFlags(sectionProps, section);
        }

        // The revision step runs after every current property is set, so the annotation sits
        // beside the fully converted section.
        convertAnnotationSection(wordDoc, sectionProps, section);
    }


    /**
     * Only a section whose property revision is present and marked changed gets an annotation. The
     * old SectionInfo is converted into its own SectionProperties with sectIndex -1, so it gets no
     * headers, and that copy is pooled. The Word.Formatting annotation holding it is stored on
     * section through setHeader.
     */
    private void convertAnnotationSection(WordDoc wordDoc, SectionInfo sectionProps, SectionProperties section) {
        if (sectionProps.getPropertyRevision() != null && sectionProps.isPropertyChanged()) {
            SectionInfo annotationSectionProps = sectionProps.getOldSectionInfo();
            AnnotationProperties annotationProps = new AnnotationProperties();
            FlagUtil.fillAnnotation(wordDoc, sectionProps.getRevisionData(), annotationProps, model.getAnnotationManager());
            annotationProps.setType("Word.Formatting");
            SectionProperties annotationSection = new SectionProperties();
            convertSectionProps(wordDoc, annotationSectionProps, -1, annotationSection);
            model.getPropertiesPool().addSectionProp(annotationSection);
            annotationProps.setSectionProperties(annotationSection);
            if (section instanceof SectionProperties) {
                section.setHeader(annotationProps);
            }
        }
    }


    /**
     * With a page number type, the format (0 to 55 under assertions) and the chapter style (0 to
     * 9) are copied when present, and a start value only when the restart flag is also set.
     * Without a page number type, a restart flag alone sets the start to 0.
     */
    private void convertPageNumbers(SectionInfo sectionProps, SectionProperties section) {
        int numType;

        if (sectionProps.hasPageNumberType()) {
            if (sectionProps.getPageNumberFormatSprm() != null) {
                numType = sectionProps.getPageNumberFormat();
                if (Assertions.enabled) {
                    Assertions.check(numType >= 0 && numType <= 55, "Invalid page number format...", true);
                }
                section.setPageNumberFormat(numType);
            }

            if (sectionProps.getPageNumberStart() != null && sectionProps.isPageNumberRestart()) {
                int start = sectionProps.getPageNumberStart().intValue();
                if (Assertions.enabled) {
                    Assertions.check(start >= 0, "Invalid starting page number...", true);
                }
                section.setPageNumberStart(start);
            }

            if (sectionProps.getChapterStyle() != null) {
                int chapStyle = sectionProps.getChapterStyle().intValue();
                if (Assertions.enabled) {
                    Assertions.check(sectionName(chapStyle), "Invalid chapter style...", true);
                }
                section.setChapterStyle(chapStyle);
            }
        }
        else {
            if (sectionProps.isPageNumberRestart())
                section.setPageNumberStart(0);
        }
    }

    // true for the chapter styles 0 to 9
    private boolean sectionName(int style) {
        boolean result = false;

        switch (style) {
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
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Copies the first-page and other-page paper sources; it is called only when the section has a
     * paper source.
     */
    private void convertMarginValues(SectionInfo sectionProps, SectionProperties section) {
        if (sectionProps.getFirstPaperSource() != null) {
            section.setFirstPagePaperSource(sectionProps.getFirstPaperSource().intValue());
        }

        if (sectionProps.getOtherPaperSource() != null) {
            section.setPaperSource(sectionProps.getOtherPaperSource().intValue());
        }
    }


    /**
     * Line numbering is converted only when the count-by value is present and not 0; a count of 0
     * leaves every line numbering field unset, even a start or distance that is present. Under
     * assertions the count must be 1 to 32767, the start 0 to 32766, the distance at least 0 and
     * the restart mode 0 to 2.
     */
    private void convertLineNumbering(SectionInfo sectionProps, SectionProperties section) {
        Integer flag = sectionProps.getLineNumberCountBy();
        if (sectionProps.getLineNumberCountBy() != null) {
            if (flag != null && flag.intValue() != 0) {
                Integer countBy = sectionProps.getLineNumberCountBy();
                if (countBy != null) {
                    int value = countBy.intValue();
                    if (Assertions.enabled) {
                        Assertions.check(value >= 1 && value <= 32767, "out of bounds : count_by(" + value + ")", true);
                    }
                    section.setLineNumberCount(value);
                }

                Integer start = sectionProps.getLineNumberStart();
                if (start != null) {
                    int value = start.intValue();
                    if (Assertions.enabled) {
                        Assertions.check(value >= 0 && value <= 32766, "out of bounds : start(" + value + ")", true);
                    }
                    section.setLineNumberStart(value);
                }

                Integer distance = sectionProps.getLineNumberDistance();
                if (distance != null) {
                    int value = distance.intValue();
                    if (Assertions.enabled) {
                        Assertions.check(value >= 0, "out of bounds : distance(" + value + ")", true);
                    }
                    section.setLineNumberDistance(value);
                }

                if (sectionProps.getLineNumberRestartSprm() != null) {
                    int value = sectionProps.getLineNumberRestart();
                    if (Assertions.enabled) {
                        boolean check = (value == 0) || (value == 1) || (value == 2);
                        Assertions.check(check, "invalid restart(" + value + ")", true);
                    }
                    section.setLineNumberHandling(value);
                }
            }
        }
    }


    /**
     * Width, height, orientation (0 or 1) and paper code are each copied only when present, so an
     * absent value leaves the section's own setting.
     */
    private void convertPageSetup(SectionInfo sectionProps, SectionProperties section) {
        if (sectionProps.getPageWidth() != null) {
            section.setPageWidth(sectionProps.getPageWidth().intValue());
        }

        if (sectionProps.getPageHeight() != null) {
            section.setPageHeight(sectionProps.getPageHeight().intValue());
        }

        if (sectionProps.getOrientationSprm() != null) {
            int orientValue = sectionProps.getOrientation();
            if (Assertions.enabled) {
                Assertions.check(orientValue == 0 || orientValue == 1, "invalid orient value(" + orientValue + ")", true);
            }
            section.setCurrentPageOrient(orientValue);
        }

        if (sectionProps.getPaperCodeSprm() != null) {
            section.setPageSizeKind(sectionProps.getPaperCode());
        }
    }


    /**
     * Copies the four margins, the header and footer distances and the gutter, each only when
     * present.
     */
    private void convertPageMargins(SectionInfo sectionProps, SectionProperties page) {
        if (sectionProps.getTopMargin() != null) {
            page.setTopMargin(sectionProps.getTopMargin().intValue());
        }

        if (sectionProps.getLeftMargin() != null) {
            page.setLeftMargin(sectionProps.getLeftMargin().intValue());
        }

        if (sectionProps.getBottomMargin() != null) {
            page.setBottomMargin(sectionProps.getBottomMargin().intValue());
        }

        if (sectionProps.getRightMargin() != null) {
            page.setRightMargin(sectionProps.getRightMargin().intValue());
        }

        if (sectionProps.getHeaderDistance() != null) {
            page.setHeaderDistance(sectionProps.getHeaderDistance().intValue());
        }

        if (sectionProps.getFooterDistance() != null) {
            page.setFooterDistance(sectionProps.getFooterDistance().intValue());
        }

        if (sectionProps.getGutter() != null) {
            page.setGutter(sectionProps.getGutter().intValue());
        }
    }


    /**
     * A Cols is attached when any column sprm is present or a column list was built; otherwise the
     * section gets no columns at all.
     */
    private void convertColumns(SectionInfo sectionProps, SectionProperties section) {
        Cols columns = new Cols();
        Integer numColumns = sectionProps.getColumnCount();
        boolean hasColumnList = true;

        boolean needColumns = (numColumns != null) ||
                (sectionProps.getColumnSeparatorSprm() != null) ||
                sectionProps.getEqualWidthSprm() != null ||
                sectionProps.getColumnSpacing() != null;

        if (numColumns != null) {
            // stored as the column count minus one, so add one for the model.
            int numCols = numColumns.intValue() + 1;

            // A stored value of 1 gives 2 columns, and the assertion allows 1 to 45.
            if (Assertions.enabled) {
                Assertions.require(numCols > 0 && numCols <= 45);
            }

            columns.setNum(numColumns.intValue() + 1);
        }

        if (sectionProps.getColumnSeparatorSprm() != null) {
            columns.setSeparator(sectionProps.getColumnSeparator());
        }
        else {
            // An absent separator is written as false rather than left unset.
            columns.setSeparator(false);
        }

        if (sectionProps.getEqualWidthSprm() != null) {
            columns.setEqualWidth(sectionProps.getEqualWidth());
        }

        if (sectionProps.getColumnSpacing() != null) {
            columns.setSpace(sectionProps.getColumnSpacing().intValue());
        }

        // setting equal or different column
        if (sectionProps.getColumnCount() != null && sectionProps.getColumnSizes() != null) {
            // Column sizes are width and space pairs: column i's width is at 2i and its space at
            // 2i+1. The loop stops at the column count or when a pair would run past the array, so
            // a stored count of 1 with sizes {3000, 720, 3000, 0} yields two columns.
            for (int i = 0; i < sectionProps.getColumnCount().intValue() + 1 && (i * 2) + 1 < sectionProps.getColumnSizes().length; i++) {
                int width = sectionProps.getColumnSizes()[i * 2];
                if (Assertions.enabled) {
                    Assertions.check(width > 0, "out of bounds : w(" + width + ")", true);
                }

                int space = sectionProps.getColumnSizes()[(i * 2) + 1];
                if (Assertions.enabled) {
                    Assertions.check(space >= 0, "out of bounds : space(" + space + ")", true);
                }

                // A pair where both values are -1 adds no column.
                if (width != -1 || space != -1) {
                    Col col = new Col();

                    col.setWidth(width);
                    col.setSpace(space);
                    columns.putCol(col);
                }
            }
        }
        else if (sectionProps.getColumnSizes() != null && sectionProps.getColumnSizes().length >= 2) {
            // Without a column count only the first pair is used, and a space of 0 is not written.
            int w = sectionProps.getColumnSizes()[0];
            int space = sectionProps.getColumnSizes()[1];
            if ((w == -1) && (space == -1))
                hasColumnList = false;
            else {
                Col col = new Col();
                col.setWidth(w);
                if (space != 0)
                    col.setSpace(space);
                columns.putCol(col);
            }
        }
        // a single width when columns are equal
        else if (sectionProps.getColumnWidth() != null) {
            int space = sectionProps.getColumnWidth().intValue();
            Col col = new Col();
            col.setWidth(space);
            columns.putCol(col);
        }
        else {
            hasColumnList = false;
        }

        // needColumns covers sprms that set Cols fields without any column list, such as a lone
        // spacing value.
        if (needColumns || hasColumnList) {
            section.setColumns(columns);
        }
    }


    /**
     * Copies the document grid type, line pitch and character spacing, each only when present.
     */
    private void convertSectionFlags(SectionInfo sectionProps, SectionProperties section) {
        if (sectionProps.getDocGridTypeSprm() != null) {
            section.setGridType(sectionProps.getDocGridType());
        }

        if (sectionProps.getLinePitch() != null) {
            section.setLineSpacing(sectionProps.getLinePitch());
        }

        if (sectionProps.getCharSpace() != null) {
            section.setCharSpacing(sectionProps.getCharSpace());
        }
    }


    /*
     * Converts the current Word section into a section element of the text model
     * and processes its paragraphs.
     * @param fcRange section range
     * @param pcdRange the range to be used for section paragraphs
     * @param write text model to append the result
     */
    public void convertSection(CpRange fcRange, CpRange pcdRange, TextModel write) {

        ModelElement lastElem = null;    // the last element of the write

        // When the model already holds content and its last element has properties, the run
        // properties of the element at the last position are cloned, given outline level 7 and
        // pooled, and the new id is set on that element.
        if (write.getFirstNode().getChildCount() > 0) {
            lastElem = write.getLastElement();
            boolean isSectionBreakAttrExist = lastElem != null && lastElem.getPropertyId() != -1;
            if (isSectionBreakAttrExist) {
                lastElem = write.getElementAt(write.getLength() - 1);
                PropertiesPool props = lastElem.getPropertiesPool();
                RunProperties savedProps = props.getRunProperties(lastElem.getPropertyId()).clone();
                savedProps.setOutlineLevel(7);
                lastElem.setPropertiesId(props.addRunProp(savedProps));
            }
        }

        // The section element is opened, given its properties and closed before its paragraphs are
        // processed; processStory then works on the new last element.
        write.startSection();

        // Creates a section element.
        SectionProperties prop = new SectionProperties();

        // Set the element's properties.
        convertSectionProps(wordDoc, wordDoc.getSEP(), sectionIndex, prop);
        // The properties are pooled in the document's pool, and the id is set on the element that
        // startSection created.
        int pid = write.getDocument().getPropertiesPool().addSectionProp(prop);

        // Set the element's properties.
        write.getLastElement().setPropertiesId(pid);

        // close a section element.
        write.endSection();

        processStory(write.getLastElement(), fcRange, pcdRange, fileTable, 0);

        // A section carrying a formatting revision, stored through setHeader, has the annotation
        // flag of its element set to false.
        if (prop != null && prop.getHeader() != null) {
            write.getDocument().setAnnotationFlag(write.getLastElement(), false);
        }
    }
}

package com.tf.write.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.FillFormat;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentXmlParser;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TablePropertiesLookup;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.style.NumberingStyler;

import office.docio.DocumentSession;
import tfm.context.DocumentContext;
import office.docio.RoBinary;

/**
 * Documents read into the model as the write activity's loading thread does it: the type is
 * detected from the file's bytes, the filter factory gives the importer, the empty model gets its
 * default styles and numbering, and the importer reads the content.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReadersTest {

    private static WriteDocument load(String resource, int expectedType, String encoding) throws Exception {
        File file = new File(WriteReadersTest.class.getResource(resource).toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        int type = detector.detect(session);
        assertEquals(expectedType, type);
        IWriteImporter importer = WriteFilterFactory.getImporter(type, session);
        if (importer instanceof TextImporter) {
            ((TextImporter) importer).setTextEncoding(encoding);
        }
        WriteDocument model = new WriteDocument();
        InitialStyler.getInstance().applyStyles(model);
        NumberingStyler.apply(1, model);
        importer.readContent(detector, model, null);
        if (!importer.isDirectConversion()) {
            DocumentContext.create(model, session);
            DocumentXmlParser.create(model, session, importer.getXmlSource(), false, false).parseDocument();
        }
        return model;
    }

    private static String paragraphText(TextModel story, ModelElement paragraph) throws Exception {
        return story.getText(paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset());
    }

    /** Text in a one-byte charset that the user picked: lines become paragraphs, a tab stays. */
    @Test
    public void plainTextInTheChosenCharset() throws Exception {
        WriteDocument model = load("/write/latin1.txt", -1, "ISO-8859-1");
        TextModel story = model.getStory(model.getMainStoryIndex());
        // the paragraphs are in the main story's section, as the pages lay them out
        ModelElement body = story.getHead().getChild(0);
        assertEquals(2, body.getChildCount());
        assertEquals("Café crème" + TextConstants.PARAGRAPH_MARK, paragraphText(story, body.getChild(0)));
        assertEquals("Zweite Zeile\tGrüße" + TextConstants.PARAGRAPH_MARK, paragraphText(story, body.getChild(1)));
    }

    /** Characters beyond the Basic Multilingual Plane (an emoji, a musical sign) stay in the text. */
    @Test
    public void plainTextKeepsSupplementaryCharacters() throws Exception {
        WriteDocument model = load("/write/emoji.txt", -1, "UTF-8");
        TextModel story = model.getStory(model.getMainStoryIndex());
        assertEquals("Notes \uD83D\uDE00 and \uD834\uDD1E" + TextConstants.PARAGRAPH_MARK,
                paragraphText(story, story.getHead().getChild(0).getChild(0)));
    }

    /** A WordML 2003 document: its paragraphs, with a run each for the plain and the italic text, come into the main story. */
    @Test
    public void wordMLDocument() throws Exception {
        WriteDocument model = load("/write/sample.xml", 104, null);
        TextModel story = model.getStory(model.getMainStoryIndex());
        String text = story.getText(0, story.getLength());
        ModelElement section = story.getHead().getChild(0);
        // two paragraphs, two list items, a table and the paragraph after it, in the one section
        assertEquals(1, story.getHead().getChildCount());
        assertEquals(6, section.getChildCount());
        assertTrue(text.startsWith("Heading text" + TextConstants.PARAGRAPH_MARK + "Second paragraph in italics"
                + TextConstants.PARAGRAPH_MARK));
        assertEquals(3, section.getChild(1).getChildCount());
        // a run's own properties change only what they state: the bold heading keeps the text's size
        ModelElement bold = section.getChild(0).getChild(0);
        assertTrue(RunPropertyHelper.isBold(bold));
        assertEquals(RunPropertyHelper.getComplexSize(section.getChild(1).getChild(0)), RunPropertyHelper.getComplexSize(bold));
        // the section's header and footer stories
        SectionProperties props = model.getPropertiesPool().getSectionProperties(section.getPropertiesIndex());
        TextModel header = model.getStory(props.getDefaultHeaderIndex());
        assertEquals("The header" + TextConstants.PARAGRAPH_MARK, header.getText(0, header.getLength()));
        TextModel footer = model.getStory(props.getDefaultFooterIndex());
        assertEquals("The footer" + TextConstants.PARAGRAPH_MARK, footer.getText(0, footer.getLength()));
    }

    /** A WordML tab (w:tab) is a tab character in its run; the paragraphs and the section after it are read. */
    @Test
    public void wordMLTab() throws Exception {
        WriteDocument model = load("/write/tab.xml", 104, null);
        TextModel story = model.getStory(model.getMainStoryIndex());
        ModelElement section = story.getHead().getChild(0);
        assertEquals(3, section.getChildCount());
        assertEquals("1.\tCheck the lamps" + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(1)));
        SectionProperties props = model.getPropertiesPool().getSectionProperties(section.getPropertiesIndex());
        TextModel footer = model.getStory(props.getDefaultFooterIndex());
        assertEquals("The footer" + TextConstants.PARAGRAPH_MARK, footer.getText(0, footer.getLength()));
    }

    /** A WordML run's text before a line break (w:br) stays ahead of the break, in the order the run gives. */
    @Test
    public void wordMLBreakInARunKeepsTheTextOrder() throws Exception {
        WriteDocument model = load("/write/break.xml", 104, null);
        TextModel story = model.getStory(model.getMainStoryIndex());
        assertEquals("First line" + TextConstants.BREAK_TEXT + "second line" + TextConstants.PARAGRAPH_MARK,
                paragraphText(story, story.getHead().getChild(0).getChild(0)));
    }

    /** A WordML 2003 table names its style by id ("TableGrid"): the table takes that table style. */
    @Test
    public void wordMLTableStyleById() throws Exception {
        WriteDocument model = load("/write/tablestyle.xml", 104, null);
        ModelElement table = model.getStory(model.getMainStoryIndex()).getHead().getChild(0).getChild(4);
        int style = TablePropertiesLookup.getTableProperties(table).getStyleIndex();
        assertEquals("TableGrid", model.getPropertiesPool().getStyle(style).getStyleId());
    }

    /**
     * A WordML table's borders: the table's "single" top line is drawn, its "none" bottom line is
     * not, the cell's own "double" right line is drawn, and the table's "dotted" insideV is the next
     * cell's own left line, the one the layout draws between two cells (as the .docx reader hands it on).
     */
    @Test
    public void wordMLTableBorders() throws Exception {
        WriteDocument model = load("/write/borders.xml", 104, null);
        ModelElement cell = model.getStory(model.getMainStoryIndex()).getHead().getChild(0).getChild(0).getChild(0).getChild(0);
        assertEquals(1, CellPropertiesLookup.getBorder(cell, 0, false).getStyle());
        assertEquals(0, CellPropertiesLookup.getBorder(cell, 2, false).getStyle());
        assertEquals(3, CellPropertiesLookup.getBorder(cell, 3, false).getStyle());
        assertEquals(4, CellPropertiesLookup.getBorder(cell.getParent().getChild(1), 1).getStyle());
        assertNull(CellPropertiesLookup.getBorder(cell.getParent().getChild(1), 3, false));
    }

    /** A WordML file with white space between its elements: all its paragraphs, a space run and the section's footer are read. */
    @Test
    public void wordMLWithWhiteSpaceBetweenElements() throws Exception {
        WriteDocument model = load("/write/pretty.xml", 104, null);
        TextModel story = model.getStory(model.getMainStoryIndex());
        ModelElement section = story.getHead().getChild(0);
        assertEquals(2, section.getChildCount());
        assertEquals("First line" + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(0)));
        assertEquals("Second line" + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(1)));
        SectionProperties props = model.getPropertiesPool().getSectionProperties(section.getPropertiesIndex());
        TextModel footer = model.getStory(props.getDefaultFooterIndex());
        assertEquals("The footer" + TextConstants.PARAGRAPH_MARK, footer.getText(0, footer.getLength()));
    }

    /** A WordML section's bare w:titlePg, as Word writes it, turns the first page's own header on. */
    @Test
    public void wordMLBareTitlePgIsOn() throws Exception {
        WriteDocument model = load("/write/titlepage.xml", 104, null);
        ModelElement section = model.getStory(model.getMainStoryIndex()).getHead().getChild(0);
        assertTrue(model.getPropertiesPool().getSectionProperties(section.getPropertiesIndex()).isTitlePage());
    }

    /** A WordML section's footnote settings are kept beside its first page's header, not in its slot. */
    @Test
    public void wordMLFootnoteSettingsKeepTheFirstPageHeader() throws Exception {
        WriteDocument model = load("/write/notes.xml", 104, null);
        ModelElement section = model.getStory(model.getMainStoryIndex()).getHead().getChild(0);
        PropertiesPool pool = model.getPropertiesPool();
        SectionProperties props = pool.getSectionProperties(section.getPropertiesIndex());
        TextModel header = model.getStory(props.getFirstHeaderIndex());
        assertEquals("The cover header" + TextConstants.PARAGRAPH_MARK, header.getText(0, header.getLength()));
        assertEquals(5, pool.getFootNoteProperties(props.getFootnotePosition()).getValue("setStart"));
    }

    /** A WordML shape's fill names its picture by the w:binData name before it ("tile"): the fill takes that picture. */
    @Test
    public void wordMLFillTakesItsNamedPicture() throws Exception {
        WriteDocument model = load("/write/fillimage.xml", 104, null);
        ModelElement run = model.getStory(model.getMainStoryIndex()).getHead().getChild(0).getChild(1).getChild(0);
        long id = model.getPropertiesPool().getRunProperties(run.getPropertiesIndex()).getObjectId();
        FillFormat fill = model.getDrawingContext().getContainer(0).findShape(id).getFillFormat();
        assertTrue(fill.isDefined_IntProperty(FillFormat.BLIP_INDEX));
        assertEquals(1, fill.getBlipIndex());
    }

    /**
     * A .docx package: its paragraphs come into the main story with their styles from the styles
     * part (the heading's name and size, the runs' bold and italic, the document defaults' size),
     * and the list paragraphs keep their list and level.
     */
    @Test
    public void docxDocument() throws Exception {
        WriteDocument model = load("/write/report.docx", 111, null);
        TextModel story = model.getStory(model.getMainStoryIndex());
        ModelElement section = story.getHead().getChild(0);
        assertEquals(6, section.getChildCount());
        assertEquals("Quarterly report" + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(0)));
        assertEquals("Sales rose sharply in spring." + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(1)));
        assertEquals("Tab\tafter\u000bnext line" + TextConstants.PARAGRAPH_MARK, paragraphText(story, section.getChild(5)));
        PropertiesPool pool = model.getPropertiesPool();
        ParagraphProperties heading = pool.getParagraphProperties(section.getChild(0).getPropertiesIndex());
        assertEquals("heading 1", pool.getStyle(heading.getStyleIndex()).getName());
        ModelElement styled = section.getChild(1);
        assertEquals(1, ParagraphPropertyResolver.getAlignment(styled));
        assertTrue(pool.getRunProperties(styled.getChild(1).getPropertiesIndex()).isBold());
        assertTrue(pool.getRunProperties(styled.getChild(3).getPropertiesIndex()).isItalic());
        // the size: the heading style's 16 points, else the document defaults' 11
        assertEquals(32, RunPropertyHelper.getComplexSize(section.getChild(0).getChild(0)));
        assertEquals(22, RunPropertyHelper.getComplexSize(styled.getChild(1)));
        ParagraphProperties second = pool.getParagraphProperties(section.getChild(3).getPropertiesIndex());
        assertEquals(1, second.getListProperties().getNumId());
        assertEquals(0, second.getListProperties().getLevel());
    }

    /** A .docx section's right margin (1200) is kept beside its footer distance (709). */
    @Test
    public void docxSectionKeepsItsRightMarginBesideTheFooterDistance() throws Exception {
        WriteDocument model = load("/write/pages.docx", 111, null);
        ModelElement section = model.getStory(model.getMainStoryIndex()).getHead().getChild(0);
        SectionProperties props = model.getPropertiesPool().getSectionProperties(section.getPropertiesIndex());
        assertEquals(1200, props.getRightMargin());
        assertEquals(709, props.getFooterDistance());
    }

    /** An encrypted .docx whose password prompt is given up: the opening is cancelled (error 3). */
    @Test
    public void encryptedDocxWithoutItsPasswordIsCancelled() throws Exception {
        File file = new File(WriteReadersTest.class.getResource("/common/agile.docx").toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        assertEquals(-5, detector.detect(session));
        try {
            WriteFilterFactory.getImporter(111, session).readContent(detector, new WriteDocument(), (PasswordProvider) (name, retry) -> null);
            fail();
        } catch (FilterException cancelled) {
            assertEquals(3, cancelled.getErrorType());
        }
    }
}

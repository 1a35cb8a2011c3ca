package com.tf.write.filter.doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.common.util.FileTypeDetector;
import com.tf.write.filter.doc.structure.BorderCode;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.filter.PasswordProvider;
import com.tf.write.filter.WriteFilterFactory;
import com.tf.write.filter.xmlmodel.wordml.UniqueNames;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.struct.ByteArrayReader;

import app.convert.NoteStoryFilter;
import app.convert.PropertyMapper;
import app.text.format.StyleUtil;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.context.DocumentContext;

/**
 * Word 97 documents read through the OLE2 container as the binary reader does it: the type is
 * detected from the file's bytes, then the loader takes the FIB, the table stream that the FIB
 * names and the WordDocument stream, decrypting both when the FIB says they are encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class DocReaderTest {

    private static WordDocumentLoader open(String resource, String password) throws Exception {
        File file = new File(DocReaderTest.class.getResource(resource).toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        assertEquals(101, detector.detect(session));
        WriteDocument model = new WriteDocument();
        DocumentContext.create(model, session);
        PasswordProvider provider = (name, retry) -> password;
        return new WordDocumentLoader(detector, session, model, provider);
    }

    /** the characters of the first piece of the piece table (the Clx that the FIB points at) */
    private static String text(WordDocumentLoader loader) {
        ByteArrayReader table = loader.getTableStream();
        int clx = (int) loader.getFib().readLong(418);
        assertEquals(2, table.readUByte(clx));
        int ccp = (int) table.readUInt(clx + 9);
        int fc = (int) table.readUInt(clx + 5 + 8 + 2);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ccp; i++) {
            sb.append((char) loader.getWordStream().readUShort(fc + 2 * i));
        }
        return sb.toString();
    }

    @Test
    public void wordDocumentStreams() throws Exception {
        WordDocumentLoader loader = open("/write/sample.doc", null);
        assertEquals(0xC1, loader.getFib().getVersion());
        assertEquals("Quarterly Report\rThe first paragraph of the sample document.\rSecond paragraph of the sample.\r",
                text(loader));
    }

    @Test
    public void encryptedDocumentOpensWithItsPasswordOnly() throws Exception {
        try {
            open("/write/encrypted.doc", "wrong");
            fail("a wrong password was taken");
        } catch (DocException e) {
            assertEquals(10, e.getType());
        }
        try {
            open("/write/encrypted.doc", null);
            fail("opened without a password");
        } catch (DocException e) {
            assertEquals(11, e.getType());
        }
        assertEquals("Secret notes\rOnly with the password.\r", text(open("/write/encrypted.doc", "secret")));
    }

    /** encshapes.doc is shapes.doc encrypted with "secret": its Data stream (the inline picture's PICF and PNG) is decrypted too. */
    @Test
    public void encryptedDocumentsDataStreamIsDecrypted() throws Exception {
        byte[] plain = open("/write/shapes.doc", null).getDataStream().getSource().getBytes();
        assertArrayEquals(plain, open("/write/encshapes.doc", "secret").getDataStream().getSource().getBytes());
    }

    /** The write model that the importer for the document's detected type fills. */
    private static WriteDocument convert(String resource) throws Exception {
        File file = new File(DocReaderTest.class.getResource(resource).toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        detector.detect(session);
        WriteDocument model = new WriteDocument();
        DocumentContext.create(model, session);
        InitialStyler.getInstance().applyStyles(model);
        WriteFilterFactory.getImporter(detector.getType(), session).readContent(detector, model, null);
        return model;
    }

    /**
     * memo.doc: a bold run (CHPX), a plain paragraph, a paragraph in a style of the stylesheet (bold,
     * 16 points, based on Normal), a table of two rows of two cells (PAPX in-table, TTP, TDefTable) and
     * two paragraphs of a bulleted list (PlfLst, PlfLfo, ilfo), a PAGE field (PlcfFld, special characters).
     */
    @Test
    public void convertsRunPropertiesAStyleATableAndAListIntoTheWriteModel() throws Exception {
        WriteDocument model = convert("/write/memo.doc");

        TextModel main = model.getTextModel(model.getMainStoryIndex());
        assertEquals("Bold opening paragraph.\nA plain second paragraph.\nStyled title\nNorth\n12\n\nSouth\n30\n\nFirst point\nSecond point\nThe end, page \u0001 PAGE \u00011\u0001.\n",
                main.getText(0, main.getLength()));
        ModelElement section = main.getHead().getChild(0);
        ModelElement first = section.getChild(0);
        assertTrue(first.getChild(0).getAttributes().isBold());
        assertFalse(section.getChild(1).getChild(0).getAttributes().isBold());
        PropertiesPool pool = model.getPropertiesPool();
        Style title = pool.getStyle(pool.getParagraphProperties(section.getChild(2).getPropertiesId()).getStyleId());
        assertEquals("Title", title.getName());
        assertEquals("Normal", pool.getStyle(title.getBasedOnIndex()).getName());
        RunProperties titleRuns = StyleUtil.getMergedRunProperties(title, pool);
        assertTrue(titleRuns.isBold());
        assertEquals(32, titleRuns.getFontSize());
        ModelElement table = section.getChild(3);
        assertEquals(DocumentConstants.TABLE, table.getType());
        assertEquals(2, table.getChildCount());
        ModelElement south = table.getChild(1).getChild(0);
        assertEquals(DocumentConstants.TABLE_CELL, south.getType());
        assertEquals("South", main.getText(south.getStartOffset(), 5));
        assertEquals("\u2022", model.getNumbering().getLabelText(section.getChild(4)));
        assertEquals("\u2022", model.getNumbering().getLabelText(section.getChild(5)));
        assertEquals(null, model.getNumbering().getLabelText(section.getChild(6)));
        assertEquals("The end", main.getText(section.getChild(6).getStartOffset(), 7));
        // its PAGE field: the instruction is hidden, the result shows
        int page = main.getText(0, main.getLength()).indexOf(" PAGE ");
        FieldProperties instruction = pool.getRunProperties(main.findRun(page + 1).getPropertiesIndex()).getField();
        assertEquals("instruction", instruction.getType());
        assertFalse(instruction.isActive());
        assertTrue(pool.getRunProperties(main.findRun(page + 7).getPropertiesIndex()).getField().isActive());
    }

    /** memo8.doc is memo.doc with its text in one byte a character (a compressed piece, cp1252). */
    @Test
    public void convertsTheTextOfACompressedPiece() throws Exception {
        WriteDocument model = convert("/write/memo8.doc");
        TextModel main = model.getTextModel(model.getMainStoryIndex());
        assertEquals("Bold opening paragraph.\nA plain second paragraph.\nStyled title\nNorth\n12\n\nSouth\n30\n\n"
                + "First point\nSecond point\nThe end, page \u0001 PAGE \u00011\u0001.\n", main.getText(0, main.getLength()));
        ModelElement section = main.getHead().getChild(0);
        assertTrue(section.getChild(0).getChild(0).getAttributes().isBold());
        assertEquals(23, section.getChild(0).getChild(0).getEndOffset());
        assertEquals(DocumentConstants.TABLE, section.getChild(3).getType());
    }

    /** merged.doc is memo.doc with the second row's two cells merged across (fFirstMerged, fMerged): none is merged down. */
    @Test
    public void horizontallyMergedCellsAreNotMergedVertically() throws Exception {
        WriteDocument model = convert("/write/merged.doc");
        TextModel main = model.getTextModel(model.getMainStoryIndex());
        ModelElement row = main.getHead().getChild(0).getChild(3).getChild(1);
        assertEquals(CellMerge.Continue, CellPropertiesLookup.getCellProperties(row.getChild(1)).getHorizontalMerge());
        assertEquals(CellMerge.None, CellPropertiesLookup.getVerticalMerge(row.getChild(0)));
        assertEquals(CellMerge.None, CellPropertiesLookup.getVerticalMerge(row.getChild(1)));
    }

    /** Sixteen empty bookmarks at one place (PlcfBkf, PlcfBkl): their 32 marks are ordered, the starts first. */
    @Test
    public void manyBookmarksAtOnePlaceAreOrdered() {
        byte[] starts = new byte[17 * 4 + 16 * 4];
        byte[] ends = new byte[16 * 4];
        for (int i = 0; i < 16; i++) {
            starts[i * 4] = 5;
            starts[17 * 4 + i * 4] = (byte) i;
            ends[i * 4] = 5;
        }
        BookmarkDoc marks = new BookmarkDoc();
        marks.loadBookmarkStarts(new ByteArrayReader(starts), 0, 16);
        marks.loadBookmarkEnds(new ByteArrayReader(ends), 0, 16);
        marks.finish();
        for (int i = 0; i < 32; i++) {
            assertEquals(i < 16 ? 1 : 2, marks.getAnnotationInfo(5).getType());
        }
    }

    /**
     * A section's footnote and endnote settings (numbering formats 2 and 4) are pooled and kept in
     * their own slots, beside the section's page number format and the first page's header.
     */
    @Test
    public void sectionNoteSettingsKeepThePageNumberFormatAndTheFirstHeader() {
        WriteDocument model = new WriteDocument();
        SectionInfo info = new SectionInfo();
        info.applySprm(0x5040, new ByteArrayReader(new byte[] {2, 0}), 0);
        info.applySprm(0x5043, new ByteArrayReader(new byte[] {4, 0}), 0);
        SectionProperties section = new SectionProperties();
        section.setFirstHeaderIndex(3);
        NoteStoryFilter notes = new NoteStoryFilter(null, model);
        notes.applyFootNoteSection(section, info);
        notes.applyEndNoteSection(section, info);
        assertEquals(3, section.getFirstHeaderIndex());
        assertEquals(-1, section.getPageNumberFormat());
        PropertiesPool pool = model.getPropertiesPool();
        assertEquals(2, pool.getFootNoteProperties(section.getFootnotePosition()).getNumberFormat());
        assertEquals(4, pool.getFootNoteProperties(section.getEndnotePosition()).getNumberFormat());
    }

    /** A border in RGB (FF 00 80) has that colour; one with only the colour code 6 is red. */
    @Test
    public void borderTakesItsExplicitColorElseItsColorCode() {
        BorderCode rgb = new BorderCode();
        rgb.readBrc(new ByteArrayReader(new byte[] {(byte) 0xFF, 0, (byte) 0x80, 0, 8, 1, 0, 0}), 0);
        RunProperties runs = new RunProperties();
        PropertyMapper.applyRunBorder(runs, rgb);
        assertEquals(0xFF0080, runs.getFrameProperties().getColor().getRGB() & 0xFFFFFF);
        BorderCode coded = new BorderCode();
        coded.read(new ByteArrayReader(new byte[] {8, 1, 6, 0}), 0);
        PropertyMapper.applyRunBorder(runs, coded);
        assertEquals(0xFF0000, runs.getFrameProperties().getColor().getRGB() & 0xFFFFFF);
    }

    /**
     * A paragraph's old properties (kept at sprmPFHasOldProps after its revision mark) keep their
     * one tab stop and the mark's author when a new tab stop and mark follow.
     */
    @Test
    public void oldParagraphPropertiesKeepTheirTabsAndRevisionMark() {
        PAP pap = new PAP(null);
        pap.applySprm(0xC63F, new ByteArrayReader(new byte[] {7, 1, 1, 0, 0, 0, 0, 0}), 0);
        pap.applySprm(0xC60D, new ByteArrayReader(new byte[] {5, 0, 1, (byte) 0xA0, 5, 1}), 0);
        pap.applySprm(0x2464, new ByteArrayReader(new byte[] {1}), 0);
        pap.applySprm(0xC60D, new ByteArrayReader(new byte[] {5, 0, 1, 0x40, 0x0B, 2}), 0);
        pap.applySprm(0xC63F, new ByteArrayReader(new byte[] {7, 1, 2, 0, 0, 0, 0, 0}), 0);
        PAP old = pap.getPropsRM();
        assertEquals(1, old.getRftbd().size());
        assertEquals(1, old.getPropRMark().getIbst());
        assertEquals(2, pap.getRftbd().size());
        assertEquals(2, pap.getPropRMark().getIbst());
    }

    /** Styles' XML names stay unique also when a style's own name is an earlier one's suffixed name. */
    @Test
    public void styleXmlNamesStayUnique() {
        UniqueNames names = new UniqueNames();
        assertEquals("Heading", names.makeUniqueName("Heading"));
        assertEquals("Heading0", names.makeUniqueName("Heading"));
        assertEquals("Heading00", names.makeUniqueName("Heading 0"));
        assertEquals("Heading1", names.makeUniqueName("Heading1"));
        assertEquals("Heading2", names.makeUniqueName("Heading"));
    }
}

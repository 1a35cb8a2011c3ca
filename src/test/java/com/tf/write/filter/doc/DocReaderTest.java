package com.tf.write.filter.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.common.util.FileTypeDetector;
import com.tf.write.filter.PasswordProvider;
import com.tf.write.filter.WriteFilterFactory;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.Document2;
import com.tf.write.model.struct.ByteArrayReader;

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
        Document2 model = new Document2();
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

    /**
     * memo.doc: a bold run (CHPX), a plain paragraph, a table of two rows of two cells (PAPX in-table,
     * TTP, TDefTable) and two paragraphs of a bulleted list (PlfLst, PlfLfo, ilfo).
     */
    @Test
    public void convertsRunPropertiesATableAndAListIntoTheWriteModel() throws Exception {
        File file = new File(DocReaderTest.class.getResource("/write/memo.doc").toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        detector.detect(session);
        Document2 model = new Document2();
        DocumentContext.create(model, session);
        InitialStyler.getInstance().applyStyles(model);
        WriteFilterFactory.getImporter(detector.getType(), session).readContent(detector, model, null);

        TextModel main = model.getTextModel(model.getMainStoryIndex());
        assertEquals("Bold opening paragraph.\nA plain second paragraph.\nNorth\n12\n\nSouth\n30\n\nFirst point\nSecond point\nThe end.\n",
                main.getText(0, main.getLength()));
        ModelElement section = main.getHead().getChild(0);
        ModelElement first = section.getChild(0);
        assertTrue(first.getChild(0).getAttributes().isBold());
        assertFalse(section.getChild(1).getChild(0).getAttributes().isBold());
        ModelElement table = section.getChild(2);
        assertEquals(DocumentConstants.TABLE, table.getType());
        assertEquals(2, table.getChildCount());
        ModelElement south = table.getChild(1).getChild(0);
        assertEquals(DocumentConstants.TABLE_CELL, south.getType());
        assertEquals("South", main.getText(south.getStartOffset(), 5));
        assertEquals("\u2022", model.getNumbering().getLabelText(section.getChild(3)));
        assertEquals("\u2022", model.getNumbering().getLabelText(section.getChild(4)));
        assertEquals(null, model.getNumbering().getLabelText(section.getChild(5)));
        assertEquals("The end.", main.getText(section.getChild(5).getStartOffset(), 8));
    }
}

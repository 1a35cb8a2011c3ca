/*
 * Checks the integer codes FileTypeDetector returns for resource files and for short in-memory
 * texts. An encrypted package first gets the code -5. Once its password is accepted, the decrypted
 * package gets the same code as plain.docx, and the inner detector's container is a PackageFile.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.io.PackageFile;

import office.crypt.OleDocumentDecryptor;
import office.docio.DocumentSession;
import office.docio.RoBinary;

@RunWith(RobolectricTestRunner.class)
public class FileTypeDetectorTest {

    private static File resource(String name) throws IOException {
        File file = File.createTempFile("res", name);
        try (InputStream in = FileTypeDetectorTest.class.getResourceAsStream("/common/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Each call uses a new detector and a new session with a fixed URI, so the result depends on
     * the binary's bytes alone.
     */
    private static int detect(RoBinary binary) {
        return new FileTypeDetector(binary).detect(DocumentSession.createSession("file:///test/detect"));
    }

    /**
     * The text is encoded as UTF-8 into an in-memory binary, so there is no file name or extension
     * to go by.
     */
    private static int detect(String text) {
        return detect(RoBinary.createByteArrayBinary(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void encryptedDocxIsSeenAsEncryptedAndItsPackageAsDocx() throws IOException {
        DocumentSession session = DocumentSession.createSession(resource("agile.docx").toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(session.getBinary());
        assertEquals(-5, detector.detect(session));

        // The decryptor reads the same binary as the session; the decrypted package is asked for
        // only after checkPassword has accepted "secret".
        OleDocumentDecryptor decryptor = new OleDocumentDecryptor(session.getBinary(), session);
        assertTrue(decryptor.checkPassword("secret"));
        FileTypeDetector inner = new FileTypeDetector(decryptor.getDecryptedPackage());
        // Detection of the inner package reuses the outer file's session.
        assertEquals(111, inner.detect(session));
        assertTrue(inner.getContainer() instanceof PackageFile);
    }

    @Test
    public void tellsTheFormatsApartByTheirBytes() throws IOException {
        assertEquals(111, detect(RoBinary.createFileRoBinary(resource("plain.docx"))));
        // an OLE2 file with a WordDocument stream of FIB version 0xC1
        assertEquals(101, detect(RoBinary.createFileRoBinary(resource("streams.ole"))));
        assertEquals(103, detect("{\\rtf1\\ansi hello}"));
        assertEquals(51, detect("%PDF-1.4\n"));
        assertEquals(131, detect("<html><body>hi</body></html>"));
        assertEquals(104, detect("<?xml version=\"1.0\"?>\n<w:wordDocument xmlns:w=\"urn:w\"/>"));
        assertEquals(215, detect("<?xml version=\"1.0\"?><Workbook xmlns=\"urn:s\"/>"));
        // Text that matches none of the signatures above gives -1.
        assertEquals(-1, detect("plain text"));
    }
}

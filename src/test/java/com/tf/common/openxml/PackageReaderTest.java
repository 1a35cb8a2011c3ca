/*
 * Walks a .docx package by its relationships. The root relationships give the main document part,
 * and that part's own relationships give the styles part. Each part is read as UTF-8 text and
 * searched for known content. The test also checks how a wrong relationship type or content type
 * is refused, and that the reader's cache hands out the styles bytes as a binary.
 */
package com.tf.common.openxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.PackageFile;
import com.tf.io.XFUtil;

import office.docio.DocumentSession;
import office.docio.RoBinary;

@RunWith(RobolectricTestRunner.class)
public class PackageReaderTest {

    /**
     * Relationship type URIs that getByType and getPartStreamByID match against.
     */
    private static final URI OFFICE_DOCUMENT =
            URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
    private static final URI STYLES =
            URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");

    /**
     * Copies a classpath resource under /common/ to a temp file for file-based APIs, with the name
     * as the temp file's suffix. A missing resource gives a null stream, which Files.copy rejects
     * with a NullPointerException.
     */
    private static File resource(String name) throws IOException {
        File file = File.createTempFile("res", name);
        try (InputStream in = PackageReaderTest.class.getResourceAsStream("/common/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Reads the whole stream and decodes it as UTF-8; the finally block closes the stream even
     * when reading throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            return new String(XFUtil.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void findsThePartsOfADocxByRelationship() throws Exception {
        // The session URI is only a label here; the package bytes come from the resource read
        // below.
        DocumentSession session = DocumentSession.createSession("file:///test/plain.docx");
        // a package given as bytes is read from a copy in the session
        PackageFile pkg = PackageFile.open(
                RoBinary.createByteArrayBinary(Files.readAllBytes(resource("plain.docx").toPath())), session);
        PackageReader reader = new PackageReader(pkg);

        CT_Relationships root = reader.getRelationships("/");
        // Takes the first relationship of that type; an empty result would throw
        // ArrayIndexOutOfBoundsException.
        CT_Relationship main = root.getByType(OFFICE_DOCUMENT)[0];
        // The target is resolved against the root relationships, which yields the absolute part
        // name checked next.
        URI document = main.toPartName(root);
        assertEquals("/word/document.xml", document.toString());
        // With a null content type the stream is still handed out, so only the relationship type
        // is matched here.
        assertTrue(read(reader.getPartStreamByID(root, main.getId(), OFFICE_DOCUMENT, null))
                .contains("Hello from a test document"));

        // the document's own relationships resolve against its folder
        CT_Relationships docRels = reader.getRelationships(document.getPath());
        CT_Relationship styles = docRels.getByType(STYLES)[0];
        assertEquals("/word/styles.xml", styles.toPartName(docRels).toString());
        ST_ContentType stylesType = new ST_ContentType(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
        assertTrue(read(reader.getPartStreamByID(docRels, styles.getId(), STYLES, stylesType)).contains("w:styles"));
        // The part name is given without its leading slash here and still maps to the styles
        // content type.
        assertEquals(stylesType, reader.getContentType("word/styles.xml"));

        // a relationship of another type, or a part of another content type, is not handed out
        assertNull(reader.getPartStreamByID(docRels, styles.getId(), OFFICE_DOCUMENT, null));
        try {
            reader.getPartStreamByID(root, main.getId(), OFFICE_DOCUMENT, stylesType);
            fail();
        } catch (InvalidContentTypeException expected) {
        }
        assertTrue(new String(reader.getCache().getRoBinary(docRels, styles.getId(), session).getBytes(),
                StandardCharsets.UTF_8).contains("w:styles"));
        pkg.close();
    }
}

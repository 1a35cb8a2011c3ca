/*
 * Checks document reading through a PdfPageRenderer. path copies a PDF resource to a temporary
 * file, and renderText opens it, asks for one page to be drawn and polls until that page's text
 * exists. The tests compare page counts and text, open encrypted files with user and owner
 * passwords, inspect a Type1 glyph outline, and call a font factory by reflection.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.RectF;

import app.pdf.draw.Background;
import app.pdf.draw.TextLine;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The document rules the viewer rests on: cross-references, the security handler, text order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfDocumentTest {

    static String path(String name) throws Exception {
        File f = File.createTempFile("doc", ".pdf");
        try (InputStream in = PdfDocumentTest.class.getResourceAsStream("/pdf/" + name)) {
            // createTempFile has already made the file, so without REPLACE_EXISTING Files.copy
            // would throw FileAlreadyExistsException.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    /** The renderer with the document open and the page's text laid out, without threads. */
    static PdfPageRenderer renderText(String name, String password, int page) throws Exception {
        PdfPageRenderer r = new PdfPageRenderer(16000000, 2, 500000, 8000000, true, new Background());
        r.open(path(name), password, null);
        // the page thread draws the page and lays out its text, as the view asks it to
        r.requestPageRender(page, 300, 300, 300, 300, 600, 800, false, false, true);
        // getPageText stays null until the page thread has laid the text out. Polling every 10 ms
        // stops after 20 seconds and returns the renderer either way, so a slow page fails in the
        // assertion instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (r.getPageText(page) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return r;
    }

    @Test
    public void extractsTheTextOfAPageInReadingOrder() throws Exception {
        PdfPageRenderer r = renderText("sample.pdf", null, 1);
        assertEquals("Hello PDF\nAB\nGo to page two\nVisit the web site\nFilled in", r.getPageText(1));
        // a WinAnsi bullet (code 149, not the unused codes that also name it)
        String text = renderText("words.pdf", null, 2).getPageText(2);
        // Only the page's last line is compared: the text after the last newline, or all of it if
        // there is no newline.
        assertEquals("\u2022 Second page", text.substring(text.lastIndexOf('\n') + 1));
    }

    @Test
    public void readsObjectStreamsAndCrossReferenceStreams() throws Exception {
        PdfPageRenderer r = renderText("objstm.pdf", null, 2);
        assertEquals(3, r.getPageCount());
        assertEquals("Second page with a needle", r.getPageText(2));
    }

    @Test
    public void rebuildsABrokenCrossReferenceTable() throws Exception {
        PdfPageRenderer r = renderText("broken.pdf", null, 3);
        assertEquals(3, r.getPageCount());
        assertEquals("Third page: needle again\nA", r.getPageText(3));
    }

    @Test
    public void decryptsWithTheUserOrOwnerPasswordAndRefusesAWrongOne() throws Exception {
        assertEquals("Second page with a needle", renderText("enc-rc4.pdf", "secret", 2).getPageText(2));
        assertEquals("Second page with a needle", renderText("enc-aes.pdf", "owner", 2).getPageText(2));
        // open alone is enough here. If it returns instead of throwing PdfEncryptionException,
        // fail stops the test.
        try {
            new PdfPageRenderer(0, 1, 0, 0, false, new Background()).open(path("enc-aes.pdf"), "wrong", null);
            fail("opened with a wrong password");
        } catch (PdfEncryptionException e) {
            // refused
        }
    }

    @Test
    public void drawsAnEmbeddedType1ProgramInItsOwnEncoding() throws Exception {
        PdfPageRenderer r = renderText("sample.pdf", null, 3);
        TextLine square = null;
        // Keeps the last TextLine on page 3 whose font has the base font Square.
        for (Object item : r.getPageItems(3, true)) {
            if (item instanceof TextLine && "Square".equals(((TextLine) item).metrics.font.getBaseFont())) {
                square = (TextLine) item;
            }
        }
        GfxFont font = square.metrics.font;
        // Code 12 is the glyph whose outline is then looked up through glyphIndices.
        assertEquals(12, square.codes[0]);
        // the page thread loads a glyph's outline when it draws it, after the text is laid out
        long end = System.currentTimeMillis() + 20000;
        // Polls the same way as renderText, up to 20 seconds, until the outline for code 12 has
        // been loaded.
        while (font.glyphPaths[font.glyphIndices[12]] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        RectF bounds = new RectF();
        font.glyphPaths[font.glyphIndices[12]].computeBounds(bounds, true);
        assertEquals(new RectF(100, 0, 800, 700), bounds);
    }

    @Test
    public void reusesTheCachedFormFontOfTheSameNameSizeAndColor() throws Exception {
        PdfPageRenderer r = renderText("sample.pdf", null, 1);
        Method from = Class.forName("app.annotation.shape.FontBase").getDeclaredMethod("fromNameAndEncoding",
                String.class, float.class, int.class, String.class, PdfPageRenderer.class);
        // setAccessible lets the call through whatever access the method has, and invoking with a
        // null target calls it as a static method.
        from.setAccessible(true);
        Object font = from.invoke(null, "Helvetica", 10.5f, 0, null, r);
        // Two calls with the same name, size and other arguments on one renderer must return the
        // very same object.
        assertSame(font, from.invoke(null, "Helvetica", 10.5f, 0, null, r));
    }
}

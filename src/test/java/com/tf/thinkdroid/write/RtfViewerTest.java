package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.LineLayoutBox;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.TableLayout;
import com.tf.thinkdroid.write.viewer.TableCellLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.thinkdroid.write.viewer.PageFieldItem;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunPropertyHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An .rtf document opened in the word-processor viewer as the manifest routes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RtfViewerTest {

    private ActivityController<WriteViewerActivity> controller;
    private WriteViewerActivity viewer;

    @After
    public void close() {
        if (controller != null) {
            viewer.finish();
            controller.pause().stop().destroy();
        }
    }

    /** Opens the letter as the manifest routes an .rtf, until page one is laid out. */
    private void open() throws Exception {
        File f = File.createTempFile("letter", ".rtf");
        Files.copy(getClass().getResourceAsStream("/write/letter.rtf"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/rtf");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
    }

    /** The letter's last paragraph holds a PNG picture (\pict), a blue square of one inch, drawn in line on page one. */
    @Test
    public void drawsAnInlinePicture() throws Exception {
        open();
        AndroidRootView root = viewer.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int blue = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                blue += screen.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        // an inch square at this zoom is well over a thousand pixels
        assertTrue("blue pixels: " + blue, blue > 1000);
    }

    @Test
    public void opensAnRtfDocumentWithItsTextStylesAndTableOnPageOne() throws Exception {
        open();
        ViewNode pageOne = viewer.getRootView().getRootPage().getChildAt(0);
        TextModel text = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        String all = "Letter\nFirst paragraph with bold words and red words.\nSecond paragraph in Courier.";
        assertEquals(all, text.getText(pageOne.getStartOffset(), all.length()));

        ModelElement section = text.getHead().getChild(0);
        PropertiesPool pool = viewer.getDocument().getPropertiesPool();
        // the heading has its style, and the style's bold and size
        ModelElement heading = section.getChild(0);
        assertEquals("heading 1", pool.getStyle(pool.getParagraphProperties(heading.getPropertiesIndex()).getStyleIndex()).getName());
        assertTrue(RunPropertyHelper.isBold(heading.getChild(0)));
        assertEquals(32, RunPropertyHelper.getComplexSize(heading.getChild(0)));
        // the bold run, the red run, and the second font
        ModelElement first = section.getChild(1);
        assertFalse(RunPropertyHelper.isBold(first.getChild(0)));
        assertTrue(RunPropertyHelper.isBold(first.getChild(1)));
        assertEquals(0xFF0000, RunPropertyHelper.getColor(first.getChild(3)) & 0xFFFFFF);
        ModelElement courier = section.getChild(2).getChild(0);
        assertEquals("Courier New", pool.getFont(RunPropertyHelper.getRunProperties(courier).getFontIndex()).ascii);
        // the table of two rows and two columns, laid out on the page, and the paragraph after it
        assertEquals(1, WriteViewerTest.all(pageOne, TableLayout.class, new ArrayList<>()).size());
        List<ViewNode> cells = WriteViewerTest.all(pageOne, TableCellLayout.class, new ArrayList<>());
        assertEquals(4, cells.size());
        assertEquals(3000f, cells.get(0).getWidth(), 0.5f);
        assertEquals("North", text.getText(cells.get(0).getStartOffset(), 5));
        assertEquals("34", text.getText(cells.get(3).getStartOffset(), 2));
        assertEquals("After the table.", text.getText(section.getChild(4).getStartOffset(), 16));
        // the numbered and the bulleted list
        assertEquals("1.", viewer.getDocument().getNumbering().getLabelText(section.getChild(5)));
        assertEquals("2.", viewer.getDocument().getNumbering().getLabelText(section.getChild(6)));
        assertEquals("\u2022", viewer.getDocument().getNumbering().getLabelText(section.getChild(7)));
        // the header and footer, with their page fields' marks, code and result
        PageNode page = (PageNode) pageOne;
        TextModel header = page.getHeader().getTextStory();
        assertEquals("Page \u0001PAGE\u00011\u0001", header.getText(0, 13));
        TextModel footer = page.getFooter().getTextStory();
        assertEquals("The footer, page \u0001 PAGE \u00011\u0001", footer.getText(0, 27));
        // the footer's page number (\chpgn) is laid out as the number of the page it is drawn on
        LineLayoutBox footerLine = (LineLayoutBox) WriteViewerTest.all(page.getFooter(), LineLayoutBox.class, new ArrayList<>()).get(0);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < footerLine.getLineCount(); i++) {
            if (footerLine.getLine(i) instanceof PageFieldItem) {
                numbers.add(((PageFieldItem) footerLine.getLine(i)).getText());
            }
        }
        assertEquals(List.of("1"), numbers);
        // the layout hides the field's marks and instruction (field runs that are not active); its result shows
        for (int offset = 5; offset < 13; offset++) {
            FieldProperties field = pool.getRunProperties(header.findRun(offset).getPropertiesIndex()).getField();
            assertEquals("offset " + offset, offset == 11, field == null || field.isActive());
        }
    }
}

package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.TableLayout3;
import com.tf.thinkdroid.write.viewer.TableRowLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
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

    @Test
    public void opensAnRtfDocumentWithItsTextStylesAndTableOnPageOne() throws Exception {
        File f = File.createTempFile("letter", ".rtf");
        Files.copy(getClass().getResourceAsStream("/write/letter.rtf"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/rtf");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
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
        assertEquals(1, WriteViewerTest.all(pageOne, TableLayout3.class, new ArrayList<>()).size());
        List<ViewNode> cells = WriteViewerTest.all(pageOne, TableRowLayout.class, new ArrayList<>());
        assertEquals(4, cells.size());
        assertEquals(3000f, cells.get(0).getWidth(), 0.5f);
        assertEquals("North", text.getText(cells.get(0).getStartOffset(), 5));
        assertEquals("34", text.getText(cells.get(3).getStartOffset(), 2));
        assertEquals("After the table.", text.getText(section.getChild(4).getStartOffset(), 16));
        // the numbered and the bulleted list
        assertEquals("1.", viewer.getDocument().getNumbering().getLabelText(section.getChild(5)));
        assertEquals("2.", viewer.getDocument().getNumbering().getLabelText(section.getChild(6)));
        assertEquals("\u2022", viewer.getDocument().getNumbering().getLabelText(section.getChild(7)));
        // the header and footer, with their page fields' code and result
        PageNode page = (PageNode) pageOne;
        TextModel header = page.getHeader().getTextStory();
        assertEquals("Page PAGE1", header.getText(0, 10));
        TextModel footer = page.getFooter().getTextStory();
        assertEquals("The footer, page  PAGE ", footer.getText(0, 23));
    }
}

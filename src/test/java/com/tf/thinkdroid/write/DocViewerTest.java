package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.TableLayout3;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.model.TextModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A Word 97 document opened in the word-processor viewer as the manifest routes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocViewerTest {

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
    public void opensAWord97DocumentWithItsTextTableHeaderAndFooterOnPageOne() throws Exception {
        File f = File.createTempFile("memo", ".doc");
        Files.copy(getClass().getResourceAsStream("/write/memo.doc"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/msword");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        ViewNode pageOne = viewer.getRootView().getRootPage().getChildAt(0);
        TextModel text = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
        assertEquals("Bold opening paragraph.", text.getText(pageOne.getStartOffset(), 23));
        assertTrue(pageOne.getEndOffset() >= text.getLength() - 1);
        // the section's header and footer stories are laid out on the page
        PageNode page = (PageNode) pageOne;
        assertEquals("Memo header", page.getHeader().getTextStory().getText(0, 11));
        assertEquals("Memo footer", page.getFooter().getTextStory().getText(0, 11));
        // the table is laid out on page one
        assertEquals(1, WriteViewerTest.all(pageOne, TableLayout3.class, new ArrayList<>()).size());
        // page one is drawn, its bullets with their level's default font, its text in black
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        root.draw(new Canvas(image));
        boolean inked = false;
        for (int y = 0; y < image.getHeight() && !inked; y += 2) {
            for (int x = 0; x < image.getWidth() && !inked; x += 2) {
                inked = Color.red(image.getPixel(x, y)) < 96;
            }
        }
        assertTrue(inked);
    }

    /**
     * shapes.doc: a red rectangle (1.5 by 1 inch) anchored by its FSPA at a 0x08 character, in front of
     * the text, a blue picture (1 by 1 inch) in a line of text, its PICF and shape in the Data stream,
     * and a floating green picture (1 by 1 inch) whose blip the drawing group's blip store holds: all
     * are drawn on page one at their sizes, the inline picture left of the rectangle, the floating one
     * right of it.
     */
    @Test
    public void drawsAFloatingRectangleAndPicturesOnPageOne() throws Exception {
        File f = File.createTempFile("shapes", ".doc");
        Files.copy(getClass().getResourceAsStream("/write/shapes.doc"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/msword");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[][] boxes = new int[3][];
        WriteViewerTest.waitFor(() -> {
            image.eraseColor(Color.WHITE);
            root.draw(new Canvas(image));
            boxes[0] = box(image, Color.RED);
            boxes[1] = box(image, Color.BLUE);
            boxes[2] = box(image, Color.GREEN);
            return boxes[0] != null && boxes[1] != null && boxes[2] != null;
        });
        int[] rect = boxes[0];
        int[] picture = boxes[1];
        // the rectangle's fill at its centre, the page's white just left of it
        assertEquals(Color.RED, image.getPixel((rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2));
        assertEquals(Color.WHITE, image.getPixel(rect[0] - 3, (rect[1] + rect[3]) / 2));
        // 1.5 by 1 inch beside the picture's 1 by 1 inch
        int inch = picture[2] - picture[0];
        assertEquals(inch, picture[3] - picture[1], 2);
        assertEquals(inch * 3 / 2, rect[2] - rect[0], 3);
        assertEquals(inch, rect[3] - rect[1], 3);
        assertTrue(picture[2] < rect[0]);
        int[] floating = boxes[2];
        assertEquals(inch, floating[2] - floating[0], 3);
        assertEquals(inch, floating[3] - floating[1], 3);
        assertEquals(rect[1], floating[1], 2);
        assertTrue(rect[2] < floating[0]);
    }

    /** left, top, right and bottom of the pixels of the colour, or null when there are none */
    private static int[] box(Bitmap image, int color) {
        int[] b = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getPixel(x, y) == color) {
                    b = b == null ? new int[] {x, y, x, y}
                            : new int[] {Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
                }
            }
        }
        return b;
    }
}

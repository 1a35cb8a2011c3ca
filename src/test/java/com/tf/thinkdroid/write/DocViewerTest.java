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
import com.tf.thinkdroid.write.viewer.TableLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.model.DrawingClientTextBox;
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
        assertEquals(1, WriteViewerTest.all(pageOne, TableLayout.class, new ArrayList<>()).size());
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
     * autoshade.doc is memo.doc whose table rows shade their cells as LibreOffice writes them
     * (sprmTDefTableShd, automatic colours, a clear pattern): page one is drawn as memo.doc's.
     */
    @Test
    public void automaticCellShadingFillsNothing() throws Exception {
        Bitmap[] images = new Bitmap[2];
        String[] docs = {"/write/memo.doc", "/write/autoshade.doc"};
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("shade", ".doc");
            Files.copy(getClass().getResourceAsStream(docs[i]), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            controller = Robolectric.buildActivity(WriteViewerActivity.class,
                    new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/msword"));
            viewer = controller.setup().get();
            WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                    && viewer.getRootView().getRootPage().getChildCount() > 0);
            images[i] = Bitmap.createBitmap(viewer.getRootView().getWidth(), viewer.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            viewer.getRootView().draw(new Canvas(images[i]));
            close();
        }
        controller = null;
        assertTrue(images[0].sameAs(images[1]));
    }

    /**
     * shapes.doc: a red rectangle (1.5 by 1 inch) anchored by its FSPA at a 0x08 character, in front of
     * the text, a blue picture (1 by 1 inch) in a line of text, its PICF and shape in the Data stream,
     * a floating green picture (1 by 1 inch) whose blip the drawing group's blip store holds, and a
     * group (2 by 0.5 inch) below the rectangle of a yellow rectangle and a magenta ellipse, each half
     * of the group's coordinate space, and below it a cyan right arrow and a rectangle shaded from red
     * to blue (1 by 0.5 inch each), then a text box (2 by 0.5 inch) whose text is in the text box story:
     * all are drawn on page one at their sizes and places.
     */
    @Test
    public void drawsFloatingShapesAGroupAndPicturesOnPageOne() throws Exception {
        File f = File.createTempFile("shapes", ".doc");
        Files.copy(getClass().getResourceAsStream("/write/shapes.doc"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/msword");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[][] boxes = new int[6][];
        WriteViewerTest.waitFor(() -> {
            image.eraseColor(Color.WHITE);
            root.draw(new Canvas(image));
            boxes[0] = box(image, Color.RED);
            boxes[1] = box(image, Color.BLUE);
            boxes[2] = box(image, Color.GREEN);
            boxes[3] = box(image, Color.YELLOW);
            boxes[4] = box(image, Color.MAGENTA);
            boxes[5] = box(image, Color.CYAN);
            return boxes[0] != null && boxes[1] != null && boxes[2] != null && boxes[3] != null && boxes[4] != null
                    && boxes[5] != null;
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
        // the group's halves side by side, 1.5 inch below the rectangle's top, the ellipse round
        int[] left = boxes[3];
        int[] ellipse = boxes[4];
        assertEquals(rect[0], left[0], 2);
        assertEquals(rect[1] + inch * 3 / 2, left[1], 3);
        assertEquals(inch, left[2] - left[0], 3);
        assertEquals(inch / 2, left[3] - left[1], 3);
        assertEquals(left[2] + 1, ellipse[0], 2);
        assertEquals(inch, ellipse[2] - ellipse[0], 3);
        assertEquals(Color.MAGENTA, image.getPixel((ellipse[0] + ellipse[2]) / 2, (ellipse[1] + ellipse[3]) / 2));
        assertEquals(Color.WHITE, image.getPixel(ellipse[2] - 2, ellipse[1] + 2));
        // the arrow: its shaft at its middle, no fill above the shaft at its tip
        int[] arrow = boxes[5];
        assertEquals(rect[0], arrow[0], 2);
        assertEquals(inch, arrow[2] - arrow[0], 3);
        assertEquals(Color.CYAN, image.getPixel((arrow[0] + arrow[2]) / 2, (arrow[1] + arrow[3]) / 2));
        assertEquals(Color.WHITE, image.getPixel(arrow[2] - 2, arrow[1] + 2));
        // the shaded rectangle, a quarter inch right of the arrow: red at one end, blue at the other
        int x = arrow[2] + inch / 4 + inch / 2;
        int top = image.getPixel(x, arrow[1] + 3);
        int bottom = image.getPixel(x, arrow[3] - 3);
        assertTrue(Integer.toHexString(top) + " " + Integer.toHexString(bottom),
                (Color.red(top) - Color.blue(top)) * (Color.red(bottom) - Color.blue(bottom)) < -10000);
        // the text box shows its story's text, inked within it
        DrawingClientTextBox box = (DrawingClientTextBox) viewer.getDocument().getDrawingContext().getContainer(0)
                .findShape(1034).getClientTextbox();
        assertEquals("Boxed text", viewer.getDocument().getTextModel(box.getTextIndex()).getText(0, 10));
        boolean inked = false;
        for (int y = rect[1] + 3 * inch + 4; y < rect[1] + 3 * inch + inch / 2 - 4 && !inked; y++) {
            for (int bx = rect[0] + 4; bx < rect[0] + 2 * inch - 4 && !inked; bx++) {
                inked = Color.red(image.getPixel(bx, y)) < 96;
            }
        }
        assertTrue(inked);
    }

    /**
     * shapes.doc's header and footer stories anchor shapes through PlcSpaHdr (their shapes in the headers'
     * drawing): in the header a teal rectangle (1 by 0.5 inch) 5 inches right of the page's left edge at
     * its paragraph's top (the header's, 0.5 inch below the page's top), and a light green text box (2 by
     * 0.5 inch) 1 inch right of the margin above the top margin, its text in the header text box story;
     * in the footer an orange rectangle (1 by 0.5 inch) at the margin's left and a purple ellipse 2 inches
     * right of it, 9.25 inches below the top margin. Each is drawn where its anchor puts it, not moved by
     * its layer's origin. (The page's margins are 1 inch.)
     */
    @Test
    public void drawsHeaderAndFooterShapesWhereThePageAnchorsThem() throws Exception {
        File f = File.createTempFile("shapes", ".doc");
        Files.copy(getClass().getResourceAsStream("/write/shapes.doc"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/msword");
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        viewer = controller.setup().get();
        WriteViewerTest.waitFor(() -> viewer.getRootView() != null && viewer.getRootView().getRootPage() != null
                && viewer.getRootView().getRootPage().getChildCount() > 0);
        AndroidRootView root = viewer.getRootView();
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[][] boxes = new int[5][];
        WriteViewerTest.waitFor(() -> {
            image.eraseColor(Color.WHITE);
            root.draw(new Canvas(image));
            boxes[0] = box(image, Color.RED);
            boxes[1] = box(image, 0xff008080);
            boxes[2] = box(image, 0xffc0ffc0);
            boxes[3] = box(image, 0xffff8000);
            boxes[4] = box(image, 0xff800080);
            return boxes[0] != null && boxes[1] != null && boxes[2] != null && boxes[3] != null && boxes[4] != null;
        });
        int[] rect = boxes[0];
        int[] teal = boxes[1];
        int[] textBox = boxes[2];
        int[] orange = boxes[3];
        int[] ellipse = boxes[4];
        // 4 inches between the teal rectangle's left (5 from the page's) and the orange one's (the margin's)
        float inch = (teal[0] - orange[0]) / 4f;
        assertEquals(inch * 3 / 2, rect[2] - rect[0], 4);
        // the header's rectangle at its size, 2 inches right of the body's red rectangle (2 inches right of
        // the margin) and 1.5 inches above it (1 inch below the top margin)
        assertEquals(inch, teal[2] - teal[0], 3);
        assertEquals(inch / 2, teal[3] - teal[1], 3);
        assertEquals(rect[1] - 1.5f * inch, teal[1], 3);
        assertEquals(rect[0] + 2 * inch, teal[0], 3);
        // the header's text box from the header's top to the margin's, its story's text inked in its fill
        assertEquals(rect[0] - inch, textBox[0], 4);
        assertEquals(teal[1], textBox[1], 4);
        assertEquals(rect[1] - inch, textBox[3], 4);
        assertEquals(0xffc0ffc0, image.getPixel(textBox[0] + 3, textBox[3] - 3));
        boolean inked = false;
        for (int y = textBox[1] + 2; y < textBox[3] - 2 && !inked; y++) {
            for (int x = textBox[0] + 2; x < textBox[2] - 2 && !inked; x++) {
                inked = Color.green(image.getPixel(x, y)) < 0xc0;
            }
        }
        assertTrue(inked);
        // the footer's rectangle and ellipse 9.25 inches below the margin's top, filled inside
        assertEquals(rect[1] + 8.25f * inch, orange[1], 4);
        assertEquals(inch / 2, orange[3] - orange[1], 3);
        assertEquals(0xffff8000, image.getPixel((orange[0] + orange[2]) / 2, (orange[1] + orange[3]) / 2));
        assertEquals(orange[1], ellipse[1], 2);
        assertEquals(orange[0] + 2 * inch, ellipse[0], 3);
        assertEquals(0xff800080, image.getPixel((ellipse[0] + ellipse[2]) / 2, (ellipse[1] + ellipse[3]) / 2));
        assertEquals(Color.WHITE, image.getPixel(ellipse[0] + 2, ellipse[1] + 2));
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

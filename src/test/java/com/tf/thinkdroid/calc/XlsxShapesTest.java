package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.thinkdroid.common.app.ErrorActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The DrawingML shapes of an .xlsx sheet's drawing part (shapes.xlsx: a red rectangle over C4:F8, a
 * yellow text box over C10:E13 (its green bold text centred) and an ellipse over A14:C18 that takes
 * its fill and line from the theme's style references, a magenta picture over B2:B3, a group of a cyan
 * (with a violet "L") and an orange rectangle over A2:A3 (flipped across), a purple arrow from A5 to B7, a teal-to-maroon gradient over A9:B12,
 * a dark-vertical pattern of slate on pale yellow over C14:C15 outlined dark blue, and a rectangle over D16:D17 filled with
 * the magenta picture, outlined violet),
 * read into the sheet's shapes as CalcViewerActivity loads the book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h640dp-xhdpi")
public class XlsxShapesTest {

    private ActivityController<CalcViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            CalcViewerTest.close(controller);
        }
    }

    private CalcViewerActivity open() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(CalcViewerTest.copy("/calc/shapes.xlsx", ".xlsx")),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        CalcViewerActivity viewer = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (!viewer.isLoadComplete()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return viewer;
    }

    /** The sheet as the viewer draws it. */
    private static Bitmap draw(CalcViewerActivity viewer) {
        android.view.View view = viewer.getBookView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The box (left, top, right, bottom) of the pixels of one colour, or null. */
    private static int[] box(Bitmap bitmap, int colour) {
        int[] box = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    if (box == null) {
                        box = new int[] {x, y, x, y};
                    }
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    @Test
    public void readsTheDrawingsShapesAndDrawsThem() throws Exception {
        CalcViewerActivity viewer = open();
        ShapeList shapes = ((Sheet) viewer.getBook().getSheet(0)).getShapeList();
        assertEquals(9, shapes.getShapeCount());
        // the group over A2:A3, its two shapes in its halves
        Shape group = shapes.getShape(4);
        CVCellBounds groupAnchor = ((CVShapeBounds) group.getBounds()).getCellBounds();
        assertEquals(3, groupAnchor.getRow2());
        assertEquals(1, groupAnchor.getCol2());
        Shape second = ((com.tf.drawing.GroupShape) group).getChild(1);
        assertEquals(0.5, ((com.tf.drawing.ChildBounds) second.getBounds()).getRatioBounds().getLeft(), 0.01);

        Shape rect = shapes.getShape(0);
        CVCellBounds anchor = ((CVShapeBounds) rect.getBounds()).getCellBounds();
        assertEquals(2, anchor.getCol1());
        assertEquals(3, anchor.getRow1());
        assertEquals(7, anchor.getRow2());
        assertEquals(1, rect.getShapeType());
        Shape box = shapes.getShape(1);
        assertEquals("Shape text", ((CVTextObject) box.getClientTextbox()).getText());
        // the ellipse's fill and line are the theme's first fill style and second line style (2pt)
        Shape ellipse = shapes.getShape(2);
        assertEquals(3, ellipse.getShapeType());
        assertTrue(ellipse.getFillFormat().isVisible());
        assertEquals(2.0, ellipse.getLineFormat().getWidth(), 0.01);

        // the sheet as the viewer draws it: the rectangle's red fill with its blue outline, the text box's yellow,
        // the ellipse's accent 1 (green), the picture's magenta
        Bitmap bitmap = draw(viewer);
        int red = 0;
        int blue = 0;
        int yellow = 0;
        int green = 0;
        int magenta = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (c == Color.RED) {
                    red++;
                } else if (c == Color.BLUE) {
                    blue++;
                } else if (c == Color.YELLOW) {
                    yellow++;
                } else if (c == Color.GREEN) {
                    green++;
                } else if (c == Color.MAGENTA) {
                    magenta++;
                }
            }
        }
        assertTrue("red " + red, red > 1000);
        assertTrue("blue " + blue, blue > 100);
        assertTrue("yellow " + yellow, yellow > 1000);
        assertTrue("green " + green, green > 1000);
        assertTrue("magenta " + magenta, magenta > 1000);
    }

    @Test
    public void drawsTheTextBoxsText() throws Exception {
        Bitmap bitmap = draw(open());
        // the run's green text, centred across and down the yellow box
        int[] box = box(bitmap, Color.YELLOW);
        int[] text = box(bitmap, 0xFF008000);
        assertTrue("no text", text != null);
        assertTrue(text[0] > box[0] && text[2] < box[2] && text[1] > box[1] && text[3] < box[3]);
        assertTrue("text width " + (text[2] - text[0]), text[2] - text[0] > 100);
        assertEquals((box[0] + box[2]) / 2, (text[0] + text[2]) / 2, (box[2] - box[0]) / 20);
        assertEquals((box[1] + box[3]) / 2, (text[1] + text[3]) / 2, (box[3] - box[1]) / 10);
    }

    @Test
    public void drawsTheGroupsChildrenInTheirHalvesFlipped() throws Exception {
        Bitmap bitmap = draw(open());
        // the group is flipped across: its cyan first child, at the top left of its child space, is drawn in its
        // top right quarter, the orange one in its bottom left
        int[] cyan = box(bitmap, Color.CYAN);
        int[] orange = box(bitmap, 0xFFFF8000);
        assertTrue(cyan != null && orange != null);
        assertEquals(orange[2] + 1, cyan[0], 2);
        assertEquals(cyan[3] + 1, orange[1], 2);
        assertEquals(cyan[2] - cyan[0], orange[2] - orange[0], 2);
        assertTrue("cyan " + (cyan[2] - cyan[0]), cyan[2] - cyan[0] > 50);
        // the cyan child's violet "L" reads as written, not mirrored: its upright stroke in the left of the letter
        int[] letter = null;
        int[] columns = new int[cyan[2] - cyan[0] + 1];
        for (int y = cyan[1]; y <= cyan[3]; y++) {
            for (int x = cyan[0]; x <= cyan[2]; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > 160 && Color.green(c) < 96) {
                    columns[x - cyan[0]]++;
                    letter = letter == null ? new int[] {x, x} : new int[] {Math.min(letter[0], x), Math.max(letter[1], x)};
                }
            }
        }
        assertTrue("no letter", letter != null);
        int third = (letter[1] - letter[0]) / 3;
        int left = 0;
        int right = 0;
        for (int x = letter[0]; x <= letter[1]; x++) {
            if (x <= letter[0] + third) {
                left += columns[x - cyan[0]];
            } else if (x >= letter[1] - third) {
                right += columns[x - cyan[0]];
            }
        }
        assertTrue("left " + left + ", right " + right, left > 2 * right);
    }

    @Test
    public void drawsTheArrowsHead() throws Exception {
        Bitmap bitmap = draw(open());
        int purple = 0xFF800080;
        // the line from the top left to the bottom right of its box, its tail end a triangle: in the last tenth
        // towards the tip a column crosses more than twice as much purple as in the middle of the line
        int[] box = box(bitmap, purple);
        int line = count(bitmap, (box[0] + box[2]) / 2, purple);
        int head = 0;
        for (int x = box[2] - (box[2] - box[0]) / 10; x <= box[2]; x++) {
            head = Math.max(head, count(bitmap, x, purple));
        }
        assertTrue("line " + line, line > 4);
        assertTrue("head " + head + ", line " + line, head > 2 * line);
    }

    /** The pixels of a colour in a column. */
    private static int count(Bitmap bitmap, int x, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(x, y) == colour) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void drawsTheGradientFromTopToBottom() throws Exception {
        Bitmap bitmap = draw(open());
        // the pixels nearest to the first stop (teal) and to the last (maroon): the first at the top of the box,
        // the last at its bottom, a blend of both between them
        int[] teal = nearest(bitmap, 0xFF008080);
        int[] maroon = nearest(bitmap, 0xFF800000);
        assertTrue("teal off by " + teal[2], teal[2] < 12);
        assertTrue("maroon off by " + maroon[2], maroon[2] < 12);
        assertTrue(maroon[1] - teal[1] > 100);
        int middle = bitmap.getPixel(teal[0], (teal[1] + maroon[1]) / 2);
        assertEquals(0x40, Color.red(middle), 16);
        assertEquals(0x40, Color.green(middle), 16);
    }

    /** x, y and distance (the sum of the channels' differences) of the pixel nearest to a colour. */
    private static int[] nearest(Bitmap bitmap, int colour) {
        int[] best = {0, 0, Integer.MAX_VALUE};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int d = Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                        + Math.abs(Color.blue(c) - Color.blue(colour));
                if (d < best[2]) {
                    best = new int[] {x, y, d};
                }
            }
        }
        return best;
    }

    @Test
    public void drawsThePatternInItsTwoColours() throws Exception {
        Bitmap bitmap = draw(open());
        // both the pattern's foreground and its background cover the shape within its dark blue outline
        int[] outline = box(bitmap, 0xFF0000C0);
        int[] fore = box(bitmap, 0xFF404080);
        int[] back = box(bitmap, 0xFFE0E0A0);
        assertTrue("fore " + (fore != null) + ", back " + (back != null), fore != null && back != null);
        for (int[] b : new int[][] {fore, back}) {
            assertTrue(b[0] >= outline[0] && b[2] <= outline[2] && b[1] >= outline[1] && b[3] <= outline[3]);
            // across the shape less at most a stripe of the tile (its scale follows the decoded bitmap's density)
            assertTrue("width " + (b[2] - b[0]), b[2] - b[0] > (outline[2] - outline[0]) * 6 / 10);
        }
    }

    @Test
    public void fillsAShapeWithItsPicture() throws Exception {
        Bitmap bitmap = draw(open());
        int[] outline = box(bitmap, 0xFFC000C0);
        assertTrue("no outline", outline != null);
        assertEquals(Color.MAGENTA, bitmap.getPixel((outline[0] + outline[2]) / 2, (outline[1] + outline[3]) / 2));
    }

    @Test
    public void aBookThatCantBeReadEndsOnTheErrorScreen() throws Exception {
        // broken.xlsx: its workbook.xml isn't XML
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(CalcViewerTest.copy("/calc/broken.xlsx", ".xlsx")),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        CalcViewerActivity viewer = controller.get();
        CalcViewerTest.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null
                || shadowOf(viewer).getResultIntent() != null);
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertTrue("no next screen", next != null);
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
    }
}

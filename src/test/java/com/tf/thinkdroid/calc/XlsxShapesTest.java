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
 * yellow text box over C10:F13 and an ellipse over A14:C18 that takes
 * its fill and line from the theme's style references, a magenta picture over B2:B3, a group of two
 * rectangles over A2:A3), read into the sheet's shapes as CalcViewerActivity loads the book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XlsxShapesTest {

    private ActivityController<CalcViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void readsTheDrawingsShapesAndDrawsThem() throws Exception {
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
        ShapeList shapes = ((Sheet) viewer.getBook().getSheet(0)).getShapeList();
        assertEquals(5, shapes.getShapeCount());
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
        android.view.View view = viewer.getBookView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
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
}

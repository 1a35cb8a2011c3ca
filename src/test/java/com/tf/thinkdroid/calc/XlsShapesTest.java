package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.Sheet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Escher shapes of a binary sheet's drawing, read as CalcViewerActivity loads the book and drawn
 * where the sheet anchors them. shapes.xls (written with Apache POI's HSSF): a magenta picture over
 * A2:A4, a group of two cyan rectangles over B2:B4 (the top left and bottom right quarters), a red
 * rectangle with a blue outline over A5:A8, a purple line with an arrow head from B5 to the end of B8,
 * a yellow-to-blue gradient over A9:B11 and a green ellipse over A12:B17.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XlsShapesTest {

    private ActivityController<CalcViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            CalcViewerTest.close(controller);
        }
    }

    @Test
    public void drawsTheShapesWhereTheSheetAnchorsThem() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(CalcViewerTest.copy("/calc/shapes.xls", ".xls")), "application/vnd.ms-excel");
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        CalcViewerActivity viewer = controller.get();
        CalcViewerTest.waitFor(viewer::isLoadComplete);
        ShapeList shapes = ((Sheet) viewer.getBook().getSheet(0)).getShapeList();
        assertEquals(6, shapes.getShapeCount());
        assertEquals(2, ((GroupShape) shapes.getShape(4)).getChildCount());

        android.view.View view = viewer.getBookView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // each shape's colour where the sheet puts it, whatever the zoom
        Rect picture = box(bitmap, Color.MAGENTA);
        Rect group = box(bitmap, Color.CYAN);
        Rect rect = box(bitmap, Color.RED);
        Rect arrow = box(bitmap, 0xFF800080);
        Rect ellipse = box(bitmap, Color.GREEN);
        int column = picture.width();
        int row = picture.height() / 3;
        assertTrue(picture.toShortString(), column > 100 && row > 20);
        // A2:A4, B2:B4 and A5:A8 meet at their edges
        near(picture.right, group.left);
        near(picture.top, group.top);
        near(picture.bottom, group.bottom);
        near(group.width(), column);
        near(picture.bottom, rect.top);
        near(picture.left, rect.left);
        near(rect.height(), 4 * row);
        assertEquals(Color.BLUE, bitmap.getPixel(rect.left - 2, rect.centerY()));
        // the group's two rectangles are its top left and bottom right quarters
        assertEquals(Color.CYAN, bitmap.getPixel(group.left + 2, group.top + 2));
        assertEquals(Color.CYAN, bitmap.getPixel(group.right - 2, group.bottom - 2));
        assertEquals(Color.WHITE, bitmap.getPixel(group.right - 2, group.top + 2));
        // the line from B5 down to the end of B8, its arrow head at the end
        near(arrow.left, rect.right);
        near(arrow.right, group.right);
        near(arrow.bottom, rect.bottom);
        assertEquals(0xFF800080, bitmap.getPixel(arrow.right - 6, arrow.bottom - 6));
        assertEquals(Color.WHITE, bitmap.getPixel(arrow.right - 6, arrow.top + row));
        // the ellipse over A12:B17: its box's corners are outside it
        near(ellipse.left, rect.left);
        near(ellipse.right, group.right);
        near(ellipse.height(), 6 * row);
        assertEquals(Color.WHITE, bitmap.getPixel(ellipse.left + 4, ellipse.top + 4));
        // the gradient over A9:B11 runs across it from one of its colours to the other
        int left = bitmap.getPixel(rect.left + 4, rect.bottom + row);
        int right = bitmap.getPixel(group.right - 4, rect.bottom + row);
        assertTrue(Integer.toHexString(left), Color.blue(left) > 200 && Color.red(left) < 60);
        assertTrue(Integer.toHexString(right), Color.red(right) > 200 && Color.green(right) > 200 && Color.blue(right) < 60);
    }

    /** The box of the pixels of the colour. */
    private static Rect box(Bitmap bitmap, int color) {
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    box.union(x, y);
                }
            }
        }
        assertTrue(Integer.toHexString(color), box.right >= 0);
        return box;
    }

    private static void near(int expected, int actual) {
        assertTrue(expected + " " + actual, Math.abs(expected - actual) <= 8);
    }
}

package tfm.chartxml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The column chart of bar.xlsx (one series, 3, 5, 2, 6 in Sales!A1:A4, cached in the chart part),
 * read by the chart part's reader into the chart model and drawn as the sheet draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxChartTest {

    private ActivityController<CalcViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().finish();
            controller.pause().stop().destroy();
            controller = null;
            // and what the viewer's threads still post after it is destroyed (a toast, a sheet's change)
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /** Opens the book as the viewer does and returns its sheet's chart. */
    private ChartShape open(String name) throws Exception {
        File f = File.createTempFile("chart", ".xlsx");
        try (InputStream in = XlsxChartTest.class.getResourceAsStream("/chart/" + name)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        CalcViewerActivity viewer = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (!viewer.isLoadComplete()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        CVCalcSheet sheet = (CVCalcSheet) viewer.getBook().getSheet(0);
        ShapeList shapes = sheet.getShapeList();
        ChartShape shape = null;
        for (int i = 0; i < shapes.size(); i++) {
            Shape s = shapes.get(i);
            if (s instanceof ChartShape) {
                shape = (ChartShape) s;
            }
        }
        return shape;
    }

    private static Bitmap draw(ChartShape shape, ChartDoc chart, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new ChartShapeRenderer(shape, chart).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);
        return bitmap;
    }

    private static boolean blue(int c) {
        return Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60;
    }

    @Test
    public void readsAndDrawsTheColumns() throws Exception {
        ChartShape shape = open("bar.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertEquals(1, chart.getSeriesCount());
        assertArrayEquals(new Double[] {3.0, 5.0, 2.0, 6.0}, chart.getSeriesValues(0));
        assertEquals("Sales", chart.getSeriesName(0));

        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        // the columns: runs of columns of pixels in the series' fill colour, as tall as the values
        // (the legend's small key in the same colour is left out)
        List<Integer> heights = new ArrayList<>();
        int run = 0;
        int lowest = 0;
        for (int x = 0; x < w; x++) {
            int fill = 0;
            for (int y = 0; y < h; y++) {
                if (blue(bitmap.getPixel(x, y))) {
                    fill++;
                    lowest = y;
                }
            }
            if (fill > 0) {
                run = Math.max(run, fill);
            } else if (run > 0) {
                if (run > h / 20) {
                    heights.add(run);
                    // no shadow: the series has none, so no dark band beside the column's edge
                    for (int y = lowest - run / 2 - 5; y < lowest - run / 2 + 5; y++) {
                        int c = bitmap.getPixel(x + 3, y);
                        assertTrue("shadow beside column " + heights.size(),
                                Color.red(c) + Color.green(c) + Color.blue(c) > 300);
                    }
                }
                run = 0;
            }
        }
        assertEquals(4, heights.size());
        double unit = (heights.get(3) - heights.get(0)) / 3.0;
        assertTrue(unit > 10);
        assertEquals(2 * unit, heights.get(1) - heights.get(0), 2);
        assertEquals(-3 * unit, heights.get(2) - heights.get(1), 2);
    }

    /**
     * title.xlsx: bar.xlsx's chart with the title "Monthly Sales" (rich text): the book opens, the
     * title is read and its dark text is drawn centred above the columns.
     */
    @Test
    public void drawsTheTitleAboveThePlot() throws Exception {
        ChartShape shape = open("title.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertTrue(chart.isTitleVisible());
        assertEquals("Monthly Sales", chart.title.getSeriesText().getText());

        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        // the chart's own title stays; the series name is only for a title with no text
        assertEquals("Monthly Sales", chart.title.getText());
        // the top of the tallest column
        int top = h;
        for (int y = 0; y < h && top == h; y++) {
            for (int x = 0; x < w * 3 / 4; x++) {
                if (blue(bitmap.getPixel(x, y))) {
                    top = y;
                }
            }
        }
        assertTrue(top < h);
        // the title's dark text, between the axis labels at the left and the legend at the right
        int dark = 0;
        int left = w;
        int right = 0;
        for (int y = 0; y < top; y++) {
            for (int x = w / 10; x < w * 9 / 10; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    dark++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("no title drawn", dark > 20);
        // centred above the plot, not at its top-left corner
        assertTrue("title not centred: " + left + ".." + right, Math.abs(left + right - w) < w / 10);
    }

    /**
     * bubble.xlsx: two series with x in B1:B4, y in A1:A4 (Sales) and D1:D4, and bubble sizes 1, 4,
     * 2, 3 in C1:C4, read from the sheet: each bubble is as wide as its size asks.
     */
    @Test
    public void drawsBubblesSizedByTheirSizes() throws Exception {
        ChartShape shape = open("bubble.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertEquals(2, chart.getSeriesCount());

        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        assertArrayEquals(new Double[] {1.0, 4.0, 2.0, 3.0}, chart.getCategories(0));
        // the first series' bubbles, left to right, as runs of columns holding its colour
        List<Integer> widths = new ArrayList<>();
        int run = 0;
        for (int x = 0; x < w; x++) {
            boolean fill = false;
            for (int y = 0; y < h && !fill; y++) {
                fill = blue(bitmap.getPixel(x, y));
            }
            if (fill) {
                run++;
            } else if (run > 0) {
                widths.add(run);
                run = 0;
            }
        }
        assertEquals(4, widths.size());
        // size 4 is the widest, size 1 the narrowest
        assertEquals(widths.get(1), java.util.Collections.max(widths));
        assertEquals(widths.get(0), java.util.Collections.min(widths));
    }

    /**
     * Per column of pixels left of the legend, how many are in the series' colour: a line is a thin
     * stroke over the categories; an area fills down from it to the axis.
     */
    private static int[] seriesColumns(Bitmap bitmap) {
        int[] fill = new int[bitmap.getWidth() * 3 / 4];
        for (int x = 0; x < fill.length; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (blue(bitmap.getPixel(x, y))) {
                    fill[x]++;
                }
            }
        }
        return fill;
    }

    /** line.xlsx: bar.xlsx's series as a c:lineChart: a thin line across the plot. */
    @Test
    public void drawsTheLine() throws Exception {
        ChartShape shape = open("line.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertArrayEquals(new Double[] {3.0, 5.0, 2.0, 6.0}, chart.getSeriesValues(0));
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        int[] fill = seriesColumns(draw(shape, chart, w, h));
        int wide = 0;
        int most = 0;
        for (int f : fill) {
            wide += f > 0 ? 1 : 0;
            most = Math.max(most, f);
        }
        assertTrue("line too short: " + wide, wide > w / 3);
        assertTrue("not a line: " + most, most < h / 4);
    }

    /** area.xlsx: the same series as a c:areaChart: filled from the line down to the axis. */
    @Test
    public void drawsTheArea() throws Exception {
        ChartShape shape = open("area.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        int[] fill = seriesColumns(draw(shape, chart, w, h));
        int tall = 0;
        for (int f : fill) {
            tall += f > h / 4 ? 1 : 0;
        }
        assertTrue("no area: " + tall, tall > w / 4);
    }
}

package com.tf.cvchart.filter;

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
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The bar chart of bar.xls (one series, 3, 5, 2, 6 in Sales!A1:A4), drawn as the sheet's drawing
 * layer draws it: through its shape renderer and the chart view of its ChartDoc.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawTest {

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

    private ChartShape openChart(String resource) throws Exception {
        File f = File.createTempFile("chart", ".xls");
        try (InputStream in = ChartDrawTest.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
        controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
        CalcViewerActivity viewer = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (!viewer.isLoadComplete()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        CVCalcSheet sheet = (CVCalcSheet) viewer.getBook().getSheet(0);
        return (ChartShape) sheet.getShapeList().getShape(0);
    }

    /** One bar a value (3, 5, 2, 6) in the series' fill colour, over the axis and its gridlines. */
    @Test
    public void drawsTheBarsAndTheAxis() throws Exception {
        ChartShape shape = openChart("/chart/bar.xls");
        // a 400 x 300 chart at 160 dots an inch, scaled to the resolution the sheet model was given
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new ChartShapeRenderer(shape, (ChartDoc) shape.getHostObject()).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);

        // the bars: runs of columns holding the series' fill (Excel's first chart fill, a blue)
        java.util.List<Integer> heights = new java.util.ArrayList<>();
        int run = 0;
        int dark = 0;
        // (left of the legend, whose key has the same fill)
        for (int x = 0; x < w * 3 / 4; x++) {
            int fill = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    fill++;
                } else if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    dark++;
                }
            }
            if (fill > 0) {
                run = Math.max(run, fill);
            } else if (run > 0) {
                heights.add(run);
                run = 0;
            }
        }
        assertEquals(4, heights.size());
        // the heights step with the values 3, 5, 2, 6 (each bar's outline takes the same few pixels)
        double unit = (heights.get(3) - heights.get(0)) / 3.0;
        assertTrue(unit > 10);
        assertEquals(2 * unit, heights.get(1) - heights.get(0), 2);
        assertEquals(-3 * unit, heights.get(2) - heights.get(1), 2);
        assertEquals(4 * unit, heights.get(3) - heights.get(2), 2);
        assertTrue("the value axis' gridlines and the axes: " + dark, dark > w);

        // the category labels: text under the bars' base, inside the chart's border
        int base = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    base = y;
                }
            }
        }
        int label = 0;
        for (int y = base + 3; y < h - 3; y++) {
            for (int x = 3; x < w - 3; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    label++;
                }
            }
        }
        assertTrue("category labels under the plot: " + label, label > 20);

        // the value labels left of the value axis, and the legend's text at the right, beside the
        // plot's middle (the LEGEND record docks it on the right)
        int first = w;
        for (int x = w - 1; x >= 0; x--) {
            for (int y = 0; y < h; y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    first = x;
                }
            }
        }
        assertTrue("value labels left of the plot: " + darkIn(bitmap, 3, first - 6, 3, base), darkIn(bitmap, 3, first - 6, 3, base) > 20);
        assertTrue("legend text: " + darkIn(bitmap, w * 3 / 4, w - 3, h / 4, h * 3 / 4), darkIn(bitmap, w * 3 / 4, w - 3, h / 4, h * 3 / 4) > 20);
        // the legend's key in the series' fill, as its bars
        int key = 0;
        for (int y = h / 4; y < h * 3 / 4; y++) {
            for (int x = w * 3 / 4; x < w - 3; x++) {
                int c = bitmap.getPixel(x, y);
                key += Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60 ? 1 : 0;
            }
        }
        assertTrue("legend key in the series' colour", key > 0);
    }

    private static int darkIn(Bitmap bitmap, int left, int right, int top, int bottom) {
        int dark = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /** The pie of pie.xls (the same series) is a round disc in the series' fill, cut into slices. */
    @Test
    public void drawsThePie() throws Exception {
        ChartShape shape = openChart("/chart/pie.xls");
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new ChartShapeRenderer(shape, (ChartDoc) shape.getHostObject()).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);

        int fill = 0;
        int left = w, right = -1, top = h, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    fill++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int width = right - left + 1;
        int height = bottom - top + 1;
        assertTrue("a pie of some size: " + width, width > w / 5);
        // round: as wide as high, and filling a disc's share of its square (less the slices' edges)
        assertEquals(width, height, width * 0.1);
        double share = fill / (double) (width * height);
        assertTrue("disc share " + share, share > 0.6 && share < Math.PI / 4 + 0.02);
    }

    /**
     * The scatter of scatter.xls (one series, automatic format, colours not varied by point): a marker
     * at each point and one line between them, both in the series' colour (navy).
     */
    @Test
    public void drawsTheScatterMarkersInTheSeriesColour() throws Exception {
        ChartShape shape = openChart("/chart/scatter.xls");
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new ChartShapeRenderer(shape, (ChartDoc) shape.getHostObject()).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);

        int marker = 0;
        int otherColour = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                boolean block = true;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        block &= isNavy(bitmap.getPixel(x + dx, y + dy));
                    }
                }
                marker += block ? 1 : 0;
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                otherColour += max - min > 100 && !isNavy(c) ? 1 : 0;
            }
        }
        // a line is a pixel or two wide: only a marker fills a 3 x 3 square
        assertTrue("markers: " + marker, marker > 20);
        assertEquals("pixels in another colour than the series'", 0, otherColour);
    }

    private static boolean isNavy(int c) {
        return Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) > Color.red(c) + 40;
    }

    /**
     * line.xls and area.xls: bar.xls with its BAR record made a LINE and an AREA record (and its
     * ranges cut to the four rows that hold values): the line is a thin stroke in the series'
     * colour across the categories, the area is filled in it from the values down to the axis.
     */
    @Test
    public void drawsTheLineAndTheArea() throws Exception {
        for (String name : new String[] {"line", "area"}) {
            ChartShape shape = openChart("/chart/" + name + ".xls");
            int w = 400 * TwipsConverter.twipsPerInch / 160;
            int h = 300 * TwipsConverter.twipsPerInch / 160;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            new ChartShapeRenderer(shape, (ChartDoc) shape.getHostObject()).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);
            close();
            // per column of pixels left of the legend, the pixels in the series' colour
            int wide = 0, tall = 0, most = 0;
            for (int x = 0; x < w * 3 / 4; x++) {
                int fill = 0;
                for (int y = 0; y < h; y++) {
                    int c = bitmap.getPixel(x, y);
                    fill += Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60 ? 1 : 0;
                }
                wide += fill > 0 ? 1 : 0;
                tall += fill > h / 4 ? 1 : 0;
                most = Math.max(most, fill);
            }
            if (name.equals("line")) {
                assertTrue("line too short: " + wide, wide > w / 3);
                assertTrue("not a line: " + most, most < h / 4);
            } else {
                assertTrue("no area: " + tall, tall > w / 4);
            }
        }
    }

    /**
     * bar-lo.xls, a column chart of 3, 5, 2, 6 that LibreOffice wrote: its axes' lines have no
     * pattern but their axis-on flag, so the value axis' labels stand left of the first bar; its
     * title's TEXT record is marked deleted, so no title is drawn; its legend, docked on the right,
     * stands beside the middle of the plot.
     */
    @Test
    public void drawsTheLabelsOfAnAxisWithoutALine() throws Exception {
        Bitmap bitmap = draw(openChart("/chart/bar-lo.xls"));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int firstBar = -1;
        for (int x = 0; x < w * 3 / 4 && firstBar < 0; x++) {
            for (int y = 0; y < h; y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    firstBar = x;
                    break;
                }
            }
        }
        assertTrue("no bar", firstBar >= 0);
        int labels = 0;
        int title = 0;
        int key = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                if (x > w * 3 / 4 && key < 0 && Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    key = y;
                }
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    if (x < firstBar) {
                        labels++;
                    } else if (y < h / 10 && x > w * 3 / 10 && x < w * 6 / 10) {
                        title++;
                    }
                }
            }
        }
        assertTrue("the value axis' labels: " + labels, labels > 50);
        assertEquals("the deleted title", 0, title);
        assertTrue("the legend's key at " + key, key > h / 3 && key < h * 2 / 3);
    }

    /**
     * bar.xls with its category axis' AXCEXT flags 0x7F (a date axis by choice, not by automatic
     * detection, its base unit automatic): the axis view reports its date labels.
     */
    @Test
    public void reportsTheDateLabelsOfAFixedDateAxis() throws Exception {
        ChartShape shape = openChart("/chart/bar.xls");
        com.tf.cvcalc.doc.CVCalcChartDoc chart = (com.tf.cvcalc.doc.CVCalcChartDoc) shape.getHostObject();
        com.tf.cvchart.doc.AxisDoc axis = chart.getChartGroup(0).getCategoryAxis();
        axis.axcExt = new com.tf.cvchart.doc.rec.AxcExtRec();
        axis.axcExt.setFlags((short) 0x7F);
        new ChartShapeRenderer(shape, chart);
        tfm.chart.ChartDocRenderer view = new tfm.chart.ChartDocRenderer(chart, chart.sheet, chart.sheet);
        view.refresh();
        tfm.chartview.ChartGroupView group = view.getChartView().getChartView().getAxisList(0);
        tfm.chartview.AxisView axisView = null;
        for (byte id = 0; id < 3 && axisView == null; id++) {
            tfm.chartview.AxisView a = group.getAxisView(id);
            axisView = a != null && a.getLineFormat() == axis ? a : null;
        }
        assertTrue(axisView.isSecondaryShown());
        assertTrue(axisView.hasSecondaryLabels());
    }

    private static Bitmap draw(ChartShape shape) {
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new ChartShapeRenderer(shape, (ChartDoc) shape.getHostObject()).draw(new Canvas(bitmap), new Rect(0, 0, w, h), 1f);
        return bitmap;
    }

    /**
     * bar3d.xls (made from a 3-D column chart of 3, 5, 2, 6 by LibreOffice): its CHART3D record
     * (rotation 20, elevation 15, distance 15, height 100, depth 100, gap 150, right-angle axes)
     * makes the columns boxes with side faces, the categories named under them.
     */
    @Test
    public void drawsThe3DColumnsOfTheChart3DRecord() throws Exception {
        ChartShape shape = openChart("/chart/bar3d.xls");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        com.tf.cvchart.doc.rec._3DRec view = chart.getChartGroup(0).getChartFormat(0).chart3D;
        // the record's order: rotation, elevation, distance, height, depth, gap depth
        assertEquals(20, view.rotationX);
        assertEquals(15, view.rotationY);
        assertEquals(15, view.perspectiveValue);
        assertEquals(100, view.depth);
        assertEquals(150, view.gapDepth);
        tfm.chartxml.XlsxChartTest.assertColumns3D(draw(shape), new double[] {3, 5, 2, 6});
    }

    /**
     * bubble.xls (made from bubble.xlsx by LibreOffice): the SCATTER record's bubble flag and the
     * series' third range, sizes 1, 4, 2, 3: the bubbles are as wide as their sizes ask, over
     * labelled axes.
     */
    @Test
    public void drawsBubblesOfTheBinaryChart() throws Exception {
        Bitmap bitmap = draw(openChart("/chart/bubble.xls"));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // each bubble of the first series: a patch of its fill left of the legend, by its left edge
        int right = w * 7 / 10;
        java.util.TreeMap<Integer, Integer> bubbles = new java.util.TreeMap<>();
        boolean[] seen = new boolean[w * h];
        for (int x = 0; x < right; x++) {
            for (int y = 0; y < h; y++) {
                if (seen[y * w + x] || !isBlue(bitmap.getPixel(x, y))) {
                    continue;
                }
                int min = x;
                int max = x;
                java.util.ArrayDeque<int[]> todo = new java.util.ArrayDeque<>();
                todo.add(new int[] {x, y});
                seen[y * w + x] = true;
                while (!todo.isEmpty()) {
                    int[] p = todo.poll();
                    min = Math.min(min, p[0]);
                    max = Math.max(max, p[0]);
                    for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                        int nx = p[0] + d[0];
                        int ny = p[1] + d[1];
                        if (nx >= 0 && ny >= 0 && nx < right && ny < h && !seen[ny * w + nx] && isBlue(bitmap.getPixel(nx, ny))) {
                            seen[ny * w + nx] = true;
                            todo.add(new int[] {nx, ny});
                        }
                    }
                }
                bubbles.put(min, max - min + 1);
            }
        }
        java.util.List<Integer> widths = new java.util.ArrayList<>(bubbles.values());
        int left = bubbles.isEmpty() ? w : bubbles.firstKey();
        assertEquals(4, widths.size());
        assertEquals(widths.get(1), java.util.Collections.max(widths));
        assertEquals(widths.get(0), java.util.Collections.min(widths));
        // the value axis' labels left of the first bubble
        int dark = 0;
        for (int y = 3; y < h - 3; y++) {
            for (int x = 3; x < left - 10; x++) {
                int c = bitmap.getPixel(x, y);
                dark += Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        assertTrue("value labels: " + dark, dark > 20);
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60;
    }
}

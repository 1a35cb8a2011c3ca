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
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The column chart of bar.xlsx (one series, 3, 5, 2, 6 in Sales!A1:A4, cached in the chart part,
 * major gridlines on the value axis), read by the chart part's reader into the chart model and drawn as the sheet draws it.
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
        try (InputStream in = XlsxChartTest.class.getResourceAsStream(name.startsWith("/") ? name : "/chart/" + name)) {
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
        int firstEnd = 0;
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
                    if (firstEnd == 0) {
                        firstEnd = x;
                    }
                    // no shadow: the series has none, so no dark band beside the column's edge
                    // (only the gridlines cross there)
                    int dark = 0;
                    for (int y = lowest - run + 4; y < lowest; y++) {
                        int c = bitmap.getPixel(x + 3, y);
                        if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                            dark++;
                        }
                    }
                    assertTrue("shadow beside column " + heights.size(), dark < run / 4);
                }
                run = 0;
            }
        }
        assertEquals(4, heights.size());
        double unit = (heights.get(3) - heights.get(0)) / 3.0;
        assertTrue(unit > 10);
        assertEquals(2 * unit, heights.get(1) - heights.get(0), 2);
        assertEquals(-3 * unit, heights.get(2) - heights.get(1), 2);
        // the value axis' major gridlines cross the gap after the first column
        int lines = 0;
        for (int y = 1; y < h; y++) {
            int c = bitmap.getPixel(firstEnd + 10, y);
            int above = bitmap.getPixel(firstEnd + 10, y - 1);
            if (Color.red(c) + Color.green(c) + Color.blue(c) < 300
                    && Color.red(above) + Color.green(above) + Color.blue(above) >= 300) {
                lines++;
            }
        }
        assertTrue("gridlines: " + lines, lines >= 6);
    }

    /**
     * labels-off.xlsx: bar.xlsx with labels on its four points (category names on two, percents on
     * two) that the series turns off: the labels go and the chart is still read.
     */
    @Test
    public void readsTheChartWhoseSeriesTurnsItsPointLabelsOff() throws Exception {
        ChartShape shape = open("labels-off.xlsx");
        assertTrue("no chart", shape != null);
        assertEquals(1, ((ChartDoc) shape.getHostObject()).getSeriesCount());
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
     * 2, 3 in C1:C4, read from the sheet: each bubble is as wide as its size asks, and the legend
     * lists both series.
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
                if (run > 2) {
                    widths.add(run);
                }
                run = 0;
            }
        }
        // the four bubbles, then the legend's key in the same colour
        assertEquals(5, widths.size());
        widths = widths.subList(0, 4);
        // size 4 is the widest, size 1 the narrowest
        assertEquals(widths.get(1), java.util.Collections.max(widths));
        assertEquals(widths.get(0), java.util.Collections.min(widths));
        // the legend lists the series: the second series' key right of the plot
        boolean key = false;
        for (int x = w * 3 / 4; x < w && !key; x++) {
            for (int y = 0; y < h && !key; y++) {
                int c = bitmap.getPixel(x, y);
                key = Color.red(c) > Color.green(c) + 60 && Color.red(c) > Color.blue(c) + 20;
            }
        }
        assertTrue("no legend", key);
    }

    /**
     * bar3d.xlsx: bar.xlsx's series as a 3-D column chart (c:bar3DChart with its view3D: rotY 20,
     * rotX 15, right-angle axes): the columns' front faces stand on the category axis, as tall as
     * their values, each with its darker side face at its right, and the categories are named
     * under the floor.
     */
    @Test
    public void drawsThe3DColumns() throws Exception {
        ChartShape shape = open("bar3d.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertEquals(1, chart.getChartGroupCount());
        assertTrue(chart.getChartGroup(0).getChartFormat(0).is3D());
        // rotY is the rotation about the vertical axis, rotX the elevation
        assertEquals(20, chart.getChartGroup(0).getChartFormat(0).chart3D.rotationX);
        assertEquals(15, chart.getChartGroup(0).getChartFormat(0).chart3D.rotationY);

        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        assertColumns3D(bitmap, new double[] {3, 5, 2, 6});
    }

    /**
     * pie3d.xlsx: the series as a c:pie3DChart seen from 30 degrees above (rotX 30): the pie is an
     * ellipse lower than it is wide, standing on its shaded rim, filling its plot area.
     */
    @Test
    public void tiltsThe3DPie() throws Exception {
        ChartShape shape = open("pie3d.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertEquals(30, chart.getChartGroup(0).getChartFormat(0).chart3D.rotationY);
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        // the slices' extent, left of the legend and inside the chart's border
        int left = w, right = 0, top = h, bottom = 0;
        for (int y = 3; y < h - 3; y++) {
            for (int x = 3; x < w * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                if (Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                        - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 40) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int width = right - left;
        int height = bottom - top;
        // as wide as half the chart at least (its plot area was cut to the rotation's height, not the elevation's)
        assertTrue("pie " + width + "x" + height, width > w / 2 && height > width / 3 && height < width * 4 / 5);
    }

    /**
     * area3d.xlsx, line3d.xlsx and hbar3d.xlsx: bar3d.xlsx's series as a c:area3DChart, a
     * c:line3DChart and a c:bar3DChart with barDir "bar": each draws in the series' colour in the
     * plot, and the horizontal bars reach across as long as their values, the categories up the side.
     */
    @Test
    public void drawsThe3DAreaLineAndHorizontalBars() throws Exception {
        for (String name : new String[] {"area3d.xlsx", "line3d.xlsx", "hbar3d.xlsx"}) {
            ChartShape shape = open(name);
            ChartDoc chart = (ChartDoc) shape.getHostObject();
            int w = 400 * TwipsConverter.twipsPerInch / 160;
            int h = 300 * TwipsConverter.twipsPerInch / 160;
            assertTrue(name, chart.getChartGroup(0).getChartFormat(0).is3D());
            Bitmap bitmap = draw(shape, chart, w, h);
            close();
            // the series' colour in the plot, and its longest runs across and down, left of the legend
            int fill = 0;
            int across = 0;
            int down = 0;
            for (int y = 0; y < h; y++) {
                int run = 0;
                for (int x = 0; x < w * 3 / 4; x++) {
                    run = blue(bitmap.getPixel(x, y)) ? run + 1 : 0;
                    fill += run > 0 ? 1 : 0;
                    across = Math.max(across, run);
                }
            }
            for (int x = 0; x < w * 3 / 4; x++) {
                int run = 0;
                for (int y = 0; y < h; y++) {
                    run = blue(bitmap.getPixel(x, y)) ? run + 1 : 0;
                    down = Math.max(down, run);
                }
            }
            assertTrue(name + ": " + fill + " pixels", fill > w * h / 100);
            if (name.startsWith("hbar")) {
                assertTrue(name + ": " + across + " across, " + down + " down", across > down * 2);
                // the bars from the top, 6, 2, 5 and 3 long: the categories go up the side
                List<Integer> lengths = new ArrayList<>();
                int longest = 0;
                for (int y = 0; y < h; y++) {
                    int row = 0;
                    int run = 0;
                    for (int x = 0; x < w * 3 / 4; x++) {
                        run = blue(bitmap.getPixel(x, y)) ? run + 1 : 0;
                        row = Math.max(row, run);
                    }
                    if (row > 0) {
                        longest = Math.max(longest, row);
                    } else if (longest > 0) {
                        lengths.add(longest);
                        longest = 0;
                    }
                }
                assertEquals(lengths.toString(), 4, lengths.size());
                assertTrue(lengths.toString(), lengths.get(0) > lengths.get(2) && lengths.get(2) > lengths.get(3)
                        && lengths.get(3) > lengths.get(1));
            }
        }
    }

    /**
     * calc/openpyxl.xlsx, written as openpyxl writes: a column chart anchored to one cell (D1, 3.6M
     * by 2.7M EMU) and a scatter chart of x 30, 45, 28, 60 and y 3, 5, 2, 6. The first spans the
     * columns and rows of its size; the scatter's lowest marker (28, 2) is its leftmost.
     */
    @Test
    public void placesAOneCellAnchorAndTheScatterAtItsXValues() throws Exception {
        ChartShape scatter = open("/calc/openpyxl.xlsx");
        Shape anchored = ((CVCalcSheet) controller.get().getBook().getSheet(0)).getShapeList().get(0);
        com.tf.cvcalc.doc.CVCellBounds cells = ((com.tf.cvcalc.doc.CVShapeBounds) anchored.getBounds()).getCellBounds();
        assertEquals(3, cells.getCol1());
        assertTrue(cells.toString(), cells.getCol2() >= 6 && cells.getRow2() >= 10);
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(scatter, (ChartDoc) scatter.getHostObject(), w, h);
        int leftX = w, leftY = 0, lowest = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w * 3 / 4; x++) {
                boolean marker = true;
                for (int i = 0; i < 9 && marker; i++) {
                    int c = bitmap.getPixel(x + i % 3 - 1, y + i / 3 - 1);
                    marker = Color.blue(c) > Color.red(c) + 40 && Color.red(c) < 80;
                }
                if (marker && x < leftX) {
                    leftX = x;
                    leftY = y;
                }
                lowest = marker ? y : lowest;
            }
        }
        assertEquals("the leftmost marker is the lowest", lowest, leftY, 6);
    }

    /** The series' fill on a front face, and the same fill shaded on a side face. */
    private static boolean front(int c) {
        return blue(c) && Color.red(c) > 145;
    }

    private static boolean side(int c) {
        return blue(c) && Color.red(c) < 120 && Color.blue(c) > 120;
    }

    /**
     * Checks 3-D columns left of the legend: the front faces as tall as the values, a side face
     * beside each, and category labels (dark text) under the base.
     */
    public static void assertColumns3D(Bitmap bitmap, double[] values) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        List<Integer> heights = new ArrayList<>();
        int run = 0;
        int top = 0;
        int base = 0;
        for (int x = 0; x < w * 3 / 4; x++) {
            int fill = 0;
            int first = h;
            for (int y = 0; y < h; y++) {
                if (front(bitmap.getPixel(x, y))) {
                    fill++;
                    first = Math.min(first, y);
                    base = Math.max(base, y);
                }
            }
            if (fill > run) {
                run = fill;
                top = first;
            } else if (fill == 0 && run > 0) {
                if (run < h / 20) {
                    // (a top face's edge)
                    run = 0;
                    continue;
                }
                heights.add(run);
                // the side face: the fill shaded, right of the front face, halfway up the column
                assertTrue("no side face beside column " + heights.size() + " at " + (x + 2) + "," + (top + run / 2) + ": " + Integer.toHexString(bitmap.getPixel(x + 2, top + run / 2)),
                        side(bitmap.getPixel(x + 2, top + run / 2)));
                run = 0;
            }
        }
        assertEquals(values.length, heights.size());
        // (the faces' edges take the same few pixels on each column)
        int last = values.length - 1;
        double unit = (heights.get(last) - heights.get(0)) / (values[last] - values[0]);
        assertTrue(unit > 10);
        for (int i = 1; i < last; i++) {
            assertEquals((values[i] - values[0]) * unit, heights.get(i) - heights.get(0), 3);
        }
        int labels = 0;
        for (int y = base + 6; y < h - 3; y++) {
            for (int x = 3; x < w * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                labels += Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 120 ? 1 : 0;
            }
        }
        assertTrue("category labels under the columns: " + labels, labels > 20);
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
        Bitmap bitmap = draw(shape, chart, w, h);
        int[] fill = seriesColumns(bitmap);
        int wide = 0;
        int most = 0;
        for (int f : fill) {
            wide += f > 0 ? 1 : 0;
            most = Math.max(most, f);
        }
        assertTrue("line too short: " + wide, wide > w / 3);
        assertTrue("not a line: " + most, most < h / 4);
        // the category axis (the row with the most ink) has its labels under it, as a column chart's
        int axis = 0;
        int axisInk = 0;
        for (int y = 3; y < h - 3; y++) {
            int ink = darkIn(bitmap, 3, w * 3 / 4, y, y + 1);
            if (ink > axisInk) {
                axis = y;
                axisInk = ink;
            }
        }
        assertTrue("category labels under the axis", darkIn(bitmap, 3, w * 3 / 4, axis + 10, h - 3) > 20);
        // the markers in the series' colour, as the line (the book has no theme)
        assertTrue("markers not in the series' colour", blue(markerColour(bitmap)));
    }

    /**
     * line-theme.xlsx: line.xlsx with a theme part, whose first accent (a blue) colours the series:
     * the book opens, the markers take the accent and the line across the plot is in their colour.
     */
    @Test
    public void drawsAThemedLineInItsMarkersColour() throws Exception {
        ChartShape shape = open("line-theme.xlsx");
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, (ChartDoc) shape.getHostObject(), w, h);
        int marker = markerColour(bitmap);
        assertTrue("markers in the accent's blue", Color.blue(marker) > Color.red(marker) + 30);
        int wide = 0;
        for (int x = 0; x < w * 3 / 4; x++) {
            for (int y = 0; y < h; y++) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(marker)) + Math.abs(Color.green(c) - Color.green(marker))
                        + Math.abs(Color.blue(c) - Color.blue(marker)) < 20) {
                    wide++;
                    break;
                }
            }
        }
        assertTrue("line in the markers' colour: " + wide, wide > w / 3);
        // the series has no shadow: none under the right corner of the last marker
        int right = 0;
        int middle = 0;
        for (int y = 0; y < h; y++) {
            for (int x = right; x < w * 3 / 4; x++) {
                if (bitmap.getPixel(x, y) == marker) {
                    right = x;
                    middle = y;
                }
            }
        }
        assertEquals("shadow under the marker", 0, darkIn(bitmap, right + 1, right + 4, middle + 2, middle + 5));
        // the value axis' gridlines in the theme's light grey, not black
        int light = 0;
        int dark = 0;
        for (int y = 0; y < h * 3 / 4; y++) {
            int c = bitmap.getPixel(w / 2, y);
            if (Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) < 230) {
                light += Color.red(c) >= 128 ? 1 : 0;
                dark += Color.red(c) < 128 ? 1 : 0;
            }
        }
        assertTrue("gridlines: " + light + " light, " + dark + " dark", light > 0 && dark == 0);
    }

    /** The colour of the first 3 x 3 square of one colour, not a grey, left of the legend: a marker's. */
    private static int markerColour(Bitmap bitmap) {
        for (int y = 1; y < bitmap.getHeight() - 1; y++) {
            for (int x = 1; x < bitmap.getWidth() * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                boolean square = max - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 40;
                for (int i = 0; i < 9 && square; i++) {
                    square = bitmap.getPixel(x + i % 3 - 1, y + i / 3 - 1) == c;
                }
                if (square) {
                    return c;
                }
            }
        }
        return Color.TRANSPARENT;
    }

    /** area.xlsx: the same series as a c:areaChart: filled from the line down to the axis, the categories named under it. */
    @Test
    public void drawsTheArea() throws Exception {
        ChartShape shape = open("area.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        int[] fill = seriesColumns(bitmap);
        int tall = 0;
        int base = 0;
        for (int x = 0; x < fill.length; x++) {
            tall += fill[x] > h / 4 ? 1 : 0;
            for (int y = 0; y < h; y++) {
                base = blue(bitmap.getPixel(x, y)) ? Math.max(base, y) : base;
            }
        }
        assertTrue("no area: " + tall, tall > w / 4);
        assertTrue("category labels under the axis", darkIn(bitmap, 3, w * 3 / 4, base + 10, h - 3) > 20);
    }

    /**
     * stacked.xlsx: two series (Sales 3, 5, 2, 6 and Costs 2, 1, 3, 1) as stacked columns: each
     * category's Costs segment sits on its Sales segment, each as tall as its value, and the
     * categories are named under the axis.
     */
    @Test
    public void stacksTheColumns() throws Exception {
        ChartShape shape = open("stacked.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        // the middle column of pixels of each bar, left of the legend
        List<Integer> middles = new ArrayList<>();
        int start = -1;
        for (int x = 0; x < w * 3 / 4; x++) {
            boolean bar = false;
            for (int y = 0; y < h && !bar; y++) {
                bar = blue(bitmap.getPixel(x, y));
            }
            if (bar && start < 0) {
                start = x;
            } else if (!bar && start >= 0) {
                middles.add((start + x) / 2);
                start = -1;
            }
        }
        assertEquals(4, middles.size());
        double[] sales = {3, 5, 2, 6};
        double[] costs = {2, 1, 3, 1};
        double unit = 0;
        int base = 0;
        for (int i = 0; i < 4; i++) {
            int x = middles.get(i);
            int blueTop = h, blueBottom = 0, plumTop = h, plumBottom = 0;
            for (int y = 0; y < h; y++) {
                int c = bitmap.getPixel(x, y);
                if (blue(c)) {
                    blueTop = Math.min(blueTop, y);
                    blueBottom = Math.max(blueBottom, y);
                } else if (Color.red(c) > Color.green(c) + 60 && Color.red(c) > Color.blue(c) + 30) {
                    plumTop = Math.min(plumTop, y);
                    plumBottom = Math.max(plumBottom, y);
                }
            }
            if (i == 0) {
                unit = (blueBottom - blueTop) / sales[0];
                base = blueBottom;
            }
            assertEquals(sales[i] * unit, blueBottom - blueTop, 3);
            assertEquals(costs[i] * unit, plumBottom - plumTop, 3);
            assertEquals("Costs on Sales", blueTop, plumBottom, 3);
        }
        assertTrue(unit > 10);
        assertTrue("category labels under the axis", darkIn(bitmap, 3, w * 3 / 4, base + 10, h - 3) > 20);
    }

    /**
     * hbar.xlsx: stacked.xlsx's two series (Sales 3, 5, 2, 6 and Costs 2, 1, 3, 1) as flat
     * horizontal bars, clustered: each runs across from the value axis as long as its value, the
     * categories going up the side and each Costs bar beside (above) its category's Sales bar.
     */
    @Test
    public void drawsTheFlatHorizontalBars() throws Exception {
        ChartShape shape = open("hbar.xlsx");
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        int w = 400 * TwipsConverter.twipsPerInch / 160;
        int h = 300 * TwipsConverter.twipsPerInch / 160;
        Bitmap bitmap = draw(shape, chart, w, h);
        // the bars from the top, left of the legend: each row of pixels' longest run of Sales'
        // blue or Costs' plum; a bar is the rows of one colour, as long as its longest run
        List<String> bars = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        String last = null;
        for (int y = 0; y < h; y++) {
            int blue = 0, plum = 0, longest = 0;
            String colour = null;
            for (int x = 0; x < w * 3 / 4; x++) {
                int c = bitmap.getPixel(x, y);
                blue = blue(c) ? blue + 1 : 0;
                plum = Color.red(c) > Color.green(c) + 60 && Color.red(c) > Color.blue(c) + 30 ? plum + 1 : 0;
                if (Math.max(blue, plum) > Math.max(longest, 3)) {
                    longest = Math.max(blue, plum);
                    colour = blue > plum ? "Sales" : "Costs";
                }
            }
            if (colour != null && !colour.equals(last)) {
                bars.add(colour);
                lengths.add(0);
            }
            if (colour != null) {
                lengths.set(lengths.size() - 1, Math.max(lengths.get(lengths.size() - 1), longest));
            }
            last = colour;
        }
        assertEquals(Arrays.asList("Costs", "Sales", "Costs", "Sales", "Costs", "Sales", "Costs", "Sales"), bars);
        double[] values = {1, 6, 3, 2, 1, 5, 2, 3};
        double unit = lengths.get(1) / 6.0;
        assertTrue(unit > 10);
        for (int i = 0; i < values.length; i++) {
            assertEquals(lengths.toString(), values[i] * unit, lengths.get(i), 3);
        }
    }

    /**
     * absolute.xlsx: bar.xlsx's chart in an absoluteAnchor whose pos is 2 inches across and 1 down,
     * so it starts right of column C and below row 4, not at A1.
     */
    @Test
    public void placesAnAbsoluteAnchorAtItsPosition() throws Exception {
        ChartShape shape = open("absolute.xlsx");
        com.tf.cvcalc.doc.CVCellBounds cells = ((com.tf.cvcalc.doc.CVShapeBounds) shape.getBounds()).getCellBounds();
        assertTrue(cells.toString(), cells.getCol1() >= 2 && cells.getRow1() >= 4);
    }

    /**
     * ticks.xlsx: bar.xlsx with outside major and no minor tick marks on both axes, and a tick mark
     * on every second category (tickMarkSkip 2), a label on every third (tickLblSkip 3).
     */
    @Test
    public void readsTheTickMarksAndTheirInterval() throws Exception {
        ChartDoc chart = (ChartDoc) open("ticks.xlsx").getHostObject();
        com.tf.cvchart.doc.AxisDoc categories = chart.getChartGroup(0).getCategoryAxis();
        com.tf.cvchart.doc.AxisDoc values = chart.getChartGroup(0).getValueAxis();
        assertEquals(2, categories.tick.majorType);
        assertEquals(0, categories.tick.minorType);
        assertEquals(2, categories.catSerRange.tickInterval);
        assertEquals(3, categories.catSerRange.labelInterval);
        assertEquals(2, values.tick.majorType);
        assertEquals(0, values.tick.minorType);
    }

    /**
     * legend.xlsx: bar.xlsx with twelve series named as wide (Region 01 to Region 12) and its legend
     * at the bottom, too wide for one row: the legend is as high as the rows its entries fill.
     */
    @Test
    public void wrapsTheLegendIntoRowsAsHighAsItsEntries() throws Exception {
        com.tf.cvcalc.doc.CVCalcChartDoc chart = (com.tf.cvcalc.doc.CVCalcChartDoc) open("legend.xlsx").getHostObject();
        chart.rangeReader = new com.tf.cvchart.doc.RangeValueReader(chart.sheet.getWorkbook());
        tfm.chart.ChartDocRenderer view = new tfm.chart.ChartDocRenderer(chart, chart.sheet, chart.sheet);
        view.refresh();
        view.drawInRect(new Canvas(Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888)), new Rect(0, 0, 600, 450));
        tfm.chartview.LegendNode legend = view.getChartView().getLegendView();
        tfm.chartview.LegendTextNode entry = (tfm.chartview.LegendTextNode) legend.getSeriesNode().getChild(0);
        int perRow = legend.getWidth() / entry.getWidth();
        int rows = (12 + perRow - 1) / perRow;
        assertTrue(perRow + " a row", rows > 2);
        assertEquals(rows * entry.getHeight(), legend.getHeight());
    }

    private static int darkIn(Bitmap bitmap, int left, int right, int top, int bottom) {
        int dark = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = bitmap.getPixel(x, y);
                dark += Color.red(c) < 128 && Color.green(c) < 128 ? 1 : 0;
            }
        }
        return dark;
    }
}

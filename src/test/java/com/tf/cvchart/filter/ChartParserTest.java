package com.tf.cvchart.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The chart substream of a binary book, read as the spreadsheet viewer opens the book. bar.xls is
 * Apache POI's HSSF bar chart over Sales!A1:A4, with its chart BOF's version and type set to the
 * binary format's 0x0600 and 0x0020; pie.xls and scatter.xls change its BAR record to PIE and
 * SCATTER records of the same length.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartParserTest {

    private ActivityController<CalcViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            // what the load posted to the main thread runs here, not in the next test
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

    /** Opens the book in the viewer that the manifest routes .xls to and returns its first sheet. */
    private CVCalcSheet openSheet(String resource) throws Exception {
        close();
        File f = File.createTempFile("chart", ".xls");
        try (InputStream in = ChartParserTest.class.getResourceAsStream(resource)) {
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
        return (CVCalcSheet) viewer.getBook().getSheet(0);
    }

    @Test
    public void readsAnEmbeddedBarChartIntoItsShape() throws Exception {
        CVCalcSheet sheet = openSheet("/chart/bar.xls");
        assertEquals(1, sheet.getShapeList().getShapeCount());
        ChartShape shape = (ChartShape) sheet.getShapeList().getShape(0);
        // the OBJ record's anchor: columns E..O, rows 11..33
        assertEquals(4, ((CVShapeBounds) shape.getBounds()).getCellBounds().getCol1());
        ChartDoc chart = (ChartDoc) shape.getHostObject();
        assertTrue(chart instanceof CVCalcChartDoc);
        assertEquals(1, chart.getChartGroupCount());
        assertTrue(chart.getChartGroup(0).getChartFormat(0).getChartTypeRec() instanceof BarRec);
        assertEquals(0, chart.getChartGroup(0).getChartFormat(0).getChartType());
        assertEquals(1, chart.getSeriesCount());
        // its series record: numeric categories and values, 32 categories and 31 values as the file counts them
        assertEquals(1, chart.getSeries(0).seriesRec.categoryType);
        assertEquals(1, chart.getSeries(0).seriesRec.valueType);
        assertEquals(32, chart.getSeries(0).seriesRec.categoryCount);
        assertEquals(31, chart.getSeries(0).seriesRec.valueCount);
        // the series' values are Sales!A1:A32, read through the book's cells
        chart.rangeReader = new RangeValueReader(sheet.getWorkbook());
        Double[] values = chart.getSeriesValues(0);
        assertArrayEquals(new Double[] {3d, 5d, 2d, 6d}, java.util.Arrays.copyOf(values, 4));
    }

    /** The same book with its chart type record made a pie (no explosion) and a scatter. */
    @Test
    public void takesTheChartTypeFromItsTypeRecord() throws Exception {
        ChartFormatDoc pie = firstFormat(openSheet("/chart/pie.xls"));
        assertTrue(pie.getChartTypeRec() instanceof PieRec);
        assertEquals(4, pie.getChartType());
        ChartFormatDoc scatter = firstFormat(openSheet("/chart/scatter.xls"));
        assertTrue(scatter.getChartTypeRec() instanceof ScatterRec);
        assertEquals(5, scatter.getChartType());
    }

    /**
     * A data label's extension wraps each record of its label in a wrapper record, the picture
     * format of the label's frame among them; the chart's title that follows is still read.
     */
    @Test
    public void readsPastAWrappedPictureFormat() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 0x1003, new byte[12]); // Series, Begin, End
        record(out, 0x1033);
        record(out, 0x1034);
        record(out, 0x086A, new byte[12]); // the data label extension and its StartObject
        record(out, 0x0854, new byte[12]);
        wrapped(out, 0x1025, new byte[32]); // Text Begin Frame Begin, the picture's Begin PicF End, End End
        wrapped(out, 0x1033);
        wrapped(out, 0x1032, new byte[4]);
        wrapped(out, 0x1033);
        wrapped(out, 0x1033);
        wrapped(out, 0x103C, new byte[14]);
        wrapped(out, 0x1034);
        wrapped(out, 0x1034);
        wrapped(out, 0x1034);
        record(out, 0x0855, new byte[12]); // EndObject
        record(out, 0x1025, new byte[32]); // the title: Text Begin ObjectLink End
        record(out, 0x1033);
        record(out, 0x1027, new byte[] {1, 0, 0, 0, 0, 0});
        record(out, 0x1034);
        record(out, 0x1034); // the chart's End and EOF
        record(out, 0x000A);
        ChartDoc chart = new ChartParser(null, null, null, null, false).parse(new ByteArrayInputStream(out.toByteArray()), null);
        assertNotNull(chart.title);
    }

    private static void record(ByteArrayOutputStream out, int type, byte... data) {
        out.write(type);
        out.write(type >> 8);
        out.write(data.length);
        out.write(data.length >> 8);
        out.write(data, 0, data.length);
    }

    /** The record inside a wrapper record: the wrapper's type and flags, then the record with its header. */
    private static void wrapped(ByteArrayOutputStream out, int type, byte... data) {
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        inner.write(0x51);
        inner.write(0x08);
        inner.write(0);
        inner.write(0);
        record(inner, type, data);
        record(out, 0x0851, inner.toByteArray());
    }

    private static ChartFormatDoc firstFormat(CVCalcSheet sheet) {
        ChartDoc chart = (ChartDoc) ((ChartShape) sheet.getShapeList().getShape(0)).getHostObject();
        return chart.getChartGroup(0).getChartFormat(0);
    }
}

package com.tf.cvchart.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chart substream of a binary book, read as the spreadsheet viewer opens the book. */
@RunWith(RobolectricTestRunner.class)
public class ChartParserTest {

    /** Opens the book in the viewer that the manifest routes .xls to and returns its first sheet. */
    static CVCalcSheet openSheet(String resource) throws Exception {
        File f = File.createTempFile("chart", ".xls");
        try (InputStream in = ChartParserTest.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
        CalcViewerActivity viewer = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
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
        assertEquals(1, chart.getSeriesCount());
        // the series' values are Sales!A1:A32, read through the book's cells
        chart.rangeReader = new RangeValueReader(sheet.getWorkbook());
        Double[] values = chart.getSeriesValues(0);
        assertArrayEquals(new Double[] {3d, 5d, 2d, 6d}, java.util.Arrays.copyOf(values, 4));
    }
}

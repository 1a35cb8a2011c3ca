package com.tf.thinkdroid.calcchart.view.filter.xlsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.tf.common.util.PlatformInfo;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.show.ShowViewerActivity;
import com.tf.thinkdroid.show.ShowWait;
import com.tf.thinkdroid.show.widget.SlideView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * chart.pptx: one slide whose graphic frame (at 1524000,1524000 EMU, 6096000 x 4572000 EMU) holds
 * bar.xlsx's column chart (3, 5, 2, 6), shown in the presentation viewer; charts.pptx: a chart of
 * each type in the same frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptxChartTest {

    private ActivityController<ShowViewerActivity> controller;
    private boolean dalvik;

    /** The program runs on Dalvik, where the chart handler loads this maker. */
    @Before
    public void onDalvik() {
        dalvik = PlatformInfo.dalvik;
        PlatformInfo.dalvik = true;
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            // the viewer's render threads finish what it asked of them (the slides' and thumbnails'
            // renders) in this test, not in the next one
            long end = System.currentTimeMillis() + 10000;
            for (int idle = 0; idle < 5 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(50);
                boolean busy = false;
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    busy |= t.getName().startsWith("AsyncDataProvider") && t.getState() == Thread.State.RUNNABLE;
                }
                idle = busy ? 0 : idle + 1;
            }
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        PlatformInfo.dalvik = dalvik;
    }

    private static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private ShowViewerActivity open(String name) throws Exception {
        File f = File.createTempFile("chart", ".pptx");
        try (InputStream in = PptxChartTest.class.getResourceAsStream("/chart/" + name)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        waitFor(() -> viewer.getActiveSlideView() != null && viewer.getCore().getActiveSlide() != null);
        ShowWait.loaded(viewer);
        return viewer;
    }

    /**
     * The pixels of the active slide's screen that match, inside the chart's frame (at
     * 1524000,1524000 EMU, 6096000 x 4572000 EMU) and outside it, once more than min match inside
     * (the slide is drawn again as its renders finish) or after 10 s.
     */
    private static int[] count(ShowViewerActivity viewer, IntPredicate match, int min) throws Exception {
        waitFor(() -> viewer.getActiveSlideView().getSlide() == viewer.getCore().getActiveSlide()
                && viewer.getActiveSlideView().getRenderingState() == SlideView.STATE_DONE);
        SlideView view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Rect page = view.getPageRect();
        int[] counts = new int[2];
        long end = System.currentTimeMillis() + 10000;
        while (counts[0] <= min && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.draw(new Canvas(screen));
            counts = new int[2];
            for (int y = page.top; y < page.bottom; y++) {
                for (int x = page.left; x < page.right; x++) {
                    if (match.test(screen.getPixel(x, y))) {
                        long ex = (long) (x - page.left) * 9144000 / page.width();
                        long ey = (long) (y - page.top) * 6858000 / page.height();
                        counts[ex >= 1524000 && ex < 7620000 && ey >= 1524000 && ey < 6096000 ? 0 : 1]++;
                    }
                }
            }
        }
        return counts;
    }

    /** Whether the pixel is the colour, or the colour blended with the white behind it (an edge). */
    private static boolean shadeOf(int c, int rgb) {
        int[] ink = {255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)};
        int[] full = {255 - (rgb >> 16), 255 - (rgb >> 8 & 0xFF), 255 - (rgb & 0xFF)};
        double t = (double) (ink[0] * full[0] + ink[1] * full[1] + ink[2] * full[2])
                / (full[0] * full[0] + full[1] * full[1] + full[2] * full[2]);
        double off = 0;
        for (int i = 0; i < 3; i++) {
            off += Math.abs(ink[i] - t * full[i]);
        }
        return t > 0.3 && t < 1.2 && off < 40;
    }

    @Test
    public void slideShowsTheChartsColumns() throws Exception {
        ShowViewerActivity viewer = open("chart.pptx");
        Shape frame = viewer.getCore().getActiveSlide().getShapes().get(0);
        // the chart became the frame's picture
        assertEquals(75, frame.getShapeType());
        // pixels of the series' colour (blue) inside the frame, and none outside it
        int[] blue = count(viewer, c -> Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60, 200);
        assertTrue("columns drawn: " + blue[0], blue[0] > 200);
        assertEquals(0, blue[1]);
    }

    /**
     * charts.pptx: a column, a line, a pie, an area, a scatter, a bubble and a 3-D column chart, one
     * a slide in chart.pptx's frame, each with its title, legend and axis titles and its series'
     * own colours (spPr fills and lines, the pie's points): each slide shows one of them in its
     * chart's frame, and the chart's picture has it in its plot and, where the series is filled,
     * in its legend's key (a square two thirds of the text's height) at the picture's right.
     */
    @Test
    public void eachSlidesChartShowsItsSeriesColours() throws Exception {
        int[] colours = {0x1F5FBF, 0xFF0000, 0xE07020, 0x008080, 0x0000FF, 0x30A030, 0x9030B0};
        ShowViewerActivity viewer = open("charts.pptx");
        waitFor(() -> viewer.getCore().getDocument().getSlideCount() == colours.length);
        for (int k = 0; k < colours.length; k++) {
            int rgb = colours[k];
            viewer.getCore().gotoSlide(k, false, false, false);
            int[] counts = count(viewer, c -> shadeOf(c, rgb), 10);
            assertTrue("slide " + (k + 1) + ": " + counts[0], counts[0] > 10);
            assertEquals(0, counts[1]);

            Shape frame = viewer.getCore().getActiveSlide().getShapes().get(0);
            byte[] png = viewer.getCore().getDocument().getShowDoc().getImageList()
                    .getImageInfo(frame.getBlipFormat().getBlipIndex()).getStream().getBytes();
            Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
            int plot = 0;
            int legend = 0;
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    if (shadeOf(picture.getPixel(x, y), rgb)) {
                        if (x < picture.getWidth() * 9 / 10) {
                            plot++;
                        } else {
                            legend++;
                        }
                    }
                }
            }
            assertTrue("slide " + (k + 1) + "'s plot: " + plot, plot > 100);
            // the line and scatter series' keys are their lines
            assertTrue("slide " + (k + 1) + "'s legend: " + legend, k == 1 || k == 4 || legend > 20);
        }
    }
}

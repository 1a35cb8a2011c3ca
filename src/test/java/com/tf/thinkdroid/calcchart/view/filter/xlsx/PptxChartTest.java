package com.tf.thinkdroid.calcchart.view.filter.xlsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import com.tf.common.util.PlatformInfo;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.show.ShowViewerActivity;
import com.tf.thinkdroid.show.ShowWait;
import com.tf.thinkdroid.show.widget.SlideView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
 * bar.xlsx's column chart (3, 5, 2, 6), shown in the presentation viewer.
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
    public void close() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        PlatformInfo.dalvik = dalvik;
    }


    @Test
    public void slideShowsTheChartsColumns() throws Exception {
        File f = File.createTempFile("chart", ".pptx");
        try (InputStream in = PptxChartTest.class.getResourceAsStream("/chart/chart.pptx")) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        ShowWait.until(() -> viewer.getActiveSlideView() != null && viewer.getCore().getActiveSlide() != null);
        Shape frame = viewer.getCore().getActiveSlide().getShapes().get(0);
        // the chart became the frame's picture
        assertEquals(75, frame.getShapeType());

        ShowWait.loaded(viewer);
        SlideView view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        Rect page = view.getPageRect();
        // pixels of the series' colour (blue) inside the frame, and none outside it
        int inside = 0;
        int outside = 0;
        for (int y = page.top; y < page.bottom; y++) {
            for (int x = page.left; x < page.right; x++) {
                int c = screen.getPixel(x, y);
                if (Color.blue(c) > Color.red(c) + 60 && Color.blue(c) > Color.green(c) + 60) {
                    long ex = (long) (x - page.left) * 9144000 / page.width();
                    long ey = (long) (y - page.top) * 6858000 / page.height();
                    if (ex >= 1524000 && ex < 7620000 && ey >= 1524000 && ey < 6096000) {
                        inside++;
                    } else {
                        outside++;
                    }
                }
            }
        }
        assertTrue("columns drawn: " + inside, inside > 200);
        assertEquals(0, outside);
    }
}

package com.tf.thinkdroid.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.tf.thinkdroid.show.widget.SlideView;

/** The show tests' one wait: the main looper runs what the viewer posts while a condition is awaited. */
public final class ShowWait {

    private ShowWait() {
    }

    /** Waits (20 s at most) until the condition holds, running the main looper's posted work meanwhile. */
    public static void until(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the deck's load to end (every slide read), then, outside the reading view, for the
     * active slide's view to be rendered with no render of it queued or running and nothing left
     * posted to the main looper.
     */
    public static void loaded(ShowViewerActivity viewer) throws Exception {
        until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
        if (viewer.getFlowModeManager().isFlowActive()) {
            // the reading view draws its own pictures; no slide view is on screen
            return;
        }
        // done twice in a row, a moment apart: a render asked for meanwhile would show
        long end = System.currentTimeMillis() + 20000;
        for (int done = 0; done < 2; done = rendered(viewer) ? done + 1 : 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static boolean rendered(ShowViewerActivity viewer) {
        shadowOf(Looper.getMainLooper()).idle();
        SlideView view = viewer.getActiveSlideView();
        return view != null && view.getSlideId() != -1 && view.getRenderingState() == SlideView.STATE_DONE
                && shadowOf(Looper.getMainLooper()).isIdle();
    }
}

/*
 * Checks the app-diagnostics monitor from the settings row through to its results. The first test
 * picks the spinner's periodic mode and then stands in for the system: it fires each scheduled
 * alarm by hand and starts every MonitorService the receiver asks for. It stops when the
 * receiver's static serviceStarted flag goes false, then checks the results screen, the detail's
 * text table, and the colours drawn by the chart. The second test keeps the JVM busy on its own
 * threads while a single reading is taken, then compares the program's CPU share with the
 * machine's.
 */
package com.zenrivio.apps.easmail.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.SettingsRows;
import com.zenrivio.apps.easmail.appstatistics.AlarmBroadcastReceiver;
import com.zenrivio.apps.easmail.appstatistics.ResultsDetail;
import com.zenrivio.apps.easmail.appstatistics.ResultsDetail_Textual;
import com.zenrivio.apps.easmail.appstatistics.StartIndividualMonitors;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The settings' App diagnostics row opens the monitor; its 12-hour mode samples through the alarm and the
 * monitor service (each alarm delivered at once here) until the run ends; the results list the run's maximum and
 * average, and a reading's detail shows its samples as text and as a line chart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerformanceMonitorTest extends MailScreens.Case {
    @Test
    public void monitorSamplesItsPeriodAndShowsResults() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Settings row 9 opens MMSPerformanceMonitor; the settle waits for it.
        SettingsRows.tap(s, 9);
        s.settle(() -> s.current() instanceof MMSPerformanceMonitor);
        ((Spinner) s.view(R.id.spinner1)).setSelection(1);
        s.settle(() -> AlarmBroadcastReceiver.serviceStarted);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) s.app.getSystemService(Context.ALARM_SERVICE));
        // 900 × 1000 ms is a 15-minute repeat interval.
        assertEquals(900 * 1000L, alarms.peekNextScheduledAlarm().interval);
        int samples = 0;
        // Each pass fires the next alarm's PendingIntent and idles the main looper so the receiver
        // runs. It then creates each MonitorService it requested and calls onStartCommand with the
        // sample count as start id. The cap of 60 ends the loop if the flag never clears.
        while (AlarmBroadcastReceiver.serviceStarted && samples < 60) {
            alarms.peekNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            samples++;
            Intent started;
            while ((started = shadowOf(s.app).getNextStartedService()) != null) {
                // Started services of other classes are taken off the queue and ignored.
                if (new ComponentName(s.app, MonitorService.class).equals(started.getComponent())) {
                    Robolectric.buildService(MonitorService.class, started).create().get()
                            .onStartCommand(started, 0, samples);
                }
            }
        }
        // 12 hours at 15 minutes gives 48 intervals. The sample at each end makes 49 passes before
        // the flag clears.
        assertEquals("12 hours, a sample each 15 minutes", 49, samples);

        // the last sample opens the results: the run's span, then each reading's maximum and average
        s.settle(() -> s.current() instanceof PerformanceMonitorResults);
        // The span reads as two words, a dash, then two more words.
        assertTrue(s.text(R.id.time), s.text(R.id.time).matches("\\s*\\S+ \\S+ - \\S+ \\S+"));
        // Two lines: the maximum after "M " and the average after "A " with two spaces, each a
        // decimal number with a percent sign.
        assertTrue(s.text(R.id.cpu), s.text(R.id.cpu).matches("M [0-9.]+ %\nA  [0-9.]+ %"));
        assertTrue(s.text(R.id.memory), s.text(R.id.memory).endsWith(" MB"));

        s.view(R.id.tableRow2).performClick();
        s.settle(() -> s.current() instanceof ResultsDetail);
        ShadowTabHost tabs = shadowOf(((ResultsDetail) s.current()).getTabHost());
        // the tab host starts its tabs' screens: the samples as text, and the chart
        ResultsDetail_Textual text = Robolectric.buildActivity(ResultsDetail_Textual.class,
                shadowOf(tabs.getSpecByTag("Text Summary")).getContentAsIntent()).setup().get();
        TableLayout table = (TableLayout) text.findViewById(R.id.resTable);
        // With 49 samples this is 2 × 50 = 100 children: the heading plus one row per sample, each
        // followed by a spacer.
        assertEquals("a heading and a row a sample, each with its spacer", 2 * (1 + samples), table.getChildCount());

        GraphicalActivity graph = Robolectric.buildActivity(GraphicalActivity.class,
                shadowOf(tabs.getSpecByTag("Graph Usage History")).getContentAsIntent()).setup().get();
        View chart = ((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
        // The chart is laid out and drawn at a fixed 400×300, so the pixel checks below do not
        // depend on the activity's window size.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(bitmap));
        // The middle of the right edge is sampled as background.
        assertEquals("the background asked for", Color.BLACK, bitmap.getPixel(399, 150));
        int green = 0;
        int blue = 0;
        // Counts pixels that are exactly pure green or pure blue. More than 100 of each means both
        // lines were drawn.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                green += bitmap.getPixel(x, y) == Color.GREEN ? 1 : 0;
                blue += bitmap.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        assertTrue("the program's CPU line and the device's", green > 100 && blue > 100);
    }

    @Test
    public void cpuReadingComesFromTheMachinesProcesses() throws Exception {
        // the program busy while the monitor samples (stubs/bin/top over a second)
        long end = System.currentTimeMillis() + 2500;
        List<Thread> busy = new ArrayList<>();
        // The loop makes availableProcessors/8 + 1 threads, e.g. 1 for 4 cores and 3 for 16. Each
        // spins until the shared deadline, 2.5 s ahead.
        for (int i = 0; i <= Runtime.getRuntime().availableProcessors() / 8; i++) {
            busy.add(new Thread(() -> {
                while (System.currentTimeMillis() < end) {
                    Thread.onSpinWait();
                }
            }));
            busy.get(i).start();
        }
        // Taken while the threads still spin. results[0] is read as the program's share and
        // results[5] as the machine's.
        double[] results = new StartIndividualMonitors(screens.app).monitorMMS(0, false, true);
        // Joining ensures no busy thread outlives the test.
        for (Thread t : busy) {
            t.join();
        }
        assertTrue("the program's share " + results[0], results[0] > 0);
        // The machine's total includes the program's own load, so it can't be smaller.
        assertTrue("the machine's " + results[5], results[5] >= results[0]);
    }
}

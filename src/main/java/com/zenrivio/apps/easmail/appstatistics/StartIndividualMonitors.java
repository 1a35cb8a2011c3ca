/*
 * Takes one combined sample by running the CPU, battery and, optionally, network monitors as
 * parallel threads. All of them write into one fresh statistics object, which is then read back.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.content.Context;

public class StartIndividualMonitors {
    private Context context;

    public StartIndividualMonitors(Context c) {
        context = c;
    }

    private int mmsUid;

    public double[] monitorMMS(int time, boolean showNetworkInfo, boolean firstSample) {
        double[] results = null;
        try {
            MMS_Monitor_Statistics stats = new MMS_Monitor_Statistics();
            MonitorCpuUsage cpu_monitor = new MonitorCpuUsage(stats);
            MonitorBatteryUsage battery_monitor = new MonitorBatteryUsage(stats, context);

            MonitorNetworkUsage network_monitor = new MonitorNetworkUsage(stats, context, firstSample);
            if (showNetworkInfo == true) {
                network_monitor.start();
            }

            cpu_monitor.start();
            battery_monitor.start();
            // Joining every started thread ensures all setters have run before the results are
            // read. A network monitor that was not started is never joined.
            cpu_monitor.join();
            battery_monitor.join();
            if (showNetworkInfo == true) {
                network_monitor.join();
            }
            results = stats.returnCollectiveResults();
        } catch (Exception e) {
        }
        // Any exception, including an interrupt during a join, leaves the results null.
        return results;
    }
}

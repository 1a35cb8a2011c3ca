/*
 * Measures the app's network traffic between successive samples from per-UID received and sent
 * byte counters, and writes the difference in kB into the shared statistics. The baseline and the
 * last delta are static, so they carry across the new instance created for each sample.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.content.Context;
import android.net.TrafficStats;

import com.zenrivio.apps.easmail.helper.Utility;

public class MonitorNetworkUsage extends Thread {
    /**
     * Holds the counter total at the previous sample. resetData zeroes it, so the next non-first
     * sample reports the full counter.
     */
    private static double bytesTransferredTillNow = 0;
    private static double prevBytesTransf = 0;
    private static boolean firstView = true;
    private MMS_Monitor_Statistics stats;
    private Context context;
    private boolean firstSample;

    public MonitorNetworkUsage(MMS_Monitor_Statistics stats, Context c, boolean sample) {
        this.stats = stats;
        this.context = c;
        firstSample = sample;
    }

    public void run() {
        int uid = new Utility(context).getUid("com.zenrivio.apps.easmail");

        long rxBytes = TrafficStats.getUidRxBytes(uid);
        long txBytes = TrafficStats.getUidTxBytes(uid);
        double dataTransferred = rxBytes + txBytes;
        if (firstSample == true) {
            firstSample = false;
            bytesTransferredTillNow = dataTransferred;
            // A first sample only records the baseline and repeats the last computed delta, which
            // is 0 before any has been computed.
            stats.setDataUsage(prevBytesTransf);
        } else {
            double bytesTransferred = dataTransferred - bytesTransferredTillNow;
            bytesTransferredTillNow = dataTransferred;
            // For example, a baseline of 10240 bytes and a current total of 15360 give 5120 bytes,
            // which is 5.0 kB.
            bytesTransferred = bytesTransferred / 1024;
            bytesTransferred = Math.round(bytesTransferred * 100.0) / 100.0;
            prevBytesTransf = bytesTransferred;
            stats.setDataUsage(bytesTransferred);
        }

    }

    public static void resetData() {
        bytesTransferredTillNow = 0;
    }
}

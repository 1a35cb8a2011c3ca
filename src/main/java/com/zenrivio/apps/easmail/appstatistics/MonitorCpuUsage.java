/*
 * Samples CPU load once by running top as a separate process and reading its text output. It
 * writes two percentages into the shared statistics object: the sum over each line after the
 * header, and the value on the line naming the app's package. All the work happens in run, so a
 * caller starts the thread and joins it before reading the statistics.
 */
package com.zenrivio.apps.easmail.appstatistics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MonitorCpuUsage extends Thread {
    private MMS_Monitor_Statistics stats;

    public MonitorCpuUsage(MMS_Monitor_Statistics stats) {
        this.stats = stats;
    }

    public void run() {

        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec("top -n 1 -d 1");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            //discard the current cpu usage line
            br.readLine();

            String temp;
            int i;
            i = 0;
            // skip the header block, which ends after three empty lines
            double cpuPercentTotalUsage = 0;
            double cpuPercentageEasMail = 0;
            while (i < 3) {
                temp = br.readLine();
                if (temp.length() < 1) {
                    i++;
                }
            }
            //discard the title line
            br.readLine();
            //discard the line for the OS
            br.readLine();

            temp = br.readLine();
            while (temp != null) {
                String delims = "%";
                // The number read is the token just before the first percent sign. For "  812 0
                // 7% S ..." the text before "%" splits on spaces to end in "7", giving 7.0.
                String[] arrayTokens = temp.split(delims);
                arrayTokens = arrayTokens[0].split(" ");
                cpuPercentTotalUsage = cpuPercentTotalUsage + Double.parseDouble(arrayTokens[arrayTokens.length - 1]);
                if (temp.contains("com.zenrivio.apps.easmail")) {
                    cpuPercentageEasMail = Double.parseDouble(arrayTokens[arrayTokens.length - 1]);
                }
                temp = br.readLine();
            }

            //rounding off the values
            cpuPercentTotalUsage = Math.round(cpuPercentTotalUsage * 100.0) / 100.0;
            // Summed process figures can exceed 100. For example, 101.236 rounds to 101.24 and is
            // then capped to 100.
            if (cpuPercentTotalUsage > 100)
                cpuPercentTotalUsage = 100;

            cpuPercentageEasMail = Math.round(cpuPercentageEasMail * 100.0) / 100.0;
            if (cpuPercentageEasMail > 100)
                cpuPercentageEasMail = 100;

            stats.setCpuUsageTotal(cpuPercentTotalUsage);
            stats.setCpuUsage(cpuPercentageEasMail);

            br.close();

        } catch (Exception e) {
        } finally {
            // Any exception is swallowed, and the statistics setters are then not called. Closing
            // the reader here also releases it on the exception path, and the top process is
            // destroyed either way.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}

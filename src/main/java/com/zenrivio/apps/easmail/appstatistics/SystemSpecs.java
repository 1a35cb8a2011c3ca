/*
 * Gathers device and app figures through three independent calls. The app's storage size is
 * delivered asynchronously by broadcast. The battery capacity is read through reflection on an
 * internal class, and total RAM is parsed from /proc/meminfo. The size field only holds the last
 * storage figure computed by the callback.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemSpecs {
    double size = 0;
    Context context;

    public SystemSpecs(Context c) {
        context = c;
    }

    public void getDiskUsage() throws Exception {
        try {
            PackageManager pm = context.getPackageManager();
            Method getPackageSizeInfo;

            // hidden API, reached through reflection
            getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            // The size arrives later through this observer rather than from getDiskUsage itself,
            // so callers have to listen for the broadcast to get the value.
            getPackageSizeInfo.invoke(pm, "com.zenrivio.apps.easmail", new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Data, code and cache bytes are summed, divided by 1024 twice, then rounded.
                    // For example, 5,242,880 bytes become 5120.0 and then 5.0 MB.
                    size = (pStats.dataSize + pStats.codeSize + pStats.cacheSize) / 1024.0;
                    size = size / 1024.0;
                    size = Math.round(size * 100.0) / 100.0;
                    Intent i = new Intent("com.zenrivio.apps.easmail.activity.setup.diksUsageUpdate");
                    i.putExtra("disk_size", size);
                    context.sendBroadcast(i);
                }
            });
        } catch (Exception e) {
            // Any failure, such as getMethod not finding the method, is shown to the user as a
            // toast with the exception text.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public int getBatteryCapacity() throws Exception {
        int capacity = 0;
        try {

            Method getBatteryCapacity;
            getBatteryCapacity = Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity");
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
            // The capacity comes back as a Double and is truncated, for example 3000.7 to 3000.
            // Any failure returns 0.
            double exactCapacity = (Double) getBatteryCapacity.invoke(powerProfile);
            capacity = (int) exactCapacity;
        } catch (Exception e) {
        }
        return capacity;
    }

    public double getRAMSize() throws Exception {
        // Stays 0 when no MemTotal line is found.
        double ramMB = 0;
        Process p = Runtime.getRuntime().exec("cat /proc/meminfo");
        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
        String temp = br.readLine();
        while (temp != null) {
            if (temp.contains("MemTotal:") == true) {
                // For "MemTotal:    2048000 kB", the text before " kB" splits on spaces to end in
                // "2048000", and dividing by 1024 gives 2000.0 MB.
                String[] arrayTokens = temp.split(" kB");
                arrayTokens = arrayTokens[0].split(" ");
                String ramSize = arrayTokens[arrayTokens.length - 1];
                int ramSizeNumber = Integer.parseInt(ramSize);
                ramMB = ramSizeNumber / 1024.0;
                ramMB = Math.round(ramMB * 100.0) / 100.0;
                break;
            }
            temp = br.readLine();
        }
        } finally {
            // The reader and the cat process are released even if parsing throws, and the
            // exception itself still propagates to the caller.
            br.close();
            p.destroy();
        }
        return ramMB;
    }
}

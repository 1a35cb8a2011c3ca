/*
 * Wraps the platform power manager so that each wake lock logs its tag through Utility.MyLog when
 * it is acquired and released. One instance is shared by the process, and every wake lock made
 * from it uses that instance's PowerManager.
 */
package com.zenrivio.apps.easmail.helper.power;

import android.content.Context;
import android.os.PowerManager;

import com.zenrivio.apps.easmail.helper.Utility;

/** The power manager's wake locks, each logged when it is taken and let go. */
public class TracingPowerManager {
    private static TracingPowerManager tracingPowerManager;
    private final PowerManager pm;

    private TracingPowerManager(Context context) {
        // The application context is taken so the shared instance holds no activity.
        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Synchronized so two threads cannot create two instances; later calls do not use their
     * context.
     */
    public static synchronized TracingPowerManager getPowerManager(Context context) {
        if (tracingPowerManager == null) {
            tracingPowerManager = new TracingPowerManager(context);
        }
        return tracingPowerManager;
    }

    public TracingWakeLock newWakeLock(int flags, String tag) {
        return new TracingWakeLock(flags, tag);
    }

    public class TracingWakeLock {
        private final PowerManager.WakeLock wakeLock;
        private final String tag;

        TracingWakeLock(int flags, String tag) {
            this.tag = tag;
            wakeLock = pm.newWakeLock(flags, tag);
        }

        public void setReferenceCounted(boolean counted) {
            wakeLock.setReferenceCounted(counted);
        }

        public void acquire(long timeout) {
            Utility.MyLog("TracingPowerManager", "acquire " + tag + " for " + timeout + " ms");
            wakeLock.acquire(timeout);
        }

        public void release() {
            Utility.MyLog("TracingPowerManager", "release " + tag);
            // Releasing a lock that is not held throws, for example after its timeout has run out,
            // so the lock is released only while it is held.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}

/*
 * Broadcast receiver for the alarm that ActiveSyncService arms: when the alarm fires and
 * ActiveSyncService is not among the running services, it asks MailService to reset.
 */
package com.zenrivio.apps.easmail.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.apps.easmail.K9;

import java.util.List;

public class ActiveSyncAlarmReceiver extends BroadcastReceiver{

    private static final String ACTIVE_SYNC_SERVICE = "com.zenrivio.apps.easmail.service.ActiveSyncService";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reset is skipped while the service is still running, so an alarm that fires during a
        // live round changes nothing.
        if(!isActiveSyncServiceRunning()){
            MailService.actionReset(context, null);
        }
    }

    /**
     * Scans every running service (Integer.MAX_VALUE removes the count limit) for a class name
     * equal to ACTIVE_SYNC_SERVICE. It asks K9.app for the system service, not the receiver's
     * context.
     */
    private boolean isActiveSyncServiceRunning() {
        ActivityManager activityManager = (ActivityManager) K9.app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

       boolean isServiceRunning = false;
      for(RunningServiceInfo service : services){
           if(ACTIVE_SYNC_SERVICE.equals(service.service.getClassName())){
               isServiceRunning = true;
           }
        }

       return isServiceRunning;
    }
}

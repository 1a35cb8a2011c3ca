package com.zenrivio.apps.easmail.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * Restarts background sync when the device starts, and locks the program when the auto-lock alarm
 * (action LOCKAPP, set by EASLogin.reScheduleLock) fires while the program is in the background.
 */
public class BootReceiver extends BroadcastReceiver {
    public static final String LOCK_APP = "com.zenrivio.apps.easmail.BroadcastReceiver.LOCKAPP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Utility.setValidAccess(false);
            MailService.actionReset(context, null);
        } else if (LOCK_APP.equals(action)) {
            Utility.setValidAccess(false);
            Utility.sendBroadCastIntent(context);
            if (!K9Activity.isInBackground) {
                EASLogin.lockApplication(context);
            }
        }
    }
}

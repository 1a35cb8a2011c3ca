package com.zenrivio.apps.easmail.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController;

/**
 * Schedules background mail checks. With the default account's check interval at 0 (push) the
 * ActiveSyncService keeps a Ping open; with an interval, an alarm checks mail that often.
 */
public class MailService extends CoreService {
    private static final String ACTION_RESET = "com.zenrivio.apps.easmail.service.MailService.reset";
    private static final String ACTION_CHECK_MAIL = "com.zenrivio.apps.easmail.service.MailService.checkMail";
    private static final String LAST_CHECK_END = "MailService.lastCheckEnd";
    private static final String NEXT_POLL = "MailService.nextPoll";

    /** Starts push or schedules the next check, as the default account's interval says. */
    public static void actionReset(Context context, Integer wakeLockId) {
        Intent i = new Intent(context, MailService.class);
        i.setAction(ACTION_RESET);
        context.startService(i);
    }

    /** When the next check is due, or -1 when none is scheduled. */
    public static long getNextPollTime() {
        return Preferences.getPreferences(K9.app).getPreferences().getLong(NEXT_POLL, -1);
    }

    public static void saveLastCheckEnd(Context context) {
        Preferences.getPreferences(context).getPreferences().edit()
                .putLong(LAST_CHECK_END, System.currentTimeMillis()).commit();
    }

    @Override
    public void startService(Intent intent, int startId) {
        final Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account == null) {
            stopSelf(startId);
            return;
        }
        if (ACTION_CHECK_MAIL.equals(intent.getAction())) {
            final int id = startId;
            threadPool.execute(new Runnable() {
                public void run() {
                    MessagingController.getInstance(getApplication()).checkMail(MailService.this, account, null);
                    saveLastCheckEnd(MailService.this);
                    reschedule(account);
                    stopSelf(id);
                }
            });
            return;
        }
        reschedule(account);
        stopSelf(startId);
    }

    private void reschedule(Account account) {
        Intent i = new Intent(this, MailService.class);
        i.setAction(ACTION_CHECK_MAIL);
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(pi);
        int minutes = account.getAutomaticCheckIntervalMinutes();
        if (minutes <= 0) {
            Preferences.getPreferences(this).getPreferences().edit().putLong(NEXT_POLL, -1).commit();
            if (!ActiveSyncService.isRunning()) {
                ActiveSyncService.startService(this);
            } else {
                // a change takes effect at once: the round that waits in its Ping ends, and the next one watches
                // the folders as they are now set
                ActiveSyncService.stopService(this, true);
                ActiveSyncService.startService(this);
            }
        } else {
            if (ActiveSyncService.isRunning()) {
                // push is off: the open Ping ends now
                ActiveSyncService.stopService(this, true);
            }
            long next = System.currentTimeMillis() + minutes * 60000L;
            Preferences.getPreferences(this).getPreferences().edit().putLong(NEXT_POLL, next).commit();
            alarms.set(AlarmManager.RTC_WAKEUP, next, pi);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

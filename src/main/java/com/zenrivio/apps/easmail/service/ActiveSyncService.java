/*
 * Runs an auto sync loop for the default account inside a started service, with a one-shot alarm
 * that asks MailService to reset after some stops. startService and stopService send START_SERVICE
 * or STOP_SERVICE intents to the service. startService(Intent, int) routes them to
 * startServiceThread, which queues a round on threadPool, and to stopServiceThread, which sets the
 * stop flag, bumps the stop counter and aborts the controller's sync. A round calls
 * MessagingController.autoSync until its result code or a stop ends the loop. Rounds run one at a
 * time under the class lock, and the static flags are exposed through isRunning and
 * ismStopAutoSync.
 */
package com.zenrivio.apps.easmail.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.helper.power.TracingPowerManager;

import java.util.HashMap;

public class ActiveSyncService extends CoreService {

    private static final String START_SERVICE = "com.zenrivio.apps.easmail.service.ActiveSyncService.startService";
    private static final String STOP_SERVICE = "com.zenrivio.apps.easmail.service.ActiveSyncService.stopService";
    private static final String PERMANENT_STOP = "permanentStop";
    private static final String ALARMED_INTENT = "com.zenrivio.apps.easmail.service.BroadcastReceiver.activeSyncAlarmIntent";

    /**
     * One minute in milliseconds.
     */
    private static final long RESUME_INTERVAL = 60000L;

    /**
     * Number of milliseconds to wait before the alarm restarts auto sync after a reset.
     */
    private static final long WAKE_UP_INTERVAL = 30000L;

    /**
     * The interval to wake up after auto sync was suspended for eight minutes.
     */
    private static final long WAKE_UP_INTERVAL_8_MINUTE = 480000L;

    /**
     * Static, so isRunning reports the same value to every caller without needing the service
     * instance; the main thread and the pool thread both write it.
     */
    private static boolean mServiceRunning = false;
    /**
     * Controls the loop in a round: the round sets it false on entry, and each handled result code
     * or a stop request sets it true.
     */
    private static boolean mStopAutoSync = false;
    /**
     * Volatile because stopServiceThread increments it on the main thread while queued rounds read
     * it on a pool thread.
     */
    private static volatile int mStopRequests = 0;
    /**
     * One listener per service instance, installed as the controller's check-mail listener and
     * passed to autoSync.
     */
    private Listener mListener = new Listener();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        int thread_id = android.os.Process.myTid();
        EASLogWriter.writeWithTag("ActiveSync:", null, "Start Active sync service in Thread: " + thread_id,
                "StartService", "ActiveSyncService");
        // START_STICKY asks the system to recreate the service after the process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        int thread_id = android.os.Process.myTid();
        EASLogWriter.writeWithTag("ActiveSync:", null, "Stop Active sync service in Thread: " + thread_id,
                "StopService", "ActiveSyncService");
        super.onDestroy();
    }

    public static boolean ismStopAutoSync() {
        return mStopAutoSync;
    }

    public static void startService(Context context) {
        Intent i = new Intent();
        i.setClass(context, ActiveSyncService.class);
        i.setAction(START_SERVICE);
        context.startService(i);
    }

    /**
     * clearResetAlarm travels as the PERMANENT_STOP extra. True also cancels any pending reset
     * alarm; false leaves an armed alarm in place.
     */
    public static void stopService(Context context, boolean clearResetAlarm) {
        Intent i = new Intent();
        i.setClass(context, ActiveSyncService.class);
        i.setAction(STOP_SERVICE);
        i.putExtra(PERMANENT_STOP, clearResetAlarm);
        context.startService(i);
    }

    public static boolean isRunning() {
        return mServiceRunning;
    }

    /**
     * Queues one sync round on threadPool; startId is passed to whichever listener is installed so
     * that Listener.release can stop this start.
     */
    private void startServiceThread(final Context context, final int startId) {
        // Cancelling here keeps a pending alarm from firing while the new round waits for the
        // class lock.
        clearActiveSyncAlarm();
        Utility.bSendHangingSyncCommand = false;
        // Snapshot taken before queueing. Example: the counter is 3 when the round is queued; a
        // stop then raises it to 4, so the round sees 3 != 4 and returns without syncing.
        final int stopRequests = mStopRequests;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // one round at a time: a round started while another ends (push settings changed) waits for it
                synchronized (ActiveSyncService.class) {
                // a stop handled after this round was queued ends the round before it starts
                if (stopRequests != mStopRequests) {
                    return;
                }
                // Cleared again inside the lock because a round that ended while this one waited
                // may have armed a new alarm.
                clearActiveSyncAlarm();
                mServiceRunning = true;
                // A previous round or stop left this true; without the reset the while loop below
                // would never run.
                mStopAutoSync = false;
                MessagingController controller = MessagingController.getInstance(getApplication());

                // Reuse the current listener, or drop it if it is not ours
                Listener listener = null;
                // The cast throws when the controller holds a listener of another type. That
                // listener is then removed and cleared, listener stays null, and mListener is
                // installed below.
                try {
                    listener = (Listener) controller.getCheckMailListener();
                } catch (Exception e) {
                    controller.removeListener(controller.getCheckMailListener());
                    controller.setCheckMailListener(null);
                }

                if (listener == null) {
                    if (K9.DEBUG)
                        Utility.MyLog("EAS", "***** ActiveSyncService *****: " + "starting new check");
                    mListener.setStartId(startId);
                    controller.setCheckMailListener(mListener);
                } else {
                    if (K9.DEBUG)
                        Utility.MyLog("EAS", "***** ActiveSyncService *****: " + "renewing WakeLock");
                    listener.setStartId(startId);
                }

                // Start Auto Sync here.
                int result;
                Preferences prefs = Preferences.getPreferences(context);
                // Only the default account is synced; the account is read once per round, not on
                // each loop pass.
                Account account = prefs.getDefaultAccount();
                boolean avoidRoamingSync = false;
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // Repeats until a result code or stopService sets mStopAutoSync; any code other than
                // 0, 2, 3 or 4 runs autoSync again at once.
                while (!mStopAutoSync) {
                    // Network checks run before each autoSync call. A null ConnectivityManager is
                    // fetched again, and that pass goes on to sync with avoidRoamingSync
                    // unchanged.
                    try {
                        if (null == connectivityManager) {
                            connectivityManager = (ConnectivityManager) getApplication().getSystemService(
                                    Context.CONNECTIVITY_SERVICE);
                            EASLogWriter.writeWithTag("ActiveSync:", null, "ConnectivityManager found null",
                                    "run() of ActiveSyncTask", "ActiveSyncService");
                        } else {
                            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                            if (null == netInfo) {
                                EASLogWriter.writeWithTag("ActiveSync:", null, "NetworkInfo found null",
                                        "run() of ActiveSyncTask", "ActiveSyncService");

                                Utility.getAutoSyncInRoaming();
                                // Without an active network the service stops as after result 2:
                                // the reset alarm retries in 30 seconds, and push starts again
                                // once the device has a network.
                                setActiveSyncAlarm(WAKE_UP_INTERVAL);
                                mServiceRunning = false;
                                stopSelf();
                                return;
                            }

                            // Once set, avoidRoamingSync forces RESET_AUTO_SYNC, so a roaming
                            // device without roaming sync allowed ends the round and retries after
                            // 30 seconds.
                            if (netInfo.isRoaming() && !Utility.getAutoSyncInRoaming()) {
                                avoidRoamingSync = true;
                            }
                        }
                    } catch (Exception e) {
                        // If the network checks throw, the pass syncs anyway, ignoring roaming.
                        avoidRoamingSync = false;
                        EASLogWriter.write(e, "Service Thread: ", "startServiceThread()", "ActiveSyncService");
                    }

                    if(!avoidRoamingSync) {
                        // Only an automatic check interval of 0 runs autoSync; any other interval
                        // is treated as STOP_AUTO_SYNC and ends the round with no alarm.
                        if(account.getAutomaticCheckIntervalMinutes() == 0) {
                            // Active Sync Task
                            result = controller.autoSync(context, account, mListener);
                        } else {
                            result = EASConstants.STOP_AUTO_SYNC;
                            EASLogWriter.writeWithTag("ActiveSync:", null, "Auto Sync is stop from Active sync service.",
                                    "ActiveSyncTask", "ActiveSyncService");
                        }
                    } else {
                        result = EASConstants.RESET_AUTO_SYNC;
                    }

                    // Handle the result code.
                    switch (result) {
                        case EASConstants.STOP_AUTO_SYNC:
                            mStopAutoSync = true;
                            EASLogWriter.writeWithTag("ActiveSync:", null, "Stopping Auto Sync ",
                                    "ActiveSyncTask", "ActiveSyncService");
                            break;
                        case EASConstants.RESET_AUTO_SYNC:
                            // Example: WAKE_UP_INTERVAL is 30000 ms, so the alarm fires 30 s after
                            // now and the log shows "30 seconds".
                            setActiveSyncAlarm(WAKE_UP_INTERVAL);
                            mStopAutoSync = true;
                            EASLogWriter.writeWithTag("ActiveSync:", null, "Reset after for " + WAKE_UP_INTERVAL/1000 + " seconds",
                                    "ActiveSyncTask", "ActiveSyncService");
                            break;
                        case EASConstants.SUSPEND_AUTO_SYNC:
                            // Suspend Auto Sync for 1 minute.
                            setActiveSyncAlarm(60*1000);
                            mStopAutoSync = true;
                            EASLogWriter.writeWithTag("ActiveSync:", null, "Suspend for 1 minute ",
                                    "ActiveSyncTask", "ActiveSyncService");
                            break;
                        case EASConstants.RESET_AUTO_SYNC_AFTER_8_MINUTE:
                            // Suspend Auto Sync for 8 minutes.
                            setActiveSyncAlarm(WAKE_UP_INTERVAL_8_MINUTE);
                            mStopAutoSync = true;
                            EASLogWriter.writeWithTag("ActiveSync:", null, "Suspend for 8 minute ",
                                    "ActiveSyncTask", "ActiveSyncService");
                            break;
                        default:
                            break;
                    }
                }

                /*
                 * Auto sync has stopped, so stop the service.
                 */
                if(mStopAutoSync) {
                    // The loop only exits with mStopAutoSync true, whether a result code set it or
                    // stopServiceThread did, so the service always stops itself here.
                    mServiceRunning = false;
                    stopSelf();
                }
                }
            }
        });
    }

    /**
     * Each step stops a different part: the flag ends a running loop after its current pass, the
     * counter cancels rounds still queued, and abortAutoSync interrupts the autoSync call in
     * progress.
     */
    private void stopServiceThread(boolean permanentStop) {
        mStopAutoSync = true;
        mStopRequests++;
        // A permanent stop also cancels the reset alarm so ActiveSyncAlarmReceiver cannot trigger
        // a reset later; a temporary stop keeps it.
        if (permanentStop) {
            clearActiveSyncAlarm();
        }
        Preferences prefs = Preferences.getPreferences(this);
        Account account = prefs.getDefaultAccount();
        MessagingController controller = MessagingController.getInstance(getApplication());
        controller.abortAutoSync(account);
        // Removing and clearing the listener keeps its callbacks, which call stopSelf, from firing
        // after the stop.
        controller.removeListener(mListener);
        controller.setCheckMailListener(null);
    }

    /**
     * Schedules one RTC_WAKEUP alarm interval milliseconds from now, waking the device if it
     * sleeps.
     */
    private void setActiveSyncAlarm(long interval) {
        Intent intent = new Intent(this, ActiveSyncAlarmReceiver.class);
        intent.setAction(ALARMED_INTENT);
        // setActiveSyncAlarm and clearActiveSyncAlarm build equal PendingIntents (same receiver,
        // action and request code 0). So cancel removes the alarm that set armed, and a new set
        // replaces any earlier one.
        PendingIntent pi = PendingIntent.getBroadcast(K9.app, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pi);
    }

    private void clearActiveSyncAlarm() {
        Intent intent = new Intent(this, ActiveSyncAlarmReceiver.class);
        intent.setAction(ALARMED_INTENT);
        PendingIntent pi = PendingIntent.getBroadcast(K9.app, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    @Override
    public void startService(Intent intent, int startId) {
        // Any other action, or an intent with no action, is ignored.
        if (START_SERVICE.equals(intent.getAction())) {
            mServiceRunning = true;
            startServiceThread(this, startId);
        }else if (STOP_SERVICE.equals(intent.getAction())) {
            boolean permanentStop = intent.getBooleanExtra(PERMANENT_STOP, false);
            stopServiceThread(permanentStop);
            // stopSelf runs right after the stop request, and the running round may still be
            // ending its autoSync pass on the pool thread.
            stopSelf();
            // After a temporary stop (permanentStop false), isRunning still returns true; only a
            // permanent stop reports the service as not running.
            mServiceRunning = !permanentStop;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Listener for the controller's check-mail callbacks. It keeps a wake lock and counts new
     * messages per account, and when a check finishes or fails it detaches itself and stops the
     * service with its stored start id.
     */
    class Listener extends MessagingListener {
        /**
         * Keyed by account UUID and emptied when a check starts. Example: folders reporting 3 and
         * then 2 new messages leave 5 for that account.
         */
        HashMap<String, Integer> accountsChecked = new HashMap<String, Integer>();
        private TracingPowerManager.TracingWakeLock wakeLock = null;
        private int startId = -1;

        /**
         * The new lock is acquired before the old one is released, so a partial wake lock is held
         * without a gap.
         */
        public synchronized void wakeLockAcquire() {
            TracingPowerManager.TracingWakeLock oldWakeLock = wakeLock;
            wakeLock = TracingPowerManager.getPowerManager(ActiveSyncService.this).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "ActiveSyncService wakeLockAcquire");
            // Not reference counted, so one release frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
            // The lock times out after 600000 ms (10 minutes) even if release is never called.
            wakeLock.acquire(10 * 60 * 1000L);
            if (oldWakeLock != null) {
                oldWakeLock.release();
            }
        }

        public synchronized void wakeLockRelease() {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }

        @Override
        public void checkMailStarted(Context context, Account account) {
            accountsChecked.clear();
        }

        @Override
        public void checkMailFailed(Context context, Account account, String reason) {
            release();
        }

        @Override
        public void synchronizeMailboxFinished(Account account, String folder,
                                               int totalMessagesInMailbox, int numNewMessages) {
            // Counts are kept only for accounts with new-mail notification turned on.
            if (account.isNotifyNewMail()) {
                Integer existingNewMessages = accountsChecked.get(account.getUuid());
                if (existingNewMessages == null) {
                    existingNewMessages = 0;
                }
                accountsChecked.put(account.getUuid(), existingNewMessages + numNewMessages);
            }
        }

        /**
         * Clears the check-mail listener, records the end time of the last check through
         * MailService, and drops the wake lock before stopping.
         */
        private void release() {
            MessagingController.getInstance(getApplication()).setCheckMailListener(null);
            MailService.saveLastCheckEnd(getApplication());
            wakeLockRelease();
            if (K9.DEBUG)
                Utility.MyLog("EAS", "ActiveSyncService stopping with startId = "
                        + startId);
            // stopSelf(int) stops the service only if startId is the most recent start id; a later
            // start keeps the service alive.
            ActiveSyncService.this.stopSelf(startId);
        }

        @Override
        public void checkMailFinished(Context context, Account account) {
            if (K9.DEBUG)
                Utility.MyLog("EAS", "***** ActiveSyncService *****: checkMailFinished");
            release();
        }

        public int getStartId() {
            return startId;
        }

        public void setStartId(int startId) {
            this.startId = startId;
        }
    }

}

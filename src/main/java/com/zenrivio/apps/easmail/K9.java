/*
 * Loads the program-wide settings from the shared Storage into static fields when the process
 * starts, before handing over to the superclass's onCreate, and exposes them through static
 * getters and setters that change memory only until save writes them to an editor. The static app
 * field, set first in onCreate, is the context every static helper here uses, so those helpers
 * need onCreate to have run. The theme and certificate choice live only in memory: onCreate does
 * not read them and save does not write them.
 */
package com.zenrivio.apps.easmail;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.IdleHandler;
import com.tf.thinkdroid.common.app.TFApplication;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderService;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncHttpClient.CertificatesUsed;
import com.zenrivio.apps.easmail.service.MailService;
import com.zenrivio.apps.easmail.thinkfree.TestIdleHandler;
import com.zenrivio.apps.emmagent.eas.EMMServiceUtil;

/**
 * The program's Application. It is the viewer's TFApplication too, so that the viewer's activities and the
 * mail screens share one idle timeout: its idle handler locks the program (TestIdleHandler). It keeps the
 * global settings, which K9.save writes into the default shared preferences.
 */
public class K9 extends TFApplication {

    /** The running application, the context that the whole program uses. */
    public static Application app;

    public static boolean DEBUG = false;

    /** The auto-lock time when no policy gives one, in seconds. */
    public static final int APPLICATION_TIMEOUT_IN_SECONDS = 180;

    /** The time after the last interaction at which the program locks, in milliseconds. */
    public static long APPLICATION_TIMEOUT = APPLICATION_TIMEOUT_IN_SECONDS * 1000L;

    /**
     * Each initial value equals the fallback onCreate passes to the matching get call, so a
     * setting that was never stored has the same value before and after onCreate.
     */
    private static boolean mApplicationLogging = false;
    private static boolean mGesturesEnabled = true;
    private static boolean mManageBack = false;
    private static boolean mShowContactName = false;
    /**
     * An ARGB colour with full alpha and only a blue component.
     */
    private static int mContactNameColor = 0xff00008f;
    private static int mMessageListPreviewLines = 2;
    private static boolean mMessageListTouchable = false;
    private static String language = "";
    private static int theme = android.R.style.Theme_Light;
    private static CertificatesUsed certificateUsed = CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES;
    /**
     * One shared instance; getFontSizes hands out this same object, so a caller's setter changes
     * are what save later writes.
     */
    private static final FontSizes fontSizes = new FontSizes();

    @Override
    public void onCreate() {
        // Set before anything else because Preferences.getPreferences falls back to K9.app when
        // handed a null context, and the next line already goes through it.
        app = this;
        SharedPreferences sprefs = Preferences.getPreferences(this).getPreferences();
        mApplicationLogging = sprefs.getBoolean("applicationLogging", false);
        mGesturesEnabled = sprefs.getBoolean("gesturesEnabled", true);
        mManageBack = sprefs.getBoolean("manageBack", false);
        mShowContactName = sprefs.getBoolean("showContactName", false);
        mContactNameColor = sprefs.getInt("registeredNameColor", 0xff00008f);
        mMessageListPreviewLines = sprefs.getInt("messageListPreviewLines", 2);
        mMessageListTouchable = sprefs.getBoolean("messageListTouchable", false);
        language = sprefs.getString("language", "");
        fontSizes.load(sprefs);
        // The superclass starts only after every setting is in memory.
        super.onCreate();
    }

    /** The viewer's idle timeout locks the program. */
    @Override
    protected IdleHandler createIdleHandler() {
        return new TestIdleHandler();
    }

    /** Writes the global settings into the editor; the caller commits it. */
    public static void save(SharedPreferences.Editor editor) {
        // Uses the same keys onCreate reads; a key changed in one place but not the other makes
        // that setting fall back to its default on the next start.
        editor.putBoolean("applicationLogging", mApplicationLogging);
        editor.putBoolean("gesturesEnabled", mGesturesEnabled);
        editor.putBoolean("manageBack", mManageBack);
        editor.putBoolean("showContactName", mShowContactName);
        editor.putInt("registeredNameColor", mContactNameColor);
        editor.putInt("messageListPreviewLines", mMessageListPreviewLines);
        editor.putBoolean("messageListTouchable", mMessageListTouchable);
        editor.putString("language", language);
        fontSizes.save(editor);
    }

    /** Starts the mail service, which schedules background sync, when an account exists. */
    public static void setServicesEnabled(Context context) {
        // getAccounts counts only accounts that are set up, so a half-created account does not
        // start the service; with none, nothing is stopped here either.
        boolean enabled = Preferences.getPreferences(context).getAccounts().length > 0;
        if (enabled) {
            MailService.actionReset(context, null);
        }
    }

    public static void startReminderService() {
        // Checks the running services first, so a running reminder service is not sent another
        // start request.
        if (!isAlarmServiceRunning()) {
            app.startService(new Intent(app, EASCalReminderService.class));
        }
    }

    public static boolean isAlarmServiceRunning() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match compares the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (EASCalReminderService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Wipes the account and all local data, as the agent's remote wipe does. */
    public static void wipeAccount() {
        new EMMServiceUtil(app).wipeAccount();
    }

    public static boolean isSdPresent() {
        // True only for a mounted, writable state; MEDIA_MOUNTED_READ_ONLY or an absent card gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static CertificatesUsed getCertificateUsedStatus() {
        return certificateUsed;
    }

    public static void setCertificateUsedStatus(CertificatesUsed status) {
        certificateUsed = status;
    }

    public static boolean applicationLogging() {
        return mApplicationLogging;
    }

    /**
     * Changes the flag in memory only; it is persisted when save runs.
     */
    public static void setApplicatioonLoging(boolean logging) {
        mApplicationLogging = logging;
    }

    public static void ShowLoggingToast() {
        // Uses the application context; like any Toast, it must be created on a thread with a
        // Looper, usually the main thread.
        Toast.makeText(app, R.string.msg_insert_sdcard, Toast.LENGTH_SHORT).show();
    }

    public static String getK9Language() {
        return language;
    }

    public static int getK9Theme() {
        return theme;
    }

    public static boolean gesturesEnabled() {
        return mGesturesEnabled;
    }

    public static boolean manageBack() {
        return mManageBack;
    }

    public static boolean showContactName() {
        return mShowContactName;
    }

    public static int getContactNameColor() {
        return mContactNameColor;
    }

    public static void setContactNameColor(int color) {
        mContactNameColor = color;
    }

    public static int messageListPreviewLines() {
        return mMessageListPreviewLines;
    }

    public static void setMessageListPreviewLines(int lines) {
        mMessageListPreviewLines = lines;
    }

    public static boolean messageListTouchable() {
        return mMessageListTouchable;
    }

    public static void setMessageListTouchable(boolean touchable) {
        mMessageListTouchable = touchable;
    }

    public static FontSizes getFontSizes() {
        return fontSizes;
    }
}

package com.zenrivio.apps.easmail.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

/**
 * The home-screen widget: whether the program is locked, the unread mail of the inbox or the
 * day's events, and a tap that opens the program (its passcode screen first).
 */
public class SecureContainerAppWidgetProvider extends AppWidgetProvider {
    public static int appWidget_id = 0;
    /** Sent when the unread count may have changed (a read, new mail): the IntentReceiver shows it again. */
    public static final String ACTION_COUNT = "com.zenrivio.apps.easmail.widget.COUNT";
    public static AppWidgetManager appWidgetManager;
    /** True while the calendar screens are in front, so the widget shows the calendar. */
    public static boolean bCalendarActive = false;
    private static RemoteViews remoteViews;
    private static Object remoteContext;

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        appWidgetManager = manager;
        // the widget shows the mail unless the calendar screens are in front; the state follows the lock
        SecureContainerAppWidgetConfigure.setMailFlag(!bCalendarActive);
        new SecureContainerAppWidgetConfigure();
        for (int id : appWidgetIds) {
            appWidget_id = id;
            RemoteViews views = getRemoteViews();
            new IntentReceiver().refreshView(views);
            if (SecureContainerAppWidgetConfigure.getMailFlag()) {
                updateMailView(views, !Utility.isValidAccess());
            } else {
                updateCalendarView(views, !Utility.isValidAccess());
            }
            manager.updateAppWidget(id, views);
        }
    }

    public static RemoteViews getRemoteViews() {
        if ((remoteViews == null || remoteContext != K9.app) && K9.app != null) {
            remoteContext = K9.app;
            remoteViews = new RemoteViews(K9.app.getPackageName(), R.layout.sc_appwidget_layout);
            Intent open = new Intent(K9.app, EASLogin.class);
            open.putExtra("isWidgetClick", true);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remoteViews.setOnClickPendingIntent(R.id.widget,
                    PendingIntent.getActivity(K9.app, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return remoteViews;
    }

    /** Shows the inbox's unread count in the view. */
    public static void setUnreadCount(int viewId, RemoteViews views) {
        if (views == null) {
            return;
        }
        int unread = 0;
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        if (account != null && account.getInboxFolderServerId() != null) {
            try {
                LocalStore.LocalFolder inbox = account.getLocalStore().getFolderByServerId(account.getInboxFolderName(),
                        account.getInboxFolderServerId());
                unread = inbox.getUnreadMessageCount();
            } catch (MessagingException e) {
                unread = 0;
            }
        }
        views.setTextViewText(viewId, String.valueOf(unread));
    }

    /** The mail side: the unread count, hidden while locked. */
    public static void updateMailView(RemoteViews views, boolean locked) {
        if (views == null) {
            return;
        }
        setUnreadCount(R.id.unreadCount, views);
        views.setViewVisibility(R.id.unreadCount, locked ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    }

    /** The calendar side: the count of the day's invitations is not shown while locked. */
    public static void updateCalendarView(RemoteViews views, boolean locked) {
        if (views == null) {
            return;
        }
        views.setTextViewText(R.id.unreadCount, String.valueOf(Utility.getNonResponded_CalEvents()));
        views.setViewVisibility(R.id.unreadCount, locked ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    }

    /** Shows the widget's state (locked or not, mail or calendar, or no account) and its count. */
    public static class IntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RemoteViews views = getRemoteViews();
            refreshView(views);
            if (SecureContainerAppWidgetConfigure.getMailFlag()) {
                updateMailView(views, !Utility.isValidAccess());
            } else {
                updateCalendarView(views, !Utility.isValidAccess());
            }
            if (appWidgetManager != null && views != null) {
                appWidgetManager.updateAppWidget(appWidget_id, views);
            }
        }

        public void refreshView(RemoteViews views) {
            if (views == null) {
                return;
            }
            int text;
            switch (Utility.getWidgetState()) {
            case stateMailLock:
            case stateCalendarLock:
                text = R.string.lock_app;
                break;
            case stateMailUnLock:
                text = R.string.inbox_button_text;
                break;
            case stateCalendarUnLock:
                text = R.string.label_calendar;
                break;
            default:
                text = R.string.account_not_configured;
                break;
            }
            views.setTextViewText(R.id.unreadTitle, K9.app.getString(text));
            views.setViewVisibility(R.id.mailLockImage, text == R.string.lock_app ? android.view.View.VISIBLE
                    : android.view.View.GONE);
        }
    }
}

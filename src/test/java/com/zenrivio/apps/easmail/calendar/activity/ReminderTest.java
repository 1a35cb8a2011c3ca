/*
 * Checks the reminder path end to end. Events are put on the server and pulled in by checkMail.
 * The reminder service is found among the started services and run, and must post one
 * notification. The notification's intent opens the reminder screen, whose snooze, single dismiss
 * and clear-all buttons are then checked against the list and the stored alarms. The last test
 * writes two events straight into CalendarDbAdapter and checks the reminder time that
 * EASCalAppointment works out. app, account, server, settle and rows come from CalendarTestCase.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.widget.AdapterView;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalAppointment;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalDataViewItem;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminder;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderDataView;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderService;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.controller.MessagingController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An event's alarm (15 minutes before) notifies at its time; the reminder screen snoozes and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends CalendarTestCase {

    @Test
    public void theAlarmFiresThenSnoozeAndDismiss() throws Exception {
        // The pattern prints hours and minutes, then a literal "00Z", so each time is cut to the
        // whole minute in UTC; for example 14:07:45 UTC becomes "...T140700Z".
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmm'00Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ten minutes ahead puts the start within the 15 minutes before it that the class comment
        // gives as the alarm time, so the alarm is due as soon as the service looks.
        long soon = System.currentTimeMillis() + 10 * 60000L;
        server.event("event|gwen|" + utc.format(new Date(soon)) + "|" + utc.format(new Date(soon + 3600000L)) + "|Budget call|Room 9");
        // The sync must come first so that the event is in the local store before the reminder
        // service reads alarms.
        MessagingController.getInstance(app).checkMail(app, account, null);
        K9.startReminderService();
        // the system starts the service
        Intent started;
        // Started services are drained one by one until the intent aimed at EASCalReminderService
        // comes up; intents with no component or for other services are skipped.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null
                || !EASCalReminderService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the captured intent so that onStartCommand sees the same
        // extras the app sent.
        Robolectric.buildService(EASCalReminderService.class, started).create().startCommand(0, 1);
        // it looks at the alarms again every 30 seconds once the minute (of the real clock) has changed
        Thread.sleep(60000 - System.currentTimeMillis() % 60000 + 100);
        // Advances the main looper 30 seconds so that the service's periodic check runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, the one for Budget call; a second would mean the alarm fired
        // twice or another event was due.
        assertEquals(1, shown.size());

        // the notification opens the reminders
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The saved intent is resolved through the package manager and given an explicit class, so
        // that Robolectric can build the activity it points to.
        android.content.pm.ResolveInfo to = app.getPackageManager().resolveActivity(open, 0);
        open = new Intent(open).setClassName(to.activityInfo.packageName, to.activityInfo.name);
        // setup() takes the activity through create, start and resume before the list is read.
        EASReminderContainer reminders = Robolectric.buildActivity(EASReminderContainer.class, open).setup().get();
        settle();
        AdapterView<?> due = (AdapterView<?>) reminders.findViewById(R.id.listAlarmReminderContent);
        List<String> rows = rows(due);
        assertTrue(rows.toString(), rows.toString().contains("Budget call"));

        // snooze takes the first away for ten minutes, dismiss all the rest for today
        reminders.findViewById(R.id.btnAlarmReminderSnooze).performClick();
        // Snooze drops only the first row and keeps the rest in order; rows [A, B, C] become [B,
        // C].
        assertEquals(rows.subList(1, rows.size()), rows(due));
        reminders.findViewById(R.id.btnAlarmReminderClearAll).performClick();
        settle();
        assertTrue(reminders.isFinishing());
        // A fresh adapter and data view read the alarms back from the database, so the check
        // covers what was stored, not only what the screen's list shows.
        CalendarDbAdapter calendar = new CalendarDbAdapter(app, account);
        calendar.open();
        EASCalReminderDataView alarms = new EASCalReminderDataView(app, calendar, new CalendarUtility(app));
        alarms.collectAlarmItems();
        // No alarm is left after clear-all.
        assertEquals(0, alarms.getApptsData().size());
    }

    @Test
    public void dismissTakesTheSelectedReminder() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmm'00Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The first event starts in five minutes. The second starts 300000 ms, that is five
        // minutes, later and ends at the same time as the first.
        long soon = System.currentTimeMillis() + 5 * 60000L;
        server.event("event|gwen|" + utc.format(new Date(soon)) + "|" + utc.format(new Date(soon + 3600000L)) + "|Budget call|Room 9");
        server.event("event|gwen|" + utc.format(new Date(soon + 300000L)) + "|" + utc.format(new Date(soon + 3600000L)) + "|Team sync|Room 3");
        MessagingController.getInstance(app).checkMail(app, account, null);
        CalendarDbAdapter calendar = new CalendarDbAdapter(app, account);
        calendar.open();
        EASCalReminderDataView alarms = new EASCalReminderDataView(app, calendar, new CalendarUtility(app));
        alarms.collectAlarmItems();
        EASCalReminder due = new EASCalReminder(app);
        due.addAlarmData(alarms.getApptsData());
        android.os.Bundle data = new android.os.Bundle();
        due.putDataItemsToBundle(data, 0);
        // The intent carries the action that shows the alarm dialog mode, along with the packed
        // extras.
        EASReminderContainer reminders = Robolectric.buildActivity(EASReminderContainer.class,
                new Intent("android.intent.action.eas.ACTION_MODE_VIEW_ALARMDIALOG").putExtras(data)).setup().get();
        settle();
        AdapterView<?> list = (AdapterView<?>) reminders.findViewById(R.id.listAlarmReminderContent);
        List<String> rows = rows(list);
        // The last row is used; row > 0 means at least two rows, so a non-empty list is left once
        // it goes.
        int row = rows.size() - 1;
        assertTrue(rows.toString(), row > 0 && rows.get(row).startsWith("Team sync"));

        // the server has taken Team sync away, so its tap opens nothing and leaves it selected; Dismiss takes it
        calendar.removeEvent(data.getLong("rowid_0_" + row));
        // The row's view is built fresh with a null convertView, and its position is passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        reminders.findViewById(R.id.btnAlarmReminderClear).performClick();
        // Only the selected row is removed, and every row above it stays; for example [Budget
        // call…, Team sync…] becomes [Budget call…].
        assertEquals(rows.subList(0, row), rows(list));
    }

    @Test
    public void anEventOfTomorrowAlreadyDueLeavesTodaysReminderTime() throws Exception {
        // Today's noon in the default time zone, with seconds and milliseconds cleared so the
        // reminder minute comes out exact.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        noon.set(Calendar.MILLISECOND, 0);
        CalendarDbAdapter calendar = new CalendarDbAdapter(app, account);
        calendar.open();
        // lunch today, 15 minutes' alarm; an event tomorrow whose alarm (2 days before) is past
        long[] starts = { noon.getTimeInMillis(), noon.getTimeInMillis() + 12 * 3600000L + 60000L };
        int[] alerts = { 15, 2 * 24 * 60 };
        String[] subjects = { "Lunch", "Early train" };
        for (int i = 0; i < 2; i++) {
            CalendarEventInfo event = new CalendarEventInfo();
            event.setSubject(subjects[i]);
            event.setStartDate(starts[i]);
            event.setEndDate(starts[i] + 3600000L);
            event.setDuration(60);
            event.setAlert(alerts[i]);
            calendar.addCalendarEvent(event);
        }
        EASCalAppointment appointments = new EASCalAppointment(calendar);
        appointments.loadAlarmData();
        // Both events are loaded, and Lunch comes first.
        assertEquals(2, appointments.alarmDataList.size());
        EASCalDataViewItem lunch = appointments.alarmDataList.get(0);
        assertEquals("Lunch", lunch.sSubject);
        // 12:00 less the 15-minute alert gives 11:45, with the hour and minute fields joined with
        // a colon.
        assertEquals("11:45", lunch.remindHours + ":" + lunch.remindMinutes);
    }
}

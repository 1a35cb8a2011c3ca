/*
 * Robolectric tests that change a setting through the settings screens and then check that the
 * program acts on it: where the account's database file lives, the font sizes in the list and the
 * message view, how many messages the list shows, the ongoing sync notification and push, and
 * new-mail alerts. SettingsRows opens the settings list and taps a row by position; syncOptions,
 * tapRow and chooseSize build on it. The last three tests build the tabbed screen from the intent
 * that EASTabView.launchTabActivity starts and check its tabs and the calendar tab's month grid.
 * The font sizes are static on K9, so their test sets them back at its end.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.CalendarTableActivity;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.contact.EasContactsTablet;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingListener;
import com.zenrivio.apps.easmail.email.mail.EASConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Settings saved and now read: the storage that the account's data lives on, the font sizes, "Messages to
 * show", the ongoing notification and push, the mail alerts across a restart; the tabbed screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSettingsTakeEffectTest extends MailScreens.Case {
    /** The sync options (the settings' row 6), changed, then Next. */
    private void syncOptions(Runnable change) throws Exception {
        // Row 6 of the settings list is taken as the sync options screen; the caller's change runs
        // on that screen.
        SettingsRows.open(screens);
        SettingsRows.tap(screens, 6);
        // The change runs before Next, so every widget it touches must be on the sync options
        // screen.
        change.run();
        screens.view(R.id.next).performClick();
        // The settle condition is that the settings list is on screen again, so callers continue
        // from the settings list.
        screens.settle(() -> screens.current().findViewById(R.id.settingslist) != null);
    }

    @Test
    public void theAccountsDataMovesToTheStorageChosen() throws Exception {
        MailScreens s = screens;
        // External storage is reported as mounted before the external option is chosen in the
        // dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsRows.open(s);
        SettingsRows.tap(s, 4);
        // settings_option opens the storage dialog, which is then taken from ShadowDialog as the
        // latest dialog shown.
        s.view(R.id.settings_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.option_externalstorage)).setChecked(true);
        dialog.findViewById(R.id.ok_button).performClick();
        // The database file is expected as the account's uuid plus ".db" under the app's external
        // files directory.
        File sd = new File(s.app.getExternalFilesDir(null), s.account().getUuid() + ".db");
        // The inbox must still hold its 4 messages after the move, so the data went along with the
        // file rather than being left behind.
        assertEquals(4, s.account().getLocalStore().getFolder("Inbox").getMessages().size());
        assertTrue(sd.exists());
        // The file of the same name must be gone from the internal database path.
        assertFalse(s.app.getDatabasePath(s.account().getUuid() + ".db").exists());
    }

    /** The shown view with that text in the screen in front. */
    private static View withText(View view, String text) {
        // Only shown views match, so hidden views with the same text are passed over; the search
        // is depth first and returns the first match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The loop checks instanceof ViewGroup on each pass, so a leaf view that does not match
        // runs it zero times and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // null means no shown view has that text; tapRow does not check for null before reading
        // its parent.
        return null;
    }

    /** A tap on the list row showing that title: the row's own click, else the list's item click. */
    private void tapRow(int title) throws Exception {
        // title is a string resource id, and the row's text must equal that string exactly.
        View row = withText(screens.current().getWindow().getDecorView(), screens.app.getString(title));
        // The loop climbs from the text view to the direct child of an AdapterView, which is the
        // row itself.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // performClick returns false when the row has no click listener of its own; only then is
        // the list's item click used, at the row's position and with id 0.
        if (!row.performClick()) {
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        screens.settle(() -> true);
    }

    /** Chooses the size at that position in the display settings' size dialog, then OK. */
    private void chooseSize(int position) {
        // The latest dialog must be an AlertDialog with a list, otherwise the cast or getListView
        // fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        // The size chosen is only saved by the positive button, so the item click alone is not
        // enough.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fontSizesApplyInTheListAndTheMessage() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Row 11 is the display settings, which holds the font size titles that tapRow looks for
        // by text.
        SettingsRows.tap(s, 11);
        tapRow(R.string.font_size_settings_title);
        tapRow(R.string.font_size_message_list);
        tapRow(R.string.font_size_message_list_subject);
        chooseSize(6); // Larger: 22
        tapRow(R.string.font_size_message_view);
        tapRow(R.string.font_size_message_view_content);
        chooseSize(4); // Largest
        s.back(); // the settings' list
        // The second back leaves the settings for the message list, which must be
        // MessageContainer.
        s.back();
        s.settle(() -> s.current() instanceof MessageContainer);
        ListView list = s.list();
        // Row 0's view is built from the adapter directly, so its subject size comes from the
        // saved setting and not from a view laid out earlier.
        TextView subject = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.subject);
        // One sp in pixels from the display metrics; for example, with 2 pixels per sp, 22 sp
        // expects 44.0 px within 0.01.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, s.app.getResources().getDisplayMetrics());
        assertEquals(22 * sp, subject.getTextSize(), 0.01);
        s.open("Office newsletter");
        // The Largest content size is expected to set the message WebView's text zoom to 200.
        assertEquals(200, ((WebView) s.view(R.id.message_content)).getSettings().getTextZoom());
        K9.getFontSizes().setMessageListSubject(16); // the sizes as set up, for the tests after this one
        K9.getFontSizes().setMessageViewContent(3);
    }

    @Test
    public void theListShowsAtMostTheMessagesToShow() throws Exception {
        MailScreens s = screens;
        // Eight new mails on top of the 4 already in the mailbox make the 12 subjects the settle
        // waits for.
        for (int i = 1; i <= 8; i++) {
            s.server.mail("mail|dana|bob@zenrivio.test|Note " + i + "|Text " + i);
        }
        // backgroundSync fetches the new mail, after which the list must show all 12 before the
        // count setting changes.
        s.backgroundSync();
        s.settle(() -> s.subjects().size() == 12);
        syncOptions(() -> ((Spinner) screens.view(R.id.account_display_count)).setSelection(0)); // 10
        s.back();
        s.settle(() -> s.current() instanceof MessageContainer);
        // With the count set to 10, two of the twelve messages no longer show.
        assertEquals(10, s.subjects().size());
    }

    @Test
    public void ongoingNotificationWhileCheckingAndPushFollowTheSettings() throws Exception {
        MailScreens s = screens;
        // Both changes go through one pass of the sync options screen and one Next.
        syncOptions(() -> {
            ((CheckBox) screens.view(R.id.account_notify_sync)).setChecked(true);
            ((CheckBox) screens.view(R.id.account_enable_push)).setChecked(false);
        });
        NotificationManager nm = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the anonymous listener store the notification it saw while the
        // local variable stays effectively final.
        Notification[] during = new Notification[1];
        MessagingListener watch = new MessagingListener() {
            @Override
            public void synchronizeMailboxStarted(Account account, String folder) {
                // The notification id is -5000 minus the account number; for account number 1 that
                // is -5001, read while the sync is running.
                during[0] = shadowOf(nm).getNotification(-5000 - account.getAccountNumber());
            }
        };
        MessagingController.getInstance(s.app).addListener(watch);
        s.backgroundSync();
        // The listener is removed right after the sync, so syncs in later tests do not write into
        // this test's array.
        MessagingController.getInstance(s.app).removeListener(watch);
        assertNotNull(during[0]);
        // The notification shown during the sync must carry FLAG_ONGOING_EVENT.
        assertTrue((during[0].flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // After the sync no notification is left under that id, so it lasts only while checking.
        assertEquals(null, shadowOf(nm).getNotification(-5000 - s.account().getAccountNumber()));

        // push off: saved, and the push loop stops at once instead of holding a Ping
        Preferences.getPreferences(s.app).reload();
        // With push off, the saved folder push mode is NONE after the preferences are read again
        // from storage.
        assertEquals(Account.FolderMode.NONE, s.account().getFolderPushMode());
        // autoSync must return STOP_AUTO_SYNC for the account at once; the null third argument is
        // passed as it stands.
        assertEquals(EASConstants.STOP_AUTO_SYNC, MessagingController.getInstance(s.app).autoSync(s.app, s.account(), null));
    }

    @Test
    public void mailAlertsOffLastAcrossARestart() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Row 5 is the mail alerts screen; its inbox row holds the checkbox that is clicked.
        SettingsRows.tap(s, 5);
        ((CheckBox) s.view(R.id.inbox).findViewById(R.id.CheckBox01)).performClick();
        // The preferences are read again from storage, so the check sees what was saved and not a
        // value cached before the click.
        Preferences.getPreferences(s.app).reload();
        assertFalse(s.account().isNotifyNewMail());
    }

    @Test
    @Config(shadows = start.Tabs.class)
    public void theTabbedScreenShowsEachTabsScreen() throws Exception {
        // Earlier started intents are cleared, so the next started activity is the one that
        // launchTabActivity starts.
        shadowOf(screens.app).clearNextStartedActivities();
        EASTabView.launchTabActivity(screens.current(), screens.account());
        // The tabbed screen is built from the intent that launchTabActivity started, so it gets
        // the same extras the program would pass.
        Activity tabs = Robolectric.buildActivity(EASTabView.class, shadowOf(screens.app).getNextStartedActivity())
                .setup().get();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // Four tabs are expected; the first shows MessageContainer, tab 2 the calendar and tab 3
        // the contacts.
        assertEquals(4, host.getTabWidget().getTabCount());
        assertTrue(((ActivityGroup) tabs).getCurrentActivity() instanceof MessageContainer);
        host.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(((ActivityGroup) tabs).getCurrentActivity() instanceof CalendarTableActivity);
        host.getTabWidget().getChildTabViewAt(3).performClick();
        assertTrue(((ActivityGroup) tabs).getCurrentActivity() instanceof EasContactsTablet);
        // The contacts tab's window must be visible, not only created.
        assertEquals(View.VISIBLE, ((ActivityGroup) tabs).getCurrentActivity().getWindow().getDecorView().getVisibility());
    }

    /** The tabbed screen's Calendar tab, laid out. */
    private CalendarTableActivity calendarTab() throws Exception {
        // Same set-up as theTabbedScreenShowsEachTabsScreen, then the calendar tab at index 2 is
        // clicked.
        shadowOf(screens.app).clearNextStartedActivities();
        EASTabView.launchTabActivity(screens.current(), screens.account());
        Activity tabs = Robolectric.buildActivity(EASTabView.class, shadowOf(screens.app).getNextStartedActivity())
                .setup().get();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The main looper is idled after the click, so the tab's screen is laid out before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (CalendarTableActivity) ((ActivityGroup) tabs).getCurrentActivity();
    }

    /** The month grid's cells that show a date. */
    private static List<View> days(CalendarTableActivity calendar) {
        List<View> days = new ArrayList<View>();
        // The grid is taken as rows of TableRow cells; any other child type would fail the cast.
        TableLayout grid = (TableLayout) calendar.findViewById(R.id.tableLayout1);
        for (int r = 0; r < grid.getChildCount(); r++) {
            for (int c = 0; c < ((TableRow) grid.getChildAt(r)).getChildCount(); c++) {
                View cell = ((TableRow) grid.getChildAt(r)).getChildAt(c);
                // Only cells whose bot text is not empty count as days, so empty padding cells
                // before and after the month are left out.
                if (((TextView) cell.findViewById(R.id.bot)).length() > 0) {
                    days.add(cell);
                }
            }
        }
        return days;
    }

    @Test
    @Config(shadows = start.Tabs.class)
    public void aTapOnAMonthsNameInTheCalendarTabShowsThatMonth() throws Exception {
        CalendarTableActivity calendar = calendarTab();
        // two months, so that one of them is not the month shown
        calendar.findViewById(R.id.Feb).performClick();
        // Feb is clicked before Apr, so at least one of the two clicks changes the month shown,
        // whichever month is current.
        calendar.findViewById(R.id.Apr).performClick();
        assertEquals(Calendar.APRIL, CalendarUtility.selectedMonthCal.get(Calendar.MONTH));
        // April has 30 days, so exactly 30 cells must show a date.
        assertEquals(30, days(calendar).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = start.Tabs.class)
    public void theCalendarTabsMonthGridStandsUnderTheMonthsNamesOnTheScreen() throws Exception {
        CalendarTableActivity calendar = calendarTab();
        // January and December must share one top, so all month names stand in the same row.
        assertEquals(calendar.findViewById(R.id.Jan).getTop(), calendar.findViewById(R.id.Dec).getTop());
        // today's date shows on the screen, and no cell shows a placeholder word
        View today = days(calendar).get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        // getLocationInWindow fills at with x in index 0 and y in index 1.
        int[] at = new int[2];
        today.findViewById(R.id.bot).getLocationInWindow(at);
        // The bottom of today's date must not go past the root view's height, so the date is on
        // screen.
        assertTrue(at[1] + today.findViewById(R.id.bot).getHeight() <= today.getRootView().getHeight());
        for (View day : days(calendar)) {
            // No cell may still show the layout's placeholder texts Top or Events.
            assertFalse(((TextView) day.findViewById(R.id.top)).getText().toString().equals("Top"));
            assertFalse(((TextView) day.findViewById(R.id.events)).getText().toString().equals("Events"));
        }
    }
}

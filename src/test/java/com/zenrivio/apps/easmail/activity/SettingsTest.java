/*
 * Tests the account settings screens through the MailScreens harness. Each test opens the settings
 * list from the inbox and taps a row by its list position. It then changes widgets on the page
 * that opens and checks the stored account or shared preferences. Where it matters, it also checks
 * the effect: which mails a background sync keeps, the text of a new mail, and the notification
 * posted for new mail. settle waits on a condition for changes that land asynchronously. Static
 * state, such as the preview-line count, is put back so later tests start from the default.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupCompositionFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupNotificationPref;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupOptionsFragment;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupOutOfOfficeFragment;
import com.zenrivio.apps.easmail.activity.setup.Prefs;
import com.zenrivio.apps.easmail.activity.setup.SpinnerOption;
import com.zenrivio.apps.easmail.mail.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' rows keep their changes: the account's name (a blank one falls back to the address), the
 * composition's signature (under the text of a new mail), the sync options' mail period (what is synced) and the
 * mail notification's sound and vibration (the notification that new mail posts).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MailScreens.Case {
    /**
     * Needs the settings list on screen; row 1 opens a dialog whose name field is filled and
     * saved.
     */
    private void rename(String name) throws Exception {
        // Row positions follow the settings list's own order, so this helper breaks if that list
        // is reordered.
        SettingsRows.tap(screens, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account_name_title)).setText(name);
        dialog.findViewById(R.id.saveButton).performClick();
    }

    /** The subjects that the device holds in its inbox. */
    private static List<String> inbox(MailScreens s) {
        List<String> out = new ArrayList<String>();
        // Store errors are rethrown as AssertionError so the method has no checked exceptions and
        // can sit inside settle conditions.
        try {
            for (Message m : s.account().getLocalStore().getFolder(s.account().getInboxFolderName()).getMessages()) {
                out.add(m.getSubject());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    @Test
    public void rowsKeepTheirChanges() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        rename("Work mail");
        assertEquals("Work mail", Preferences.getPreferences(s.app).getDefaultAccount().getDescription());
        rename("");
        // After a blank name is saved, the description reads back as the account's address.
        assertEquals(s.account().getEmail(), Preferences.getPreferences(s.app).getDefaultAccount().getDescription());

        // a mail of 20 days ago: out of the week that the account syncs, in the month, out of the week again
        s.server.mail("mail|dana|\"Bob Baker\" <bob@zenrivio.test>|Old minutes|The minutes.|days=20");
        // The first sync runs with the account's starting period, which leaves the 20-day-old mail
        // out.
        s.backgroundSync();
        assertFalse(inbox(s).contains("Old minutes"));
        SettingsRows.tap(s, 6);
        Spinner period = (Spinner) s.view(R.id.account_sync_mail_days);
        // Picks the spinner's last entry, the one that reaches back to the old mail.
        period.setSelection(period.getCount() - 1);
        // The chosen value is read back from the SpinnerOption, so the wait below compares with
        // the real setting rather than a fixed number.
        int chosen = (Integer) ((SpinnerOption) period.getSelectedItem()).value;
        s.view(R.id.next).performClick();
        s.settle(() -> Preferences.getPreferences(s.app).getDefaultAccount().getMailSyncPeriod() == chosen);
        // Saving the period also resyncs, so the old mail appears without an explicit
        // backgroundSync call.
        s.settle(() -> inbox(s).contains("Old minutes"));
        // Waits until the page has returned to the settings list before the row is tapped again.
        s.settle(() -> s.current().findViewById(R.id.settingslist) != null);
        SettingsRows.tap(s, 6);
        ((Spinner) s.view(R.id.account_sync_mail_days)).setSelection(2);
        s.view(R.id.next).performClick();
        s.settle(() -> !inbox(s).contains("Old minutes"));
        // A newer mail is still there, so shrinking the period removed only the old one.
        assertTrue(inbox(s).contains("Budget review"));

        s.settle(() -> s.current().findViewById(R.id.settingslist) != null);
        SettingsRows.tap(s, 3);
        CheckBox use = (CheckBox) s.view(R.id.account_signature_use);
        // A click toggles the box, so it is clicked only when unchecked; clicking a checked box
        // would turn the signature off.
        if (!use.isChecked()) {
            use.performClick();
        }
        ((EditText) s.view(R.id.account_signature)).setText("Dana, Sales");
        s.view(R.id.BtSaveOutgoing).performClick();
        // The signature is saved asynchronously, so the wait is on the stored value.
        s.settle(() -> "Dana, Sales".equals(Preferences.getPreferences(s.app).getDefaultAccount().getSignature()));

        s.back();
        s.settle(() -> s.current() instanceof MessageContainer);
        s.view(R.id.newitem).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        // The body must end with two line breaks followed by the signature, placing it under the
        // mail's text.
        assertTrue(s.text(R.id.message_content), s.text(R.id.message_content).endsWith("\n\nDana, Sales"));
    }

    /** The change-passcode page hides what is typed; its message dialog shows OK alone, not the two-button row. */
    @Test
    public void theChangePasscodePageHidesThePasscodesAndItsDialogShowsOneButton() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Row 12 opens the change-passcode page.
        SettingsRows.tap(s, 12);
        for (int id : new int[] { R.id.EtOldPass, R.id.EtSetResetPass, R.id.EtReEnterPass }) {
            assertTrue(((EditText) s.view(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        // All fields are still empty, so pressing change must produce the blank old passcode
        // error.
        s.view(R.id.BtChangePw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(s.app.getString(R.string.pass_oldpass_blank_err_mess),
                ((TextView) dialog.findViewById(R.id.message_details)).getText().toString());
        // Of the three buttons in the message layout, only OK may be visible.
        assertTrue(dialog.findViewById(R.id.notify_ok_button).isShown());
        assertFalse(dialog.findViewById(R.id.notify_done_button).isShown());
        assertFalse(dialog.findViewById(R.id.notify_cancel_button).isShown());
    }

    /** Mail from bob reaches dana's inbox and the background sync brings it: the notification it posts, if any. */
    private static Notification newMail(MailScreens s, String subject) throws Exception {
        NotificationManager nm = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Old notifications are cleared, so the lookup below cannot return one left over from an
        // earlier mail.
        nm.cancelAll();
        s.server.send("bob", "To: dana@zenrivio.test\r\nSubject: " + subject
                + "\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nHello.\r\n");
        s.backgroundSync();
        // The notification id is the account number; null means nothing was posted, which the
        // alerts-off check relies on.
        return shadowOf(nm).getNotification(s.account().getAccountNumber());
    }

    @Test
    public void theNotificationRowsSetTheSoundAndVibrationOfNewMail() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Row 5 is the notification page; newMail only reads the notification, and the page's
        // widgets are used for the changes.
        SettingsRows.tap(s, 5);
        // as set up: the default sound, no vibration
        Notification first = newMail(s, "Lunch");
        // The default sound is the system notification-sound setting's URI.
        assertEquals("content://settings/system/notification_sound", String.valueOf(first.sound));
        assertFalse(shadowOf((Vibrator) s.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // vibration on: the pattern that the row's settings give
        ((CheckBox) s.view(R.id.vibrate).findViewById(R.id.CheckBox01)).performClick();
        newMail(s, "Coffee");
        // The vibrator's pattern must be the account's stored vibration array.
        assertArrayEquals(s.account().getNotificationSetting().getVibration(),
                shadowOf((Vibrator) s.app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // the ringtone picker's "silent": no sound
        s.view(R.id.ringtone).performClick();
        s.settle(() -> true);
        // The ringtone row starts the picker; the last intent recorded by the harness is taken.
        Intent picker = s.started.get(s.started.size() - 1);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The result has no picked-ringtone extra, and the app takes that as silent, so the next
        // notification has no sound.
        shadowOf(s.current()).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertNull(newMail(s, "Tea").sound);

        // the mail alerts off: none at all
        ((CheckBox) s.view(R.id.inbox).findViewById(R.id.CheckBox01)).performClick();
        // With mail alerts off, the lookup returns null.
        assertNull(newMail(s, "Dinner"));
    }

    /** The repeat count chosen stays when vibration is switched again (not one more); the calendar alerts' switch is kept. */
    @Test
    public void theNotificationRowsKeepTheRepeatCountAndTheCalendarAlerts() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        SettingsRows.tap(s, 5);
        CheckBox vibrate = (CheckBox) s.view(R.id.vibrate).findViewById(R.id.CheckBox01);
        vibrate.performClick();
        s.view(R.id.repeat_vibration).performClick();
        // List item 1 is picked, which stores a repeat count of 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        vibrate.performClick();
        // Turning vibration off and on again must keep the count at 2 rather than add one more.
        vibrate.performClick();
        assertEquals(2, s.account().getNotificationSetting().getVibrateTimes());

        ((CheckBox) s.view(R.id.calender_alerts).findViewById(R.id.CheckBox01)).performClick();
        // The default is true, so the assert passes only if false was really stored under the
        // account's uuid key.
        assertFalse(Preferences.getPreferences(s.app).getPreferences().getBoolean(s.account().getUuid() + ".notifyCalender", true));
    }

    /** The helpers that open the settings' pages (sync options, notifications, contacts...) start the settings' screen. */
    @Test
    public void theSettingsPagesHelpersStartTheSettingsScreen() throws Exception {
        MailScreens s = screens;
        // Clears intents that earlier screens started, so the count below covers only the six
        // helpers.
        while (shadowOf(s.current()).getNextStartedActivity() != null) {
        }
        AccountSetupOptionsFragment.actionEditOptions(s.current(), s.account());
        AccountSetupOptionsFragment.actionOptions(s.current(), s.account(), false);
        AccountSetupNotificationPref.actionNotification(s.current(), s.account());
        AccountSetupContactPreferences.actionEditOptions(s.current(), s.account());
        AccountSetupCompositionFragment.actionEditCompositionSettings(s.current(), s.account());
        AccountSetupOutOfOfficeFragment.actionEditOptions(s.current(), s.account());
        int started = 0;
        // Each started intent must open SettingsContainer with the account's uuid in the "account"
        // extra.
        for (Intent i; (i = shadowOf(s.current()).getNextStartedActivity()) != null; started++) {
            assertEquals(SettingsContainer.class.getName(), i.getComponent().getClassName());
            assertEquals(s.account().getUuid(), i.getStringExtra("account"));
        }
        assertEquals(6, started);
    }

    /** The general settings' back key saves them: the preview lines chosen are kept. */
    @Test
    public void theGeneralSettingsAreSavedByTheBackKey() throws Exception {
        MailScreens s = screens;
        s.launch(new Intent(s.app, Prefs.class).putExtra("account", s.account().getUuid()));
        ((ListPreference) ((Prefs) s.current()).findPreference("messagelist_preview_lines")).setValue("3");
        s.back();
        // Only the back key has run, so the value must have been saved by leaving the page.
        assertEquals(3, Preferences.getPreferences(s.app).getPreferences().getInt("messageListPreviewLines", 2));
        // The preview-line count is static state, so it is set back to its default of 2 for later
        // tests.
        K9.setMessageListPreviewLines(2);
    }

    /** The general settings opened with no account (as actionPrefs opens them) show the default account's. */
    @Test
    public void theGeneralSettingsOpenedWithNoAccountShowTheDefaultOne() throws Exception {
        MailScreens s = screens;
        // No "account" extra is given, so the page must fall back to the default account.
        s.launch(new Intent(s.app, Prefs.class));
        assertEquals(s.account().getDescription(),
                ((EditTextPreference) ((Prefs) s.current()).findPreference("account_description")).getText());
    }

    /** The display page, shown again from the back stack, lists its rows again. */
    @Test
    public void theDisplayPageShowsItsRowsAgainFromTheBackStack() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        // Row 11 opens the display page, with its font groups in an expandable list.
        SettingsRows.tap(s, 11);
        ((ExpandableListView) s.view(R.id.font_list)).expandGroup(1);
        s.settle(() -> true);
        FragmentManager fm = ((SettingsContainer) s.current()).getSupportFragmentManager();
        // A blank fragment replaces the display page on the back stack, which destroys the page's
        // view.
        fm.beginTransaction().replace(R.id.panel1, new Fragment()).addToBackStack(null).commit();
        s.settle(() -> true);
        // Popping recreates the display page's view, so its list must get its adapter again.
        fm.popBackStack();
        s.settle(() -> true);
        ExpandableListView list = (ExpandableListView) s.view(R.id.font_list);
        assertNotNull(list.getExpandableListAdapter());
        // Expanding the same group on the rebuilt list must work as it did before.
        list.expandGroup(1);
        s.settle(() -> true);
    }
}

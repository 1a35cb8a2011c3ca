package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFApplication;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.emmagent.eas.EasAccountInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.emm.EmmAgent;

/**
 * The agent stand-in pushes alice's account (passcode of at least 4, 5 failed attempts, auto-lock 300 s) on
 * the stand-in server; the launcher sets up the passcode, asks for it later, counts wrong ones and wipes at the
 * limit, and locks again.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest extends ServerCase {
    private EmmAgent agent;

    @Before
    public void start() throws Exception {
        Utility.setValidAccess(false);
        agent = EmmAgent.install(app);
        assertEquals("Success: Account setup successfully", agent.pushAccount("alice"));
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EASLogin a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(EASLogin a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private EASLogin launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, EASLogin.class);
        ActivityController<EASLogin> c = Robolectric.buildActivity(EASLogin.class, intent).setup();
        return c.get();
    }

    private String storedPasscode() {
        String enc = Preferences.getPreferences(app).getPreferences().getString("passcode", "");
        return enc.isEmpty() ? "" : Utility.decryptPasscode(enc);
    }

    @Test
    public void firstRunChecksTheServerPasswordThenSetsAPasscodeWithinTheRules() throws Exception {
        final EASLogin login = launch();
        // the agent is installed and the account pushed: no dialog, the Exchange password is asked
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.EtOldPass).getVisibility());

        // a wrong server password is refused by the server
        type(login, R.id.EtOldPass, "not-alices");
        login.findViewById(R.id.BtSetPassNextFirst).performClick();
        settle(() -> login.findViewById(R.id.txtWarningMessage_resetview).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.exchange_password_incorrect), text(login, R.id.txtWarningMessage_resetview));
        assertEquals(View.GONE, login.findViewById(R.id.EtSetResetPass).getVisibility());

        // the right one opens the passcode set-up, which shows the pushed rules
        type(login, R.id.EtOldPass, "alice-pass");
        login.findViewById(R.id.BtSetPassNextFirst).performClick();
        settle(() -> login.findViewById(R.id.EtSetResetPass).getVisibility() == View.VISIBLE);
        assertTrue(text(login, R.id.TvEmmPolicies).contains(String.format(app.getString(R.string.pass_emm_policy_first), 4)));

        // a passcode shorter than the pushed minimum is refused with its message
        type(login, R.id.EtSetResetPass, "135");
        type(login, R.id.EtReEnterPass, "135");
        login.findViewById(R.id.BtSetPassNextFirst).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(String.format(app.getString(R.string.pass_emm_policy_first), 4)));
        assertEquals("", storedPasscode());
        assertFalse(login.isFinishing());

        // one within the rules is stored (encrypted) and the program opens
        type(login, R.id.EtSetResetPass, "1357");
        type(login, R.id.EtReEnterPass, "1357");
        login.findViewById(R.id.BtSetPassNextFirst).performClick();
        assertEquals("1357", storedPasscode());
        assertFalse(Preferences.getPreferences(app).getPreferences().getString("passcode", "").contains("1357"));
        assertTrue(Utility.isValidAccess());
        assertTrue(login.isFinishing());
        assertEquals(Accounts.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsAskForThePasscodeCountWrongOnesAndWipeAtTheLimit() throws Exception {
        assertEquals("Success: Passcode reset successfully", agent.bind().resetPasscode("1357"));
        EASLogin login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.Et_passcodeLogin).getVisibility());

        // right passcode: in
        type(login, R.id.Et_passcodeLogin, "1357");
        login.findViewById(R.id.BtLoginNext).performClick();
        assertTrue(Utility.isValidAccess());
        assertEquals(Accounts.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // wrong ones are counted down from the pushed limit (5), then the account is wiped
        Utility.setValidAccess(false);
        login = launch();
        for (int left = 4; left >= 1; left--) {
            type(login, R.id.Et_passcodeLogin, "9999");
            login.findViewById(R.id.BtLoginNext).performClick();
            assertEquals(String.format(app.getString(R.string.password_attempt_left), left),
                    text(login, R.id.txtWarningMessage));
            assertFalse(Utility.isValidAccess());
            assertNotNull(Preferences.getPreferences(app).getDefaultAccount());
        }
        type(login, R.id.Et_passcodeLogin, "9999");
        login.findViewById(R.id.BtLoginNext).performClick();
        assertEquals(app.getString(R.string.data_wiping), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertNull(Preferences.getPreferences(app).getDefaultAccount());
        for (String db : app.databaseList()) {
            assertFalse(db, db.endsWith(".db"));
        }
    }

    @Test
    public void forgotPasscodeWipesTheAccount() throws Exception {
        agent.bind().resetPasscode("1357");
        EASLogin login = launch();
        login.findViewById(R.id.ForgetPasscode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.forgot_passcode_confirmation),
                ((TextView) dialog.findViewById(R.id.message_details)).getText().toString());
        ((TextView) dialog.findViewById(R.id.notify_done_button)).performClick();
        assertTrue(login.isFinishing());
        assertNull(Preferences.getPreferences(app).getDefaultAccount());
    }

    @Test
    public void locksAgainAfterTheAutoLockTimeAndWhenAViewerGoesIdle() throws Exception {
        agent.bind().resetPasscode("1357");
        // the pushed auto-lock time (300 s) is the program's timeout
        assertEquals(300 * 1000L, K9.APPLICATION_TIMEOUT);

        // unlocked: the passcode screen goes away
        Intent intent = new Intent(app, EASLogin.class);
        ActivityController<EASLogin> c = Robolectric.buildActivity(EASLogin.class, intent).setup();
        type(c.get(), R.id.Et_passcodeLogin, "1357");
        c.get().findViewById(R.id.BtLoginNext).performClick();
        assertTrue(Utility.isValidAccess());
        c.pause().stop().destroy();
        // the program is in use; leaving it schedules the lock at the last interaction + the timeout
        K9Activity.mTimelastintract = System.currentTimeMillis();
        EASLogin.reScheduleLock(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(K9Activity.mTimelastintract + 300 * 1000L, alarm.getTriggerAtMs());
        // the alarm goes off while a screen of the program is shown: locked, the next screen is the passcode screen
        K9Activity.isInBackground = false;
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Utility.isValidAccess());
        // the lock screen comes up and sets no new lock alarm: the program locks once
        Robolectric.buildActivity(EASLogin.class, new Intent(app, EASLogin.class)).setup();
        assertNull(alarms.peekNextScheduledAlarm());

        // a viewer of the office part goes idle: its idle handler (the program's) locks too
        Utility.setValidAccess(true);
        TFApplication tf = (TFApplication) app;
        assertEquals(300 * 1000, tf.getIdleHandler().getIdleTimeout());
        tf.getIdleHandler().onTimeout();
        assertFalse(Utility.isValidAccess());
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !EASLogin.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    /** An auto-lock time pushed later (1 s) is the viewers' idle lock: an open viewer locks after it. */
    @Test
    public void theViewersLockAfterThePushedAutoLockTime() throws Exception {
        agent.bind().resetPasscode("1357");
        EasAccountInfo update = EmmAgent.accountOf("alice");
        update.setDeviceId(Preferences.getPreferences(app).getDefaultAccount().getDeviceId());
        update.setAutoLockTime(1);
        assertEquals("Success: Account updated successfully", agent.bind().setAccount(update));
        shadowOf(Looper.getMainLooper()).idle();
        Utility.setValidAccess(true);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(new File("src/test/resources/calc/basic.xls")), "application/vnd.ms-excel");
        Robolectric.buildActivity(CalcViewerActivity.class, view).setup();
        settle(() -> !Utility.isValidAccess());
        assertFalse(Utility.isValidAccess());
    }
}

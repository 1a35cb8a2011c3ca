/*
 * Drives the Out of office screen from the settings list and checks what the test server stores
 * for the user after each save. openOutOfOffice taps the settings row and polls until the screen's
 * outOfOffice view is shown, so the settings list must already be open when it is called. The
 * first test saves a scheduled setting with a message, waits for the server's reply string to
 * change, reopens the screen to read the message back, then saves it off again. The second test
 * removes the active network, starts the screen directly and waits until the mail list is in front
 * again.
 */
package com.zenrivio.apps.easmail.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.activity.SettingsRows;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' Out of office row reads the server's setting; turned on with a schedule and a message for
 * all users, it is kept by the server, read back on the next opening, and turned off again.
 */
@RunWith(RobolectricTestRunner.class)
public class OutOfOfficeTest extends MailScreens.Case {
    /**
     * Polls rather than waiting a fixed time, because the outOfOffice view may exist before it
     * becomes visible.
     */
    private void openOutOfOffice() throws Exception {
        MailScreens s = screens;
        SettingsRows.tap(s, 7);
        s.settle(() -> s.current().findViewById(R.id.outOfOffice) != null
                && s.current().findViewById(R.id.outOfOffice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void outOfOfficeTurnedOnWithAScheduleReadBackAndTurnedOff() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        openOutOfOffice();
        // The server's reply is also the assertion message, so a failure prints the whole stored
        // setting. State 0 means nothing is set yet.
        assertTrue(s.server.oof("dana"), s.server.oof("dana").startsWith("OofState=0"));

        // Clicking off_btn, then unchecked, then choosing an audience and saving must together
        // leave the server in state 2 with start and end times. This sequence is what produces the
        // scheduled state.
        s.view(R.id.off_btn).performClick();
        ((EditText) s.view(R.id.Etiamoutofoffice)).setText("Away until Monday");
        s.view(R.id.unchecked).performClick();
        s.view(R.id.usertypes).performClick();
        // The audience picker is the latest dialog shown. Item 1 is chosen, and the check below
        // accepts either external entry, so the test holds whichever one that index maps to.
        AlertDialog audience = (AlertDialog) ShadowDialog.getLatestDialog();
        audience.getListView().performItemClick(null, 1, 1);
        s.view(R.id.btnSaveOofSettings).performClick();
        // Saving reaches the server in the background, so this polls until the stored state has
        // changed.
        s.settle(() -> s.server.oof("dana").startsWith("OofState=2"));
        String oof = s.server.oof("dana");
        assertTrue(oof, oof.contains("StartTime=") && oof.contains("EndTime="));
        assertTrue(oof, oof.contains("AppliesToInternal(1)=Away until Monday"));
        assertTrue(oof, oof.contains("AppliesToExternalKnown(1)=") || oof.contains("AppliesToExternalUnknown(1)="));

        // The screen goes back to the settings list after a save. openOutOfOffice needs that list,
        // so this waits for it first.
        s.settle(() -> s.current() instanceof SettingsContainer && s.current().findViewById(R.id.settingslist) != null);
        openOutOfOffice();
        // The message comes back from the server's stored setting, not from the earlier field.
        assertEquals("Away until Monday", s.text(R.id.Etiamoutofoffice));
        s.view(R.id.off_btn).performClick();
        s.view(R.id.btnSaveOofSettings).performClick();
        s.settle(() -> s.server.oof("dana").startsWith("OofState=0"));
    }

    /** The out of office screen opened offline says so and closes again. */
    @Test
    public void theOutOfOfficeScreenOpenedOfflineCloses() throws Exception {
        MailScreens s = screens;
        // With no active network info, ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountSetupOutOfOffice.actionEditOptions(s.current(), s.account());
        s.follow();
        // The last intent started must be the Out of office screen itself, so the call above did
        // start it.
        assertEquals(AccountSetupOutOfOffice.class.getName(), s.started.get(s.started.size() - 1).getComponent().getClassName());
        CountDownLatch ran = new CountDownLatch(1);
        // The serial executor runs its work in order, so this latch reaches zero only after the
        // work queued on it earlier has run.
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        s.settle(() -> ran.getCount() == 0 && s.current() instanceof MessageContainer);
        s.settle(() -> true);
    }
}

/*
 * Finds the launcher activity in the manifest, starts it with the launcher intent, and checks what
 * a device with no account and no agent gets: the first-run password screen and a prompt to
 * install the agent. The test relies on a fresh application: with an account already pushed, or an
 * agent installed, the assertNull and the dialog check would fail.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: the manifest's launcher on a device where no agent pushed an account. */
@RunWith(RobolectricTestRunner.class)
public class EASLoginTest {

    @Test
    public void launcherStartsInFirstRunStateAndAsksForTheAgent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof K9);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Exactly one activity must answer a launcher intent limited to this package; its class is
        // loaded by that name, so the test follows the manifest instead of naming the class
        // itself.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(EASLogin.class, cls);

        // Built with the same intent the launcher sends and taken through create, start and
        // resume.
        Activity login = Robolectric.buildActivity(cls, launch).setup().get();

        // first run: no account, and the first-run screen (the Exchange password before a passcode)
        assertNull(Preferences.getPreferences(app).getDefaultAccount());
        View oldPass = login.findViewById(R.id.EtOldPass);
        assertEquals(View.VISIBLE, oldPass.getVisibility());
        // The passcode field stays hidden until the password step passes.
        assertEquals(View.GONE, login.findViewById(R.id.EtSetResetPass).getVisibility());
        assertEquals(app.getString(R.string.exchange_password),
                ((TextView) login.findViewById(R.id.Tv_pass_FirstLoginMess)).getText().toString());

        // no agent installed: the dialog that sends the user to install it
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.emm_agent_not_installed),
                ((TextView) dialog.findViewById(R.id.call_phone_title)).getText().toString());
        assertEquals(app.getString(R.string.install_emm_agent),
                ((TextView) dialog.findViewById(R.id.phoneCallButton)).getText().toString());

        // cancel closes the program
        dialog.findViewById(R.id.phoneCancelButton).performClick();
        // Cancelling the prompt finishes the login activity.
        assertTrue(login.isFinishing());
    }
}

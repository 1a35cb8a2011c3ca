package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.setup.SpinnerOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J22: the settings' rows keep their changes: the account's name (a blank one falls back to the address), the
 * composition's signature (under the text of a new mail) and the sync options' mail period.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MailScreens screens;

    @Before
    public void start() throws Exception {
        screens = new MailScreens();
    }

    @After
    public void stop() {
        screens.stop();
    }

    private void rename(String name) throws Exception {
        SettingsRows.tap(screens, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account_name_title)).setText(name);
        dialog.findViewById(R.id.saveButton).performClick();
    }

    @Test
    public void rowsKeepTheirChanges() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        rename("Work mail");
        assertEquals("Work mail", Preferences.getPreferences(s.app).getDefaultAccount().getDescription());
        rename("");
        assertEquals(s.account().getEmail(), Preferences.getPreferences(s.app).getDefaultAccount().getDescription());

        SettingsRows.tap(s, 6);
        Spinner period = (Spinner) s.view(R.id.account_sync_mail_days);
        period.setSelection(period.getCount() - 1);
        int chosen = (Integer) ((SpinnerOption) period.getSelectedItem()).value;
        s.view(R.id.next).performClick();
        s.settle(() -> Preferences.getPreferences(s.app).getDefaultAccount().getMailSyncPeriod() == chosen);

        s.settle(() -> s.current().findViewById(R.id.settingslist) != null);
        SettingsRows.tap(s, 3);
        CheckBox use = (CheckBox) s.view(R.id.account_signature_use);
        if (!use.isChecked()) {
            use.performClick();
        }
        ((EditText) s.view(R.id.account_signature)).setText("Dana, Sales");
        s.view(R.id.BtSaveOutgoing).performClick();
        s.settle(() -> "Dana, Sales".equals(Preferences.getPreferences(s.app).getDefaultAccount().getSignature()));

        s.back();
        s.settle(() -> s.current() instanceof MessageContainer);
        s.view(R.id.newitem).performClick();
        s.settle(() -> s.current() instanceof MessageComposeContainer);
        assertTrue(s.text(R.id.message_content), s.text(R.id.message_content).endsWith("\n\nDana, Sales"));
    }
}

package com.zenrivio.apps.easmail.activity.setup;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.SettingsRows;
import com.zenrivio.apps.easmail.helper.EASLogWriter;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Logging turned on from the settings, a screen's return written into the log, the log viewed, and the logs sent: they
 * reach the server as a mail in the sent items with the log file attached.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    private MailScreens screens;

    @Before
    public void start() throws Exception {
        // the device's shared storage (its SD card), where the logs are written
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screens = new MailScreens();
    }

    @After
    public void stop() {
        screens.stop();
    }

    @Test
    public void loggingOnLogViewedAndLogsSent() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        SettingsRows.tap(s, 13);
        CheckBox logging = (CheckBox) s.view(R.id.logevent);
        logging.performClick();
        assertTrue(K9.applicationLogging());

        // each screen coming to the front writes into the log
        s.back();
        SettingsRows.open(s);
        SettingsRows.tap(s, 14);
        Dialog log = ShadowDialog.getLatestDialog();
        String text = ((TextView) log.findViewById(R.id.log_data_view)).getText().toString();
        assertTrue(text, text.length() > 0);
        log.dismiss();

        SettingsRows.tap(s, 15);
        ((EditText) s.view(R.id.log_description_field)).setText("The inbox is slow");
        s.view(R.id.ok_action_button).performClick();
        s.settle(() -> s.server.mail("dana", "Sent Items").stream().anyMatch(m -> m.contains(".txt")));
    }

    @Test
    public void theFirstEntryOfANewLogIsWritten() throws Exception {
        K9.setApplicatioonLoging(true);
        EASLogWriter.write(null, "The first entry", "test", "LogsTest");
        String log = new String(Files.readAllBytes(EASLogWriter.mLogfile.toPath()));
        assertTrue(log, log.contains("The first entry"));
    }
}

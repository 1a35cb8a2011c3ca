package com.zenrivio.apps.easmail.thinkfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.activity.SettingsRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' About row shows the program's version, and its two links ask to view their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends MailScreens.Case {
    @Test
    public void aboutShowsTheVersionAndItsLinksIntents() throws Exception {
        MailScreens s = screens;
        SettingsRows.open(s);
        SettingsRows.tap(s, 16);
        String version = s.app.getPackageManager().getPackageInfo(s.app.getPackageName(), 0).versionName;
        assertTrue(s.text(R.id.tv_version), s.text(R.id.tv_version).endsWith(" " + version));

        s.launches = intent -> false; // the browser is Android's
        for (int link : new int[] { R.id.tv_thinkfree_mobile_link, R.id.tv_license_url }) {
            int before = s.started.size();
            s.view(link).performClick();
            s.settle(() -> s.started.size() > before);
            Intent view = s.started.get(before);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().startsWith("http"));
        }
    }
}

/*
 * Opens two messages through the mail screens and follows the intent that each attachment's view
 * button starts. The .docx intent must resolve through the package manager to WriteViewerActivity,
 * and its data Uri must read back the same bytes as stubs/host/eas/report.docx. The PNG intent
 * starts EASWebView, whose WebView must be loaded with HTML that contains the image's Uri.
 */
package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.tf.thinkdroid.common.app.TFActivity;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.view.EASWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .docx attachment is fetched (ItemOperations) and handed to the office viewer that the manifest routes
 * its type to, by its AttachmentProvider Uri with the mail-owner extra; the image opens in EASWebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends MailScreens.Case {
    /**
     * Counts the started intents before the click and waits until one more appears. It returns the
     * first intent started after the click, so intents from opening the message are not taken.
     */
    private Intent view(String subject) throws Exception {
        screens.open(subject);
        int before = screens.started.size();
        screens.view(R.id.view).performClick();
        screens.settle(() -> screens.started.size() > before);
        return screens.started.get(before);
    }

    @Test
    public void documentGoesToTheViewerAndImageToTheWebView() throws Exception {
        MailScreens s = screens;
        Intent doc = view("Project report");
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", doc.getType());
        assertTrue(doc.getBooleanExtra(TFActivity.INTENT_EXTRAS_KEY_GMAIL_OWNER, false));
        ResolveInfo viewer = s.app.getPackageManager().resolveActivity(doc, 0);
        assertEquals("com.tf.thinkdroid.write.WriteViewerActivity", viewer.activityInfo.name);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The data Uri is read through the content resolver, and it must give the attachment byte
        // for byte as the server sent it.
        try (InputStream in = s.app.getContentResolver().openInputStream(doc.getData())) {
            in.transferTo(read);
        }
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/eas/report.docx")), read.toByteArray());
        // The viewer being the current screen shows that the intent was actually started, not only
        // resolved.
        assertEquals(viewer.activityInfo.name, s.current().getClass().getName());
        s.back(); // closes the viewer
        s.back(); // and the message

        Intent image = view("Team photo");
        assertEquals(EASWebView.class.getName(), image.getComponent().getClassName());
        assertEquals("image/png", image.getType());
        // The Robolectric shadow records the data of the last loadDataWithBaseURL call on the
        // first WebView found in the window.
        String html = shadowOf(firstWebView(s.current().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(image.getData().toString()));
    }

    /**
     * Searches the views depth-first in child order, returns the first WebView met, and returns
     * null when there is none.
     */
    private static WebView firstWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = firstWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

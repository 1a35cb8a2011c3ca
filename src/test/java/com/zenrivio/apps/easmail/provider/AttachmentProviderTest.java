/*
 * Saves a new account, checks the Uri AttachmentProvider builds for attachment 7, then opens Uris
 * through the ContentResolver: before the file exists, after writing it at the local store's
 * attachment path, and for three Uris naming another account, a non-numeric id or no id, each
 * expected to fail with FileNotFoundException.
 */
package com.zenrivio.apps.easmail.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AttachmentProvider's Uris: content://AUTHORITY/ACCOUNT/ID serves that account's kept attachment, and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentProviderTest {
    @Test
    public void servesAnAccountsAttachmentByItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = Preferences.getPreferences(app).newAccount();
        account.save(Preferences.getPreferences(app));
        Uri uri = AttachmentProvider.getAttachmentUri(account, 7);
        // The account's UUID is the first path segment and the attachment id the second.
        assertEquals("content://com.zenrivio.apps.easmail.attachmentprovider/" + account.getUuid() + "/7", uri.toString());

        ContentResolver resolver = app.getContentResolver();
        expectMissing(resolver, uri); // not fetched yet
        File file = account.getLocalStore().getAttachmentFile(7);
        // The test expects the provider to serve the file LocalStore names for id 7; its parent
        // directory may not exist yet, so it is made before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "the report".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals("the report".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        // another account's, a bad id, a Uri without the id: none
        expectMissing(resolver, AttachmentProvider.CONTENT_URI.buildUpon().appendPath("no-such-account").appendPath("7").build());
        expectMissing(resolver, AttachmentProvider.CONTENT_URI.buildUpon().appendPath(account.getUuid()).appendPath("x").build());
        expectMissing(resolver, AttachmentProvider.CONTENT_URI.buildUpon().appendPath(account.getUuid()).build());
    }

    private static void expectMissing(ContentResolver resolver, Uri uri) {
        // A stream that opens, or any other exception, fails the test; only FileNotFoundException
        // counts as refused.
        try (InputStream in = resolver.openInputStream(uri)) {
            fail("served " + uri);
        } catch (FileNotFoundException expected) {
            // refused
        } catch (Exception e) {
            // Wrapping keeps the unexpected exception as the cause of the failure.
            throw new AssertionError(e);
        }
    }
}

/*
 * Runs the certificate download against the ActiveSync server that ServerCase starts for each
 * test. One test downloads while the app key store is in use, then switches to the URL key store
 * and reaches an account through it. The other downloads over a bundle file left cut short in the
 * files directory. The certificate status is set through static K9 calls, so each test puts it
 * back to the device key store in finally, before the next test starts.
 */
package com.zenrivio.apps.easmail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.apps.easmail.email.activesync.ActiveSyncHttpClient.CertificatesUsed;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the app's own trust store fails, the certificate bundle is downloaded from the stand-in (emm.certs.url),
 * its signature checked, and its key store trusted: the account's server is reached through it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCertificateTest extends ServerCase {

    @Test
    public void theSignedBundleIsDownloadedAndTheServerReachedThroughIt() throws Exception {
        try {
            K9.setCertificateUsedStatus(CertificatesUsed.APP_KEYSTORE_CERTIFICATES);
            assertTrue(new DownloadCertificate(app).download());
            K9.setCertificateUsedStatus(CertificatesUsed.URL_KEYSTORE_CERTIFICATES);
            assertNotNull(CustomHttpClient.newSslSocketFactory());
            // account() checks the settings, makes the folders and syncs over the activesync+ssl
            // store URI. A policy key present afterwards shows that these calls went through with
            // the downloaded key store in use.
            assertNotNull(account("alice", "alice-pass", "alice@zenrivio.test", "dev-certs").getPolicyKey());
            assertTrue(K9.getCertificateUsedStatus() == CertificatesUsed.URL_KEYSTORE_CERTIFICATES);
        } finally {
            K9.setCertificateUsedStatus(CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES);
        }
    }

    @Test
    public void aLeftoverBundleThatFailsItsCheckIsDownloadedAgain() throws Exception {
        try {
            K9.setCertificateUsedStatus(CertificatesUsed.URL_KEYSTORE_CERTIFICATES);
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), app.getString(R.string.zip_file_name)))) {
                // These bytes start like a zip archive but hold no entries, so the bundle's check
                // fails on them and download() has to fetch the bundle again.
                out.write("PK, cut short".getBytes("UTF-8"));
            }
            assertTrue(new DownloadCertificate(app).download());
            assertTrue(new File(app.getFilesDir(), app.getString(R.string.cert_file_name)).exists());
        } finally {
            K9.setCertificateUsedStatus(CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES);
        }
    }
}

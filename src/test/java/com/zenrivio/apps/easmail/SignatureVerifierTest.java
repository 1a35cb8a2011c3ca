/*
 * Builds zip bundles that each hold one certs.bks entry. One bundle is signed with the key in
 * stubs/host/eas/signer.p12 through the JDK's JarSigner, and each bundle is checked with
 * SignatureVerifier.verify against the certificate in raw/emm_public. The signed bundle passes,
 * while an unsigned bundle and a signed one whose entry was rewritten fail. The test ends by
 * unpacking the signed bundle with Decompress and checking that certs.bks appears.
 */
package com.zenrivio.apps.easmail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The last step of the TLS trust path: a downloaded certificate bundle is taken only when the key behind the app's
 * raw/emm_public signed it (the stand-in signer, stubs/host/eas/signer.p12), and intact.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file is made in the TemporaryFolder, which throws if the name already exists, so each
     * name is used once per test; all of these files are deleted after the test.
     */
    private File zip(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("certs.bks"));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return f;
    }

    /**
     * Loads the PKCS12 store with one password for both store and key, then takes the key and
     * chain under the alias signer and turns the chain into a CertPath. JarSigner writes the
     * signed copy, with its manifest and signature entries added, next to the input under a
     * signed- prefix. The .p12 path is relative, so the test runs from the project root.
     */
    private File sign(File unsigned) throws Exception {
        char[] password = "stand-in-sign".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/host/eas/signer.p12")) {
            ks.load(in, password);
        }
        PrivateKey key = (PrivateKey) ks.getKey("signer", password);
        Certificate[] chain = ks.getCertificateChain("signer");
        JarSigner signer = new JarSigner.Builder(key,
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain))).build();
        File signed = new File(unsigned.getParentFile(), "signed-" + unsigned.getName());
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(signed)) {
            signer.sign(in, out);
        }
        return signed;
    }

    /**
     * Parses the raw resource anew on each call, as an X.509 certificate.
     */
    private static X509Certificate emmPublic() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.emm_public)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void onlyAnIntactBundleSignedByTheAppsKeyIsTaken() throws Exception {
        SignatureVerifier verifier = new SignatureVerifier();
        File signed = sign(zip("bundle.zip", "the trusted certificates"));
        assertTrue(verifier.verify(signed, emmPublic()));

        // unsigned
        assertFalse(verifier.verify(zip("plain.zip", "the trusted certificates"), emmPublic()));

        // signed, then an entry changed (same size, other bytes)
        File tampered = tmp.newFile("tampered.zip");
        // Copies every entry by name only. The certs.bks entry gets the same 24 characters with
        // the last one changed, while the META-INF signature files are copied unchanged. Since the
        // size is unchanged and the signature over the manifest still holds, only the entry's
        // digest can reveal the change.
        try (ZipFile in = new ZipFile(signed); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tampered))) {
            Enumeration<? extends ZipEntry> entries = in.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                out.putNextEntry(new ZipEntry(e.getName()));
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("certs.bks")) {
                    data = "the trusted certificateZ".getBytes(StandardCharsets.UTF_8);
                }
                out.write(data);
                out.closeEntry();
            }
        }
        assertFalse(verifier.verify(tampered, emmPublic()));

        // the bundle unpacks where the trust path reads it
        File dir = tmp.newFolder("unzip");
        Files.copy(signed.toPath(), new File(dir, "bundle.zip").toPath());
        // Decompress gets the folder and the archive name, and certs.bks must then show up in that
        // same folder.
        new Decompress(dir.getPath(), "bundle.zip", dir.getPath()).unzip();
        assertTrue(new File(dir, "certs.bks").isFile());
    }
}

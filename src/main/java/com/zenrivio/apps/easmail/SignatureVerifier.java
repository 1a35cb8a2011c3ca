package com.zenrivio.apps.easmail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that a downloaded zip is signed (as a JAR is) by the holder of a certificate: every file in
 * it must carry a signature that the certificate's key made, and the signatures must be intact.
 */
public class SignatureVerifier {

    public boolean verify(File zip, X509Certificate signer) throws IOException {
        JarFile jar = new JarFile(zip, true);
        try {
            byte[] buffer = new byte[8192];
            boolean any = false;
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jar.getInputStream(entry);
                try {
                    // reading the entry whole checks its digest; a mismatch throws SecurityException
                    while (in.read(buffer) != -1) {
                    }
                } catch (SecurityException e) {
                    return false;
                } finally {
                    in.close();
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || !signedBy(certs, signer)) {
                    return false;
                }
                any = true;
            }
            return any;
        } finally {
            jar.close();
        }
    }

    private static boolean signedBy(Certificate[] certs, X509Certificate signer) {
        for (Certificate c : certs) {
            if (c.getPublicKey().equals(signer.getPublicKey())) {
                return true;
            }
        }
        return false;
    }
}

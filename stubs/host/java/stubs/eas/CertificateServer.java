/*
 * Stand-in for the download server of the program's certificate bundle (com.zenrivio.apps.easmail
 * .DownloadCertificate): an HTTP server on 127.0.0.1 (a free port) answering GET /emm/emm_certs.zip with a zip
 * that holds emm_certs.bks, a BKS key store (password "emm-certs", the program's url_keystore_cert_password) of the
 * certificates that issued the stand-in ActiveSync server's own ("eas.keystore"), signed as a JAR with the signer's
 * key (stubs/host/eas/signer.p12, password "stand-in-sign", alias "signer"; its certificate is the program's
 * raw/emm_public). start() makes the bundle, takes the port and points the program's setting "emm.certs.url" at it.
 */
package stubs.eas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

public final class CertificateServer {
    public static final String PATH = "/emm/emm_certs.zip";
    private static HttpServer server;
    private static byte[] bundle;

    private CertificateServer() {
    }

    /** Starts the server once with the bundle of the ActiveSync server's issuers; sets "emm.certs.url". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try {
                bundle = bundle();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("stand-in certificate server: no bundle", e);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext(PATH, CertificateServer::answer);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
        System.setProperty("emm.certs.url", url);
        return url;
    }

    private static void answer(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, bundle.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bundle);
        }
    }

    /** The signed zip: emm_certs.bks with the issuers of each key of the server's key store. */
    private static byte[] bundle() throws Exception {
        char[] password = System.getProperty("eas.keystore.password", "stand-in-eas").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("eas.keystore", "stubs/host/eas/server.p12"))) {
            keys.load(in, password);
        }
        KeyStore trusted = KeyStore.getInstance("BKS");
        trusted.load(null, null);
        for (String alias : Collections.list(keys.aliases())) {
            Certificate[] chain = keys.getCertificateChain(alias);
            for (int i = chain == null ? 0 : Math.min(1, chain.length - 1); chain != null && i < chain.length; i++) {
                trusted.setCertificateEntry(alias + "-" + i, chain[i]);
            }
        }
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        trusted.store(store, "emm-certs".toCharArray());

        File zip = File.createTempFile("emm_certs", ".zip");
        File signed = File.createTempFile("emm_certs-signed", ".zip");
        try {
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
                out.putNextEntry(new ZipEntry("emm_certs.bks"));
                out.write(store.toByteArray());
                out.closeEntry();
            }
            char[] signPassword = "stand-in-sign".toCharArray();
            KeyStore signer = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("emm.signer", "stubs/host/eas/signer.p12"))) {
                signer.load(in, signPassword);
            }
            JarSigner jar = new JarSigner.Builder((PrivateKey) signer.getKey("signer", signPassword),
                    CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(signer.getCertificateChain("signer"))))
                    .build();
            try (ZipFile in = new ZipFile(zip); OutputStream out = Files.newOutputStream(signed.toPath())) {
                jar.sign(in, out);
            }
            return Files.readAllBytes(signed.toPath());
        } finally {
            zip.delete();
            signed.delete();
        }
    }
}

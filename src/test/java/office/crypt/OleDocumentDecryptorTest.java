/*
 * Checks OleDocumentDecryptor on two encrypted copies of one document: a wrong password is
 * refused, the right one accepted, and the decrypted package must equal plain.docx byte for byte.
 * A third test decrypts AES-CBC data made by the JCE cipher with the decryptor's own engine chain.
 */
package office.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import office.docio.DocumentSession;
import office.docio.RoBinary;

@RunWith(RobolectricTestRunner.class)
public class OleDocumentDecryptorTest {

    private static File resource(String name) throws IOException {
        // The resource name becomes the temp file's suffix, so the extension survives, e.g.
        // "res123agile.docx".
        File file = File.createTempFile("res", name);
        try (InputStream in = OleDocumentDecryptorTest.class.getResourceAsStream("/common/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static void opensWithPasswordOnly(String name) throws IOException {
        // The session is opened from the temp file's URI and started before its binary is handed
        // to the decryptor.
        DocumentSession session = DocumentSession.createSession(resource(name).toURI().toString());
        session.start();
        OleDocumentDecryptor decryptor = new OleDocumentDecryptor(session.getBinary(), session);
        // The wrong password is tried first, so a failed check must not prevent the correct one
        // from succeeding on the same decryptor.
        assertFalse(decryptor.checkPassword("wrong"));
        assertTrue(decryptor.checkPassword("secret"));
        RoBinary plain = decryptor.getDecryptedPackage();
        // Both encrypted resources hold the same document, so each must decrypt to exactly
        // plain.docx.
        assertArrayEquals(Files.readAllBytes(resource("plain.docx").toPath()), plain.getBytes());
        session.close();
    }

    /** Agile encryption (AES-256, SHA-512, as Office 2010 and later write it). */
    @Test
    public void agileDocxOpensWithItsPasswordAndRefusesAWrongOne() throws IOException {
        opensWithPasswordOnly("agile.docx");
    }

    /** Standard encryption (AES-128, SHA-1, as Office 2007 writes it). */
    @Test
    public void standardDocxOpensWithItsPasswordAndRefusesAWrongOne() throws IOException {
        opensWithPasswordOnly("standard.docx");
    }

    /** The engines the decryptor falls back to when the platform's cipher can't be had. */
    @Test
    public void ownCbcEngineDecryptsLikeThePlatform() throws Exception {
        // A 32-byte key means AES-256; key bytes run 0, 3, 6, … 93.
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 3);
        }
        // 48 bytes are exactly three 16-byte blocks, as NoPadding requires.
        byte[] plain = new byte[48];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        javax.crypto.Cipher jce = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        jce.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(iv));
        byte[] crypted = jce.doFinal(plain);
        // Decryption mode (init false) with the IV wrapped around the key.
        CipherEngine engine = new BlockCipherEngine(new CbcBlockCipher(new AesEngine()));
        engine.init(false, new IvParameter(new KeyParameter(key), iv));
        byte[] out = new byte[engine.getOutputSize(crypted.length)];
        // Twenty bytes are one whole block plus 4, so the second call's output starts at 16 and
        // the engine must carry the 4 bytes into the next block.
        engine.processBytes(crypted, 0, 20, out, 0);
        engine.processBytes(crypted, 20, crypted.length - 20, out, 16);
        engine.doFinal(out, 0);
        assertArrayEquals(plain, out);
    }
}

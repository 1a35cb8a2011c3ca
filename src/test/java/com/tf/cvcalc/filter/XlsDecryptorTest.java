package com.tf.cvcalc.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RC4 encryption of binary workbooks: an encryption header made for a password (with the
 * JDK's own RC4 and MD5) is accepted for that password only, and the stream's record data are
 * decrypted while record headers and never-encrypted records stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsDecryptorTest {

    private static byte[] md5(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        for (byte[] p : parts) {
            md.update(p);
        }
        return md.digest();
    }

    private static byte[] rc4(byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("ARCFOUR");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        return c.doFinal(data);
    }

    /** The 52 bytes of the header (version, salt, verifier, verifier hash) for the password. */
    private static byte[] header(String password, byte[] salt, byte[] verifier) throws Exception {
        byte[] h0 = md5(password.getBytes(StandardCharsets.UTF_16LE));
        byte[] buf = new byte[16 * 21];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(h0, 0, buf, i * 21, 5);
            System.arraycopy(salt, 0, buf, i * 21 + 5, 16);
        }
        byte[] key40 = Arrays.copyOf(md5(buf), 5);
        byte[] blockKey = md5(key40, new byte[] { 0, 0, 0, 0 });
        byte[] plain = new byte[32];
        System.arraycopy(verifier, 0, plain, 0, 16);
        System.arraycopy(md5(verifier), 0, plain, 16, 16);
        byte[] enc = rc4(blockKey, plain);
        byte[] h = new byte[52];
        h[0] = 1;
        h[2] = 1;
        System.arraycopy(salt, 0, h, 4, 16);
        System.arraycopy(enc, 0, h, 20, 32);
        return h;
    }

    @Test
    public void acceptsOnlyItsPassword() throws Exception {
        byte[] salt = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] verifier = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        byte[] h = header("VelvetSweatshop", salt, verifier);
        assertTrue(new XlsDecryptor().checkPassword("VelvetSweatshop", h));
        assertFalse(new XlsDecryptor().checkPassword("secret", h));
    }

    @Test
    public void decryptsRecordDataOnly() throws Exception {
        byte[] salt = new byte[16];
        byte[] verifier = new byte[16];
        Arrays.fill(verifier, (byte) 7);
        XlsDecryptor d = new XlsDecryptor();
        assertTrue(d.checkPassword("pw", header("pw", salt, verifier)));
        // BOF (never encrypted), a 2000-byte record crossing a 1024-byte block, EOF
        byte[] stream = new byte[4 + 16 + 4 + 2000 + 4];
        stream[0] = 0x09;
        stream[1] = 0x08;
        stream[2] = 16;
        for (int i = 0; i < 16; i++) {
            stream[4 + i] = (byte) i;
        }
        int p = 20;
        stream[p] = 0x7E;
        stream[p + 2] = (byte) (2000 & 0xFF);
        stream[p + 3] = (byte) (2000 >> 8);
        for (int i = 0; i < 2000; i++) {
            stream[p + 4 + i] = (byte) (i * 31);
        }
        stream[p + 4 + 2000] = 0x0A;
        byte[] once = d.decryptStream(stream);
        assertArrayEquals(Arrays.copyOf(stream, 24), Arrays.copyOf(once, 24));
        assertFalse(Arrays.equals(stream, once));
        assertEquals(stream[p + 4 + 2000], once[p + 4 + 2000]);
        // the key stream depends on the position only, so applying it twice gives the data back
        assertArrayEquals(stream, d.decryptStream(once));
    }
}

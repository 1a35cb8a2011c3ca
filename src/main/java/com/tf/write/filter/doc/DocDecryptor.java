/*
 * Checks a password against the encryption header, then decrypts streams with RC4. verifyPassword
 * derives a 5-byte password hash from the header's salt and keeps it only if the password is
 * right. decrypt and blockKey build each block's key from that hash, so decrypt must follow a
 * verifyPassword call that returned true.
 */
package com.tf.write.filter.doc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Decrypts a Word 97 document encrypted with RC4: the table stream begins with the encryption
 * header (version, 16 bytes of salt, the encrypted verifier and its encrypted MD5 hash). The key
 * of each 512-byte block is the MD5 of the password's derived 5 bytes and the block number.
 */
public class DocDecryptor {
    private byte[] passwordHash;

    public boolean verifyPassword(String password, byte[] header) {
        // Header layout: salt at bytes 4 to 19, encrypted verifier at 20 to 35, its encrypted hash
        // at 36 to 51; slice zero-fills any bytes a short header lacks.
        byte[] salt = slice(header, 4, 16);
        byte[] verifier = slice(header, 20, 16);
        byte[] verifierHash = slice(header, 36, 16);
        byte[] h = md5(password.getBytes(StandardCharsets.UTF_16LE));
        // Sixteen 21-byte runs, each the first 5 bytes of the password's MD5 followed by the
        // 16-byte salt, 336 bytes in all.
        byte[] buf = new byte[21 * 16];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(h, 0, buf, i * 21, 5);
            System.arraycopy(salt, 0, buf, i * 21 + 5, 16);
        }
        passwordHash = slice(md5(buf), 0, 5);
        // Verifier and hash are decrypted as one RC4 stream under the block 0 key, so the hash
        // bytes continue the keystream instead of restarting it.
        byte[] plain = rc4(blockKey(0), concat(verifier, verifierHash));
        byte[] check = md5(slice(plain, 0, 16));
        for (int i = 0; i < 16; i++) {
            if (check[i] != plain[16 + i]) {
                // Cleared on mismatch so a wrong password leaves no key behind.
                passwordHash = null;
                return false;
            }
        }
        return true;
    }

    /** decrypts a whole stream, block by block, from its start */
    public byte[] decrypt(byte[] data) {
        byte[] out = new byte[data.length];
        // Each 512-byte block restarts RC4 under its own key; a 1300-byte stream gives blocks 0
        // and 1 of 512 bytes and block 2 of 276.
        for (int block = 0; block * 512 < data.length; block++) {
            int len = Math.min(512, data.length - block * 512);
            byte[] dec = rc4(blockKey(block), slice(data, block * 512, len));
            System.arraycopy(dec, 0, out, block * 512, len);
        }
        return out;
    }

    private byte[] blockKey(int block) {
        byte[] b = new byte[9];
        System.arraycopy(passwordHash, 0, b, 0, 5);
        for (int i = 0; i < 4; i++) {
            // Block number in little-endian order in bytes 5 to 8; block 258 gives 02 01 00 00.
            b[5 + i] = (byte) (block >> (8 * i));
        }
        return md5(b);
    }

    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] slice(byte[] a, int from, int len) {
        byte[] r = new byte[len];
        // Copies only the bytes that exist past from, so reading beyond the end yields zeros
        // rather than an exception.
        System.arraycopy(a, from, r, 0, Math.min(len, Math.max(0, a.length - from)));
        return r;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}

package com.tf.cvcalc.filter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Checks the password of a workbook stream encrypted with the binary format's RC4 encryption and
 * decrypts the stream. The key of each 1024-byte block of the stream is the MD5 of the password's
 * 40-bit key and the block number; record headers, and the records that are never encrypted (BOF,
 * FILEPASS, INTERFACEHDR, and the stream position of BOUNDSHEET), are left as they are while the key
 * stream runs over them.
 */
public class XlsDecryptor {

	private static final int BLOCK_SIZE = 1024;

	private byte[] key40;

	/**
	 * Checks the password against the encryption header (version, salt, encrypted verifier and
	 * verifier hash: 52 bytes); when it fits, the decryptor keeps its key.
	 */
	public boolean checkPassword(String password, byte[] header) {
		if (password == null || header == null || header.length < 52) {
			return false;
		}
		byte[] salt = Arrays.copyOfRange(header, 4, 20);
		byte[] verifier = Arrays.copyOfRange(header, 20, 36);
		byte[] verifierHash = Arrays.copyOfRange(header, 36, 52);
		byte[] key = deriveKey(password, salt);
		Rc4 rc4 = new Rc4(blockKey(key, 0));
		rc4.crypt(verifier, 0, 16);
		rc4.crypt(verifierHash, 0, 16);
		byte[] expected = md5(verifier);
		if (Arrays.equals(expected, verifierHash)) {
			key40 = key;
			return true;
		}
		return false;
	}

	/** The stream with the data of its encrypted records decrypted. */
	public byte[] decryptStream(byte[] stream) {
		if (key40 == null) {
			throw new IllegalStateException("no password checked");
		}
		byte[] out = stream.clone();
		KeyStream ks = new KeyStream(key40);
		int pos = 0;
		while (pos + 4 <= out.length) {
			int type = (out[pos] & 0xFF) | ((out[pos + 1] & 0xFF) << 8);
			int length = (out[pos + 2] & 0xFF) | ((out[pos + 3] & 0xFF) << 8);
			ks.skipTo(pos + 4);
			int start = pos + 4;
			int end = Math.min(out.length, start + length);
			if (type == 0x0809 || type == 0x002F || type == 0x00E1) {
				ks.skipTo(end);
			} else if (type == 0x0085) {
				ks.skipTo(Math.min(end, start + 4));
				ks.crypt(out, Math.min(end, start + 4), end);
			} else {
				ks.crypt(out, start, end);
			}
			pos = end;
		}
		return out;
	}

	private static byte[] deriveKey(String password, byte[] salt) {
		if (password.length() > 15) {
			password = password.substring(0, 15);
		}
		byte[] h0 = md5(password.getBytes(StandardCharsets.UTF_16LE));
		byte[] buf = new byte[16 * 21];
		for (int i = 0; i < 16; i++) {
			System.arraycopy(h0, 0, buf, i * 21, 5);
			System.arraycopy(salt, 0, buf, i * 21 + 5, 16);
		}
		return Arrays.copyOf(md5(buf), 5);
	}

	private static byte[] blockKey(byte[] key40, int block) {
		byte[] b = new byte[9];
		System.arraycopy(key40, 0, b, 0, 5);
		b[5] = (byte) block;
		b[6] = (byte) (block >> 8);
		b[7] = (byte) (block >> 16);
		b[8] = (byte) (block >> 24);
		return md5(b);
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The RC4 key stream over the positions of the whole stream, rekeyed at each block. */
	private static final class KeyStream {
		private final byte[] key40;
		private int block = -1;
		private int pos;
		private Rc4 rc4;

		KeyStream(byte[] key40) {
			this.key40 = key40;
		}

		private void at(int p) {
			int b = p / BLOCK_SIZE;
			if (b != block || p < pos) {
				block = b;
				rc4 = new Rc4(blockKey(key40, b));
				pos = b * BLOCK_SIZE;
			}
			while (pos < p) {
				rc4.next();
				pos++;
			}
		}

		void skipTo(int p) {
			if (p > pos) {
				at(p);
			}
		}

		void crypt(byte[] data, int from, int to) {
			for (int i = from; i < to; i++) {
				at(i);
				data[i] ^= rc4.next();
				pos++;
			}
		}
	}

	/** The RC4 stream cipher. */
	private static final class Rc4 {
		private final int[] s = new int[256];
		private int i;
		private int j;

		Rc4(byte[] key) {
			for (int k = 0; k < 256; k++) {
				s[k] = k;
			}
			int jj = 0;
			for (int k = 0; k < 256; k++) {
				jj = (jj + s[k] + (key[k % key.length] & 0xFF)) & 0xFF;
				int t = s[k];
				s[k] = s[jj];
				s[jj] = t;
			}
		}

		byte next() {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			return (byte) s[(s[i] + s[j]) & 0xFF];
		}

		void crypt(byte[] data, int off, int len) {
			for (int k = off; k < off + len; k++) {
				data[k] ^= next();
			}
		}
	}
}

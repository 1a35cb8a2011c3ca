package com.hcl.cryeas128256;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library as crypto.AES drives it: a data key wrapped under a passcode-derived key. */
@RunWith(RobolectricTestRunner.class)
public class CrybaseTest {

	private final crybase lib = new crybase();

	private byte[] kek(String passcode) {
		long object = lib.createCryptoServiceObject();
		lib.generateWrapperKeyFromPassword(object, passcode, "device-1", 100);
		byte[] kek = lib.getKeyEncryptionKey(object);
		lib.destroyCryptoServiceObject(object);
		return kek;
	}

	/** createEASEncryptionKey, then initAESCrypto with the wrapped key: encrypt and decrypt; a wrong passcode is refused. */
	@Test
	public void wrappedDataKeyEncryptsAndDecrypts() {
		lib.initCryptoLibrary();
		long maker = lib.createCryptoServiceObject();
		lib.setDeviceId(maker, "device-1".getBytes());
		lib.generateWrapperKeyFromPassword(maker, "1234", "device-1", 100);
		byte[] key = lib.generateEncryptionKey(maker, 256);
		lib.setEncryptionKey(maker, key, key.length);
		byte[] wrapped = lib.getWrappedEncryptionKey(maker);
		lib.destroyCryptoServiceObject(maker);
		assertEquals(key.length + 8, wrapped.length);
		assertFalse(Arrays.equals(key, Arrays.copyOf(wrapped, key.length)));

		byte[] kek = kek("1234");
		long object = lib.createCryptoServiceObject();
		lib.setOperationMode(object, 0);
		lib.setKeyEncryptionKey(object, kek, kek.length);
		lib.setWrappedEncryptionKey(object, wrapped, wrapped.length);
		byte[] plain = "subject: quarterly figures".getBytes(StandardCharsets.UTF_8);
		byte[] cipher = lib.encrypt(object, plain, plain.length);
		assertEquals(32, cipher.length);
		assertArrayEquals(plain, lib.decrypt(object, cipher, cipher.length));
		lib.destroyCryptoServiceObject(object);

		byte[] wrong = kek("4321");
		long other = lib.createCryptoServiceObject();
		lib.setKeyEncryptionKey(other, wrong, wrong.length);
		try {
			lib.setWrappedEncryptionKey(other, wrapped, wrapped.length);
			fail("unwrapped under a wrong passcode");
		} catch (IllegalStateException expected) {
		} finally {
			lib.destroyCryptoServiceObject(other);
		}
	}
}

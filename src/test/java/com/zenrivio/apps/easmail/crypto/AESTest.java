package com.zenrivio.apps.easmail.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data key, wrapped under a key derived from the passcode, through the native library (cryeas). */
@RunWith(RobolectricTestRunner.class)
public class AESTest {

	private static void setPasscode(String passcode) {
		Preferences.getPreferences(K9.app).getPreferences().edit().putString("passcode", Utility.encryptPasscode(passcode))
				.commit();
	}

	@Test
	public void dataKeyWrappedUnderThePasscode() {
		setPasscode("1234");
		AES aes = AES.createInstance();
		byte[] wrapped = aes.createEASEncryptionKey(Utility.getDeviceID(K9.app), 256);
		assertEquals(40, wrapped.length);

		long handle = aes.initAESCrypto(aes.getKek());
		assertNotEquals(0, handle);
		String cipher = aes.encryptEASData(handle, "Quarterly figures");
		assertEquals(64, cipher.length());
		assertEquals("Quarterly figures", aes.decryptEASData(handle, cipher));
		aes.endAESCrypto(handle);

		// another passcode derives another key, which cannot unwrap the stored data key
		setPasscode("9999");
		assertEquals(0, aes.initAESCrypto(aes.getKek()));
	}
}

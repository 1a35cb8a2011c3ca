/*
 * Implements the provider contract with AES through the native crybase library. Only the EAS key
 * and data methods do real work; the PGP-style methods are stubs returning false or null. A
 * wrapped data key is stored as hex under the "easKey" preference, and a key-encryption key is
 * derived from the decrypted "passcode" preference and the device ID. Callers get the KEK from
 * getKek and pass it to initAESCrypto to obtain a native object handle. They use that handle for
 * the encrypt and decrypt calls, then release it with endAESCrypto. All instances share the static
 * cryptoImpl.
 */
package com.zenrivio.apps.easmail.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hcl.cryeas128256.crybase;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Message;

public class AES extends CryptoProvider
{
	/**
	 * Shared by all instances and replaced with a new crybase on each createInstance call.
	 */
	public static crybase cryptoImpl;
	/**
	 * Guards initCryptoLibrary so it runs once per process, even though createInstance builds a
	 * new crybase each time.
	 */
	public static boolean cryptoLibraryInitiated = false;
	public static final String NAME = "AES";
	/**
	 * Reads the encrypted passcode preference and returns it after Utility.decryptPasscode; a
	 * missing preference is read as an empty string.
	 */
	public String getEASPasscode()
	{
		String cipherText =
			(Preferences.getPreferences(K9.app).getPreferences().getString("passcode", ""));
		String base64passcode = Utility.decryptPasscode(cipherText);
		return base64passcode;
	}
	
	public byte[] getEASWrapKey()
	{
		byte[] key =
			Utility.hexStringToByteArray(Preferences.getPreferences(K9.app).getPreferences().getString("easKey", ""));
		return key;
	}
	
	public String getName()
	{
		return NAME;
	}
	
	public static AES createInstance()
	{
		cryptoImpl = new crybase();
		if( cryptoLibraryInitiated == false)
		{
			cryptoImpl.initCryptoLibrary();
			cryptoLibraryInitiated = true;
		}
		return new AES();
	}
	
	
	/**
	 * Derives the KEK in a temporary native object from the passcode and this device's ID, copies
	 * it out, and destroys the object before returning. createEASEncryptionKey derives its wrapper
	 * key the same way, from the passcode and the deviceId it is given.
	 */
	public byte[] getKek()
	{
		String passCode = getEASPasscode();
		long object = cryptoImpl.createCryptoServiceObject();
		cryptoImpl.generateWrapperKeyFromPassword(object, passCode, Utility.getDeviceID(K9.app), 100);
		byte [] key = cryptoImpl.getKeyEncryptionKey(object);
		cryptoImpl.destroyCryptoServiceObject(object);
		return key;
	}
	
	/**
	 * Returns a handle to a native object set to mode 0 with the given KEK and the stored wrapped
	 * key, or 0 if any step throws; a nonzero result must later be passed to endAESCrypto.
	 */
	public long initAESCrypto(byte [] KEK)
	{
		long objectID = 0;
		try{
		int ENC_DEC_MODE = 0;
		byte key[] = getEASWrapKey();
		objectID = cryptoImpl.createCryptoServiceObject();
		cryptoImpl.setOperationMode(objectID, ENC_DEC_MODE);// Operation mode is set to ENC_DEC_MODE
		cryptoImpl.setKeyEncryptionKey(objectID, KEK, KEK.length);
		cryptoImpl.setWrappedEncryptionKey(objectID, key, key.length);
		}
		catch(Exception e)
		{
			// A failure after the object exists destroys it so the handle is not leaked; 0 tells
			// the caller no object is usable.
			if (objectID != 0)
				endAESCrypto(objectID);
			objectID =0;
		}
		return objectID;
	}
	
	/**
	 * Reports a failing native destroy as false instead of throwing.
	 */
	public boolean endAESCrypto(long objectID)
	{
		try
		{
			cryptoImpl.destroyCryptoServiceObject(objectID);
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
	public byte[] createEASEncryptionKey(String deviceId, int keyValue)
	{
		
		//Check whether easKey already exists.
		String easKey = 
			Preferences.getPreferences(K9.app).getPreferences().getString("easKey","");
		
		// The key is generated only when no "easKey" is stored; later calls return the stored hex
		// decoded and ignore deviceId and keyValue.
		if(true == easKey.equals(""))
		{
		byte [] wrappedKey;
		String passCode = getEASPasscode();
		long objectId = cryptoImpl.createCryptoServiceObject();
		try
		{
			cryptoImpl.setDeviceId(objectId,deviceId.getBytes());
			cryptoImpl.generateWrapperKeyFromPassword(objectId, passCode, deviceId, 100);
		} catch (Exception e)
		{
			// Frees the temporary object before rethrowing the failure as an unchecked exception.
			cryptoImpl.destroyCryptoServiceObject(objectId);
			throw new RuntimeException(e);
		}
		wrappedKey = cryptoImpl.generateEncryptionKey(objectId, keyValue);
		cryptoImpl.setEncryptionKey(objectId, wrappedKey, wrappedKey.length);
		// The raw key is replaced by its wrapped form, so only wrapped bytes are persisted and
		// returned.
		wrappedKey = cryptoImpl.getWrappedEncryptionKey(objectId);
		cryptoImpl.destroyCryptoServiceObject(objectId);
		final SharedPreferences.Editor editor = Preferences.getPreferences(K9.app).getPreferences().edit();
		editor.putString("easKey", Utility.byteArrayToHexString(wrappedKey,wrappedKey.length));
		// commit writes synchronously, so the key is saved before it is returned.
		editor.commit();
		return wrappedKey;
		}
		else
		{
		byte [] wrappedKey= Utility.hexStringToByteArray(easKey);	
		return wrappedKey;
		}
	}
	
	public boolean setEASKeyEncryptionKey(byte [] key, int value)
	{
		return false;
	}
	
	/**
	 * Null or empty input is returned as is. Otherwise the string's platform-charset bytes are
	 * encrypted and returned as hex, or null if the native call throws.
	 */
	public String encryptEASData(long objectID,String PlainData)
	{
		byte [] encData;
		
		if(PlainData == null || PlainData.equals(""))
		{
			return PlainData;
		}
		
		try
		{
			encData = cryptoImpl.encrypt(objectID, PlainData.getBytes(), PlainData.getBytes().length);
		}
		catch(Exception e)
		{
			return null;
		}
		
		String byteString = Utility.byteArrayToHexString(encData, encData.length);
		return byteString;
		
	}
	
	/**
	 * Reverses encryptEASData: hex is decoded, decrypted and rebuilt with the platform charset.
	 * Null or empty input comes back unchanged, and any failure yields the literal text "Error in
	 * decryption" rather than null.
	 */
	public String decryptEASData(long objectID,String CipherData)
	{
		byte [] decData;
		if(CipherData == null || CipherData.equals(""))
		{
			return CipherData;
		}
		try
		{
			byte [] byteData = Utility.hexStringToByteArray(CipherData);
			decData = cryptoImpl.decrypt(objectID, byteData, byteData.length);
		} catch (Exception e)
		{
			return "Error in decryption";
		}
		String StrDecryptedData = new String(decData);
		return StrDecryptedData;
	}
	
	/**
	 * Encrypts len bytes of buffer through the handle; returns null if the native call throws.
	 */
	public byte[] encryptEASByte(long objectID,byte buffer[], int len)
	{
		byte [] encData = null;  
		
		if(buffer == null || buffer.equals(""))
		{
			return buffer;
		}
		
		try
		{
			encData = cryptoImpl.encrypt(objectID, buffer, len);
		}
		catch(Exception e)
		{
		}
		
		return encData;
	}
	
	/**
	 * Decrypts len bytes of buffer through the handle; returns null if the native call throws.
	 */
	public byte[] decryptEASByte(long objectID,byte buffer[], int len)
	{
		byte [] decData = null;
		if(buffer == null || buffer.equals(""))
		{
			return buffer;
		}		
		
		try{
			decData = cryptoImpl.decrypt(objectID, buffer, len);
		} catch (Exception e)
		{
		}
		
		return decData;
	}
	
	/**
	 * This and the following contract methods are not implemented here and report false or null.
	 */
	public boolean doLocalWipe()
	{
		return false;
	}
	
	public boolean isAvailable(Context context)
	{
		return false;
	}
	public boolean selectSecretKey(Activity activity, PgpData pgpData)
	{
		return false;
	}
	public boolean selectEncryptionKeys(Activity activity, String emails, PgpData pgpData)
	{
		return false;
	}
	public long[] getSecretKeyIdsFromEmail(Context context, String email)
	{
		return null;
	}
	
	public String getUserId(Context context, long keyId)
	{
		return null;
	}
	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data, PgpData pgpData)
	{
		return false;
	}
	public boolean encrypt(Activity activity, String data, PgpData pgpData)
	{
		return false;
	}
	public boolean decrypt(Activity activity, String data, PgpData pgpData)
	{
		return false;
	}
	public boolean isEncrypted(Message message)
	{
		return false;
	}
	public boolean isSigned(Message message)
	{
		return false;
	}
	/**
	 * Reports success without checking anything.
	 */
	@Override
	public boolean test(Context context) {
		return true;
	}
}

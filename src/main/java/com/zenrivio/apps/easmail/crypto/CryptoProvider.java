/*
 * Defines the contract every crypto provider implements and picks an implementation by name. Two
 * groups of methods coexist. In the handle-based EAS group, initAESCrypto returns a long objectID
 * that is passed to each data call and then released with endAESCrypto. The other group is the
 * activity-based PGP-style methods that take PgpData. createInstance is the only method with a
 * body.
 */
package com.zenrivio.apps.easmail.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.apps.easmail.mail.Message;

public abstract class CryptoProvider
{
    static final long serialVersionUID = 0x21071234;

    public abstract  String getName();
    
    public abstract String encryptEASData(long objectID,String PlainData); 
    public abstract String decryptEASData(long objectID,String CipherData);
    public abstract byte[] encryptEASByte(long objectID,byte buffer[], int len);
    public abstract byte[] decryptEASByte(long objectID,byte buffer[], int len);
    
    /**
     * Returns the wrapped data key; deviceId and keyValue feed the implementation's key
     * generation.
     */
    public abstract byte[] createEASEncryptionKey(String deviceId, int keyValue); 
    public abstract boolean setEASKeyEncryptionKey(byte [] key, int value);
	
	public abstract boolean doLocalWipe();
	
    /**
     * Check if the crypto provider is available for use. This is useful in cases where one or
     * more of the possible providers might not be installed.
     */
    public abstract boolean isAvailable(Context context);
    
    public abstract  boolean selectSecretKey(Activity activity, PgpData pgpData);
    public abstract  boolean selectEncryptionKeys(Activity activity, String emails, PgpData pgpData);
    public abstract  long[] getSecretKeyIdsFromEmail(Context context, String email);
    public abstract  String getUserId(Context context, long keyId);
    public abstract  boolean onActivityResult(Activity activity, int requestCode, int resultCode,
    		Intent data, PgpData pgpData);
    public abstract  boolean encrypt(Activity activity, String data, PgpData pgpData);
    public abstract  boolean decrypt(Activity activity, String data, PgpData pgpData);
    public abstract  boolean isEncrypted(Message message);
    public abstract  boolean isSigned(Message message);

    public abstract  boolean test(Context context);
    /**
     * Matching is exact and case-sensitive. Because equals is called on the literal, a null name
     * throws nothing and, like any unknown name, falls through to None.
     */
    public static CryptoProvider createInstance(String name)
    {
        if ("apg".equals(name))
        {
            return Apg.createInstance();
        }
        
        if ("AES".equals(name))
        {
            return AES.createInstance();
        }
        
        return None.createInstance();
    }

	/**
	 * Returns the key-encryption key that callers pass to initAESCrypto.
	 */
	public abstract byte[] getKek();

	/**
	 * Returns a handle for the data methods, which the caller releases with endAESCrypto.
	 */
	public abstract long initAESCrypto(byte [] KEK);
	
	public abstract boolean endAESCrypto(long objectId);
}

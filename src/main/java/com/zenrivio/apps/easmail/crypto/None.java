/*
 * Implements every CryptoProvider operation as a no-op. The EAS encrypt and decrypt calls hand
 * their input straight back, and every other method returns false, null or 0. Apg extends this
 * class and overrides only its factory, its name and isAvailable, so it inherits all of these
 * results.
 */
package com.zenrivio.apps.easmail.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.apps.easmail.mail.Message;

/**
 * The provider used when none is chosen: it encrypts and signs nothing, and reports itself
 * unavailable.
 */
public class None extends CryptoProvider {
    public static final String NAME = "none";

    public static None createInstance() {
        return new None();
    }

    public String getName() {
        return NAME;
    }

    /**
     * The plain text comes back unchanged and objectID is ignored, so text passed through here is
     * stored as written and decryptEASData returns it the same way.
     */
    public String encryptEASData(long objectID,String PlainData) {
        return PlainData;
    }

    public String decryptEASData(long objectID,String CipherData) {
        return CipherData;
    }

    /**
     * The same array comes back with len ignored, so a buffer longer than len is returned with its
     * unused tail as well.
     */
    public byte[] encryptEASByte(long objectID,byte buffer[], int len) {
        return buffer;
    }

    public byte[] decryptEASByte(long objectID,byte buffer[], int len) {
        return buffer;
    }

    public byte[] createEASEncryptionKey(String deviceId, int keyValue) {
        return null;
    }

    public boolean setEASKeyEncryptionKey(byte [] key, int value) {
        return false;
    }

    public boolean doLocalWipe() {
        return false;
    }

    public boolean isAvailable(Context context) {
        return false;
    }

    public boolean selectSecretKey(Activity activity, PgpData pgpData) {
        return false;
    }

    public boolean selectEncryptionKeys(Activity activity, String emails, PgpData pgpData) {
        return false;
    }

    public long[] getSecretKeyIdsFromEmail(Context context, String email) {
        return null;
    }

    public String getUserId(Context context, long keyId) {
        return null;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PgpData pgpData) {
        return false;
    }

    public boolean encrypt(Activity activity, String data, PgpData pgpData) {
        return false;
    }

    public boolean decrypt(Activity activity, String data, PgpData pgpData) {
        return false;
    }

    public boolean isEncrypted(Message message) {
        return false;
    }

    public boolean isSigned(Message message) {
        return false;
    }

    public boolean test(Context context) {
        return false;
    }

    public byte[] getKek() {
        return null;
    }

    /**
     * Returns 0 as the object id. endAESCrypto then returns false for it, as it does for every id.
     */
    public long initAESCrypto(byte [] KEK) {
        return 0;
    }

    public boolean endAESCrypto(long objectId) {
        return false;
    }

}

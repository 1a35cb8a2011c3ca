/*
 * Wraps a platform AES cipher in ECB mode without padding, so each processBlock call turns exactly
 * one 16-byte block. The key length picks AES-128, 192 or 256. init must run before processBlock.
 */
package office.crypt;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block cipher (128, 192 or 256-bit keys) on the platform's crypto, one 16-byte block at a time.
 */
class AesEngine implements BlockCipher {

    /**
     * Null until init; processBlock checks it.
     */
    private Cipher cipher;

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        if (!(params instanceof KeyParameter)) {
            throw new IllegalArgumentException("AES needs a key");
        }
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(((KeyParameter) params).getKey(), "AES"));
        } catch (GeneralSecurityException e) {
            // Setup failures, such as an unsupported key length, come out as DecryptionException.
            throw new DecryptionException(e.getMessage());
        }
    }

    @Override
    public int getBlockSize() {
        return 16;
    }

    @Override
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (cipher == null) {
            throw new IllegalStateException("AES not initialised");
        }
        try {
            // Always reads 16 bytes at inOff and writes 16 at outOff. doFinal returns the cipher
            // to its initialised state, so it can be called again for each block.
            cipher.doFinal(in, inOff, 16, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new InvalidCipherDataException(e.getMessage());
        }
    }
}

package office.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest on the platform's crypto.
 */
abstract class HashEngine {

    private final MessageDigest digest;

    HashEngine(String algorithm) {
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    int getDigestSize() {
        return digest.getDigestLength();
    }

    void update(byte[] in, int off, int len) {
        digest.update(in, off, len);
    }

    /** Writes the digest at off and resets; returns its length. */
    int doFinal(byte[] out, int off) {
        byte[] hash = digest.digest();
        System.arraycopy(hash, 0, out, off, hash.length);
        return hash.length;
    }
}

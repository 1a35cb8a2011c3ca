/*
 * Holds a copy of a secret key's bytes, made when constructed.
 */
package office.crypt;

/**
 * A secret key.
 */
class KeyParameter implements CipherParameters {

    private final byte[] key;

    KeyParameter(byte[] key) {
        this.key = key.clone();
    }

    byte[] getKey() {
        return key;
    }
}

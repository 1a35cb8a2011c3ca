package office.crypt;

/**
 * A key with the initialisation vector of a chaining mode.
 */
class IvParameter implements CipherParameters {

    private final KeyParameter key;
    private final byte[] iv;

    IvParameter(KeyParameter key, byte[] iv) {
        this.key = key;
        this.iv = iv.clone();
    }

    KeyParameter getKey() {
        return key;
    }

    byte[] getIv() {
        return iv;
    }
}

package office.crypt;

/**
 * The SHA-256 digest.
 */
class Sha256Digest extends HashEngine {

    Sha256Digest() {
        super("SHA-256");
    }
}

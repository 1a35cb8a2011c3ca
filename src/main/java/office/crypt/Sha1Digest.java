package office.crypt;

/**
 * The SHA-1 digest.
 */
class Sha1Digest extends HashEngine {

    Sha1Digest() {
        super("SHA-1");
    }
}

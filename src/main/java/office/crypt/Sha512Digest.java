package office.crypt;

/**
 * The SHA-512 digest.
 */
class Sha512Digest extends HashEngine {

    Sha512Digest() {
        super("SHA-512");
    }
}

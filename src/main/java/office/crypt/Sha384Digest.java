package office.crypt;

/**
 * The SHA-384 digest.
 */
class Sha384Digest extends HashEngine {

    Sha384Digest() {
        super("SHA-384");
    }
}

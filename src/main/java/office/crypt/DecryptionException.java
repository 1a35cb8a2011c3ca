package office.crypt;

/**
 * Decrypting failed: the cipher could not be set up or the data did not decrypt.
 */
public class DecryptionException extends RuntimeException {

    public DecryptionException(String message) {
        super(message);
    }
}

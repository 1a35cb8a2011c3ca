package office.crypt;

/**
 * The data given to a cipher does not fill its blocks.
 */
public class CipherDataException extends RuntimeException {

    public CipherDataException(String message) {
        super(message);
    }
}

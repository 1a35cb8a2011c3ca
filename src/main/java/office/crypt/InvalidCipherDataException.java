package office.crypt;

/**
 * The data given to a cipher is not valid for it.
 */
public class InvalidCipherDataException extends RuntimeException {

    public InvalidCipherDataException(String message) {
        super(message);
    }
}

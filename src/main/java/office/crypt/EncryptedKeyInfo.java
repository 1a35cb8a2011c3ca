/*
 * Holds the attributes of one encryptedKey element, set field by field by AgileTagHandler. Its
 * byte fields arrive already Base64-decoded.
 */
package office.crypt;

class EncryptedKeyInfo {
    /* for EncryptionInfo */
    int spinCount;
    int saltSize;
    int blockSize;
    int keyBits;
    int hashSize;
    String cipherAlgorithm;
    String cipherChaining;
    String hashAlgorithm;
    byte[] saltValue;
    byte[] encryptedVerifierHashInput;
    byte[] encryptedVerifierHashValue;
    byte[] encryptedKeyValue;

    private AgileVerifier verifier;

    EncryptedKeyInfo(AgileVerifier verifier) {
        this.verifier = verifier;
    }
}

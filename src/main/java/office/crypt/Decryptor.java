package office.crypt;

import java.io.InputStream;

import com.thinkfree.ole.PropertySet;

import office.docio.RoBinary;

/**
 * Opens the encrypted parts of a document once its password has been checked. The encryption type is 1
 * for an encrypted OOXML package and 2 for an encrypted PowerPoint 97 file; flag 1 marks the legacy
 * (standard) encryption, flag 2 PowerPoint mode.
 */
public interface Decryptor {

    boolean checkPassword(String password);

    RoBinary getDecryptedPackage();

    boolean getFlag(int id);

    InputStream openStream(String name);

    PropertySet[] getPropertySets();

    int getEncryptionType();

    byte[] decryptBytes(byte[] crypted);

    byte[] decryptBytesAt(byte[] crypted, int block);

    default boolean isEncryptionType(int type) {
        return getEncryptionType() == type;
    }

    default boolean hasFlag(int id) {
        return getFlag(id);
    }

    default boolean isEnabled(int id) {
        return getFlag(id);
    }

    default byte[] decrypt(byte[] crypted, int block) {
        return decryptBytesAt(crypted, block);
    }
}

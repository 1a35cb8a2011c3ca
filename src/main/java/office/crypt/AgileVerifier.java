/*
 * Reads the XML encryption description from a stream, sets up the hash and cipher it names, and
 * attaches an AgileDecryptStream that checks passwords and decrypts. The constructor runs in a
 * fixed order: AgileTagHandler fills the fields during the parse, then getHashCode, getCipherCode
 * and getChainingCode turn the encryptedKey strings into the numeric codes that
 * BaseVerifier.initDigest and initCipher expect. Password checking is delegated to the stream
 * decryptor.
 */
package office.crypt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

class AgileVerifier extends BaseVerifier {
    /* for EncryptionInfo */
    int saltSize;
    int blockSize;
    int keyBits;
    int hashSize;
    String cipherAlgorithm;
    String cipherChaining;
    String hashAlgorithm;
    byte[] saltValue;
    byte[] encryptedHmacKey;
    byte[] encryptedHmacValue;

    ArrayList keyEncryptors;// <EncryptedKeyInfo>
    EncryptedKeyInfo encryptedKey;

    AgileVerifier(OleDocumentDecryptor context, InputStream stream) throws IOException {
        super(context);

        try {
            SAXParser parser = createParser();
            parser.parse(stream, new AgileTagHandler(this));
            // These calls read encryptedKey, so they must follow the parse. An unrecognised hash
            // or cipher name maps to code 0, and then initDigest or initCipher throws
            // IllegalStateException.
            initDigest(getHashCode());
            initCipher(getCipherCode(), getChainingCode());
            setStreamDecryptor(new AgileDecryptStream(context, context.source, 4096));
        } catch (SAXException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    CipherParameters getFileAt(long segment) {
        // Every segment gets the same key here, whereas StandardVerifier derives a separate key
        // for each segment.
        return key;
    }

    public EncryptedKeyInfo getEncryptedKey() {
        return encryptedKey;
    }

    @Override
    boolean verifyPassword(String decryptedPassword) {
        boolean verified = false;

        try {
            // The first attempt passes true. If it throws DecryptionException, the check is
            // repeated with false, which the log message describes as working without JCA. If the
            // second attempt also fails, the result stays false.
            verified = ((AgileDecryptStream) streamDecryptor).verifyAgilePassword(true, decryptedPassword);
        } catch (DecryptionException ex) {
            if (DebugLog.isEnabled()) {
                CategoryLog.debug(LogCategory.COMMON, "AgileVerifier trying to verify without JCA....");
            }
            try {
                verified = ((AgileDecryptStream) streamDecryptor).verifyAgilePassword(false, decryptedPassword);
            } catch (DecryptionException ex1) {
            }
        }

        return verified;
    }

    protected SAXParser createParser() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // External entities are switched off so the parser does not fetch outside content while
        // reading the description. disableFeature ignores factories that reject a feature.
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");

        try {
            return factory.newSAXParser();
        } catch (ParserConfigurationException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        } catch (SAXException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }

        return null;
    }

    /* external entities are not needed to read the encryption info */
    private static void disableFeature(SAXParserFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (Exception e) {
            // the parser does not support this feature
        }
    }

    int getCipherCode() {
        String algorithmName = encryptedKey.cipherAlgorithm;

        int algId = 0;

        // Every AES entry maps to 0x660E (CALG_AES_128). Because initCipher treats all three AES
        // codes the same, keyBits has no effect on this code.
        if ("AES".equals(algorithmName)) {
            algId = 0x660E;
        } else if ("RC4".equals(algorithmName)) {
            algId = 0x6801;
        }

        return algId;
    }

    int getChainingCode() {
        String algMode = encryptedKey.cipherChaining;

        int algMod = BaseVerifier.CALG_MODE_ECB;

        // ChainingModeCFB maps to CALG_MODE_CBC8, which initCipher builds as an 8-bit CFB over
        // AES. Any other value, including null, falls back to ECB.
        if ("ChainingModeCBC".equals(algMode)) {
            algMod = BaseVerifier.CALG_MODE_CBC;
        } else if ("ChainingModeCFB".equals(algMode)) {
            algMod = BaseVerifier.CALG_MODE_CBC8;
        }

        return algMod;
    }

    int getHashCode() {
        String hashName = encryptedKey.hashAlgorithm;

        int hashId = 0;

        // Both spellings are accepted. For example, SHA256 and SHA-256 both give 0x800C, which
        // initDigest turns into a Sha256Digest. A null hashAlgorithm throws NullPointerException
        // here.
        if (hashName.equals("SHA-1") || hashName.equals("SHA1")) {
            hashId = 0x8004;
        } else if (hashName.equals("SHA-512") || hashName.equals("SHA512")) {
            hashId = 0x800E;
        } else if (hashName.equals("SHA-384") || hashName.equals("SHA384")) {
            hashId = 0x800D;
        } else if (hashName.equals("SHA-256") || hashName.equals("SHA256")) {
            hashId = 0x800C;
        }

        return hashId;
    }

    String getHashName() {
        String name = "SHA-1";

        String hashAlg = encryptedKey.hashAlgorithm;

        if (hashAlg.equals("SHA-1") || hashAlg.equals("SHA1")) {
            name = "SHA-1";
        } else if (hashAlg.equals("SHA-512") || hashAlg.equals("SHA512")) {
            name = "SHA-512";
        } else if (hashAlg.equals("SHA-384") || hashAlg.equals("SHA384")) {
            name = "SHA-384";
        } else if (hashAlg.equals("SHA-256") || hashAlg.equals("SHA256")) {
            name = "SHA-256";
        }

        return name;
    }
}

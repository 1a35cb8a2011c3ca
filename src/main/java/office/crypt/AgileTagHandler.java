/*
 * Fills an AgileVerifier from the SAX events of an XML encryption description by copying element
 * attributes straight into the verifier's package-visible fields. Only startElement does real
 * work. keyData and dataIntegrity set top-level parameters, keyEncryptors creates the list, and
 * each encryptedKey builds an EncryptedKeyInfo that becomes the verifier's current key and is
 * appended to the list. Matching uses localName, which is filled because
 * AgileVerifier.createParser makes its factory namespace-aware.
 */
package office.crypt;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.algo.Base64Codec;

/*package*/ class AgileTagHandler extends DefaultHandler {
    /*package*/ AgileTagHandler(AgileVerifier agileVerifier) {
        // The handler writes into this verifier while the parse runs, and the verifier keeps the
        // values after parsing ends.
        verifier = agileVerifier;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Element text is never stored; everything taken from the description comes from
        // attributes.
        if (DebugLog.isEnabled()) {
            System.out.println("AgileVerifier.TagHandler.characters() " + Arrays.toString(ch));
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if (DebugLog.isEnabled()) {
            CategoryLog.debug(LogCategory.COMMON, "AgileVerifier.TagHandler.endElement() " + localName);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if (DebugLog.isEnabled()) {
            CategoryLog.debug(LogCategory.COMMON, "AgileVerifier.TagHandler.startElement() " + localName);
        }

        if (localName.equals("keyData")) {
            // Integer.parseInt throws NumberFormatException when an attribute is missing or not a
            // number, and that aborts the parse.
            verifier.saltSize = Integer.parseInt(attributes.getValue("saltSize"));
            verifier.blockSize = Integer.parseInt(attributes.getValue("blockSize"));
            verifier.keyBits = Integer.parseInt(attributes.getValue("keyBits"));
            verifier.hashSize = Integer.parseInt(attributes.getValue("hashSize"));
            verifier.cipherAlgorithm = attributes.getValue("cipherAlgorithm");
            verifier.cipherChaining = attributes.getValue("cipherChaining");
            verifier.hashAlgorithm = attributes.getValue("hashAlgorithm");
            verifier.saltValue = Base64Codec.decode(attributes.getValue("saltValue"));
        } else if (localName.equals("dataIntegrity")) {
            verifier.encryptedHmacKey = Base64Codec.decode(attributes.getValue("encryptedHmacKey"));
            verifier.encryptedHmacValue = Base64Codec.decode(attributes.getValue("encryptedHmacValue"));
        } else if (localName.equals("keyEncryptors")) {
            // The list must exist before any encryptedKey element arrives, because those elements
            // append to it, so keyEncryptors has to come first in the document.
            verifier.keyEncryptors = new ArrayList(1);
        } else if (localName.equals("keyEncryptor")) {
            // the key data is read from the nested encryptedKey element
        } else if (localName.equals("encryptedKey")) {
            // Each encryptedKey replaces the verifier's current key. With several entries, all of
            // them stay in keyEncryptors, but AgileVerifier reads its algorithm names from the
            // last one parsed.
            verifier.encryptedKey = new EncryptedKeyInfo(verifier);
            verifier.encryptedKey.spinCount = Integer.parseInt(attributes.getValue("spinCount"));
            verifier.encryptedKey.saltSize = Integer.parseInt(attributes.getValue("saltSize"));
            verifier.encryptedKey.blockSize = Integer.parseInt(attributes.getValue("blockSize"));
            verifier.encryptedKey.keyBits = Integer.parseInt(attributes.getValue("keyBits"));
            verifier.encryptedKey.hashSize = Integer.parseInt(attributes.getValue("hashSize"));
            verifier.encryptedKey.cipherAlgorithm = attributes.getValue("cipherAlgorithm");
            verifier.encryptedKey.cipherChaining = attributes.getValue("cipherChaining");
            verifier.encryptedKey.hashAlgorithm = attributes.getValue("hashAlgorithm");
            verifier.encryptedKey.saltValue = Base64Codec.decode(attributes.getValue("saltValue"));
            verifier.encryptedKey.encryptedVerifierHashInput = Base64Codec.decode(attributes.getValue("encryptedVerifierHashInput"));
            verifier.encryptedKey.encryptedVerifierHashValue = Base64Codec.decode(attributes.getValue("encryptedVerifierHashValue"));
            verifier.encryptedKey.encryptedKeyValue = Base64Codec.decode(attributes.getValue("encryptedKeyValue"));
            verifier.keyEncryptors.add(verifier.encryptedKey);
        }
    }

    private AgileVerifier verifier;
}

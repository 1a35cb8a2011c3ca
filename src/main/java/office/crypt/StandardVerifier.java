/*
 * Parses the binary EncryptionHeader and EncryptionVerifier from a LittleEndianReader, then checks
 * passwords and derives per-segment keys for StreamDecryptor. deriveKey first hashes the salt plus
 * the UTF-16LE password. It then runs a spin loop, a block-key round and a pad step, and cuts the
 * result to 16 bytes. verifyPassword must succeed before getFileAt is used, because later segment
 * keys are derived from the stored password. context.powerPointMode turns off the spin loop and
 * replaces the pad step with a plain truncation.
 */
package office.crypt;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

class StandardVerifier extends BaseVerifier {

    /* for EncryptionVerifier */
    private int saltSize;
    private byte[] salt;
    private byte[] encryptedVerifier;
    private int verifierHashSize;
    private byte[] encryptedVerifierHash;

    /* for EncryptionHeader */
    private boolean cryptoApi;
    private boolean docProps;
    private boolean external;
    private boolean aes;
    private int algId;
    private int algIdHash;
    private int keySize;
    private int providerType;

    StandardVerifier(OleDocumentDecryptor context, LittleEndianReader stream) throws IOException {
        super(context);

        // EncryptionHeader
        int encryptionHeader = 0;

        stream.fillBuffer(4 * 2);
        // The flags word is tested bit by bit below. For example, 0x24 sets both cryptoApi and
        // aes.
        encryptionHeader = stream.readInt();

        // CryptoAPI flag
        cryptoApi = ((encryptionHeader & 0x0004) >> 2) == 1;

        // document properties flag
        docProps = ((encryptionHeader & 0x0008) >> 3) == 1;

        // external provider flag
        external = ((encryptionHeader & 0x0010) >> 4) == 1;

        // AES flag
        aes = ((encryptionHeader & 0x0020) >> 5) == 1;

        if (aes) {
            // For AES files the constructor sets legacyFlag and clears powerPointMode, which
            // selects the full spin loop and pad step during key derivation.
            context.legacyFlag = true;
            context.powerPointMode = false;
        }

        int presumedFlagSize = stream.readInt();

        // The whole header is loaded at once. It must fit the reader's buffer and hold at least 32
        // bytes for the eight ints read from it. Anything after those ints is left unread in the
        // buffer.
        stream.fillBuffer(presumedFlagSize);

        // skip two values not used here
        stream.readInt();
        stream.readInt();

        algId = stream.readInt();
        algIdHash = stream.readInt();
        keySize = stream.readInt();
        providerType = stream.readInt();

        if (!cryptoApi) {
            providerType = 0;
        }

        // skip reserved values
        stream.readInt();
        stream.readInt();

        int cspNameLength = presumedFlagSize - 32;

        stream.fillBuffer(4);
        saltSize = stream.readInt();

        // EncryptionVerifier
        encryptedVerifier = new byte[16];

        // the salt is as long as the encrypted verifier that follows it
        if (saltSize < 0 || saltSize > encryptedVerifier.length) {
            throw new IOException("invalid salt size: " + saltSize);
        }

        // The salt and the 16-byte verifier are read directly from the stream, not from the
        // buffer.
        salt = new byte[saltSize];
        stream.readBytes(salt, 0, salt.length);

        stream.readBytes(encryptedVerifier, 0, encryptedVerifier.length);

        stream.fillBuffer(4);
        verifierHashSize = stream.readInt();

        // The hash length depends on the algorithm: 20 bytes for RC4 and 32 otherwise.
        // verifierHashSize only limits how many bytes verifyPassword compares.
        if (algId == CALG_RC4) {
            encryptedVerifierHash = new byte[20];
        } else {
            encryptedVerifierHash = new byte[32];
        }

        stream.readBytes(encryptedVerifierHash, 0, encryptedVerifierHash.length);

        // Unsupported combinations stop here: getHashCode or getAlgorithmId returns 0, and the
        // init call throws IllegalStateException.
        initDigest(getHashCode());
        initCipher(getAlgorithmId(), getChainingCode());

        setStreamDecryptor(new StreamDecryptor(context, context.source, 8192));
    }

    private byte[] processCipher(byte[] input) {
        byte[] encrypted = new byte[cipher.getOutputSize(input.length)];

        cipher.processBytes(input, 0, input.length, encrypted, 0);

        cipher.doFinal(encrypted, 0);

        return encrypted;
    }

    private byte[] hashWithSalt(byte[] pwdUnicode) {
        byte[] hashInput = concat(salt, pwdUnicode, null);
        byte[] pwdHashFinal = digestInto(hashInput, null);

        return pwdHashFinal;
    }

    private byte[] hashWithSpin(byte[] pwdHashFinal, byte[] pwdUnicode) {
        // Runs 50000 rounds of hash = H(i as 4 LE bytes + hash), reusing the same buffers, unless
        // powerPointMode is set. It then does one final round of H(hash + second argument).
        // deriveKey passes the block key as that argument, and it must be at most 4 bytes because
        // update has only four bytes of room after the hash.
        byte[] iterator = new byte[4];
        byte[] update = new byte[iterator.length + pwdHashFinal.length];

        if (!context.powerPointMode) {
            for (int i = 0; i < 50000; i++) {
                encodeInt(i, iterator);
                concat(iterator, pwdHashFinal, update);
                digestInto(update, pwdHashFinal);
            }
        }

        concat(pwdHashFinal, pwdUnicode, update);
        digestInto(update, pwdHashFinal);

        return pwdHashFinal;
    }

    private byte[] applyHmacPad(byte[] pwdHashFinal) {
        if (!context.powerPointMode) {
            // XORs the hash into a 64-byte block filled with 0x36, then hashes that block again.
            byte[] HMACInput1 = new byte[64];
            Arrays.fill(HMACInput1, (byte) 0x36);

            int size = pwdHashFinal.length;
            for (int i = 0; i < size; ++i) {
                HMACInput1[i] ^= pwdHashFinal[i];
            }

            digestInto(HMACInput1, pwdHashFinal);
        } else {
            // keySize counts bits. 40 copies 5 bytes into a zeroed 16-byte key, and 128 copies all
            // 16.
            int keySize = this.keySize;

            if (keySize < 1) {
                keySize = 40; // default key size
            }

            byte[] HMACInput1 = new byte[16];

            System.arraycopy(pwdHashFinal, 0, HMACInput1, 0, keySize / 8);

            pwdHashFinal = HMACInput1;
        }

        return pwdHashFinal;
    }

    int getAlgorithmId() {
        int algCode = 0;

        // Only CryptoAPI, non-external headers yield a cipher. An algId of 0 selects RC4 when the
        // AES flag is clear and AES-128 when it is set.
        if (cryptoApi && !aes && !external && algId == 0) {
            algCode = 0x6801;
        } else if (cryptoApi && !aes && !external && algId == 0x6801) {
            algCode = 0x6801;
        } else if (cryptoApi && aes && !external && algId == 0) {
            algCode = 0x660E;
        } else if (cryptoApi && aes && !external && algId == 0x660E) {
            algCode = 0x660E;
        } else if (cryptoApi && aes && !external && algId == 0x660F) {
            algCode = 0x660F;
        } else if (cryptoApi && aes && !external && algId == 0x6610) {
            algCode = 0x6610;
        }

        return algCode;
    }

    /* cache of keys by segment */
    private HashMap segmentCache = new HashMap();

    @Override
    CipherParameters getFileAt(long segment) {
        // Segment numbers are boxed to Long keys, so segment 0 finds the key that verifyPassword
        // stores under 0L.
        if (segmentCache.containsKey(segment)) {
            return (CipherParameters) segmentCache.get(segment);
        }

        byte[] blockIndex = context.getBlockKey(segment);
        // Uses the stored password, which stays null until verifyPassword succeeds.
        KeyParameter subKey = deriveKey(password, blockIndex);

        segmentCache.put(segment, subKey);

        return subKey;
    }

    protected KeyParameter deriveKey(String password, byte[] blockKey) {
        byte[] pwdUnicode = toUtf16Bytes(password);
        byte[] pwdHashFinal = hashWithSalt(pwdUnicode);

        pwdHashFinal = hashWithSpin(pwdHashFinal, blockKey);
        pwdHashFinal = applyHmacPad(pwdHashFinal);

        byte[] encryptionKey = new byte[16];
        // Only the first 16 bytes of the 20-byte SHA-1 result are kept.
        System.arraycopy(pwdHashFinal, 0, encryptionKey, 0, encryptionKey.length);

        KeyParameter encryptionKeyFinal = new KeyParameter(encryptionKey);

        return encryptionKeyFinal;
    }

    /* return true if password is verifed */
    @Override
    boolean verifyPassword(String password) {
        boolean verified = false;

        // Derivation is skipped when the same password was already verified. Otherwise the segment
        // 0 key and its cache entry are replaced.
        if (key == null || !password.equals(this.password)) {
            byte[] blockIndex = context.getBlockKey(0L);
            key = deriveKey(password, blockIndex);
            segmentCache.put(0L, key);
        }

        // One init covers both decryptions below. With RC4, the hash is therefore decrypted by the
        // keystream that continues after the 16-byte verifier.
        cipher.init(false, key);

        try {
            byte[] decVerifier = processCipher(encryptedVerifier);
            decVerifier = digestInto(decVerifier, null);

            byte[] decVerifierHash = processCipher(encryptedVerifierHash);

            // The password is accepted when the hash of the decrypted verifier matches the
            // decrypted verifier hash in its first verifierHashSize bytes.
            verified = arePrefixEqual(decVerifier, decVerifierHash, verifierHashSize);

            if (verified) {
                this.password = password;
            }
        } catch (DecryptionException ex) {
            verified = false;
        }

        return verified;
    }

    /* password that passed verification */
    private String password;

    int getChainingCode() {
        return BaseVerifier.CALG_MODE_ECB;
    }

    int getHashCode() {
        int hashId = 0;

        // Only SHA-1 is supported, given as 0 or 0x8004. An external provider or any other hash
        // returns 0.
        if (!external && (algIdHash == 0 || algIdHash == 0x8004)) {
            hashId = 0x8004; // SHA1
        }

        return hashId;
    }
}

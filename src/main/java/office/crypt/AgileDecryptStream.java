/*
 * Decrypts an agile-encrypted package stream. verifyAgilePassword derives keys from the password,
 * checks them against the verifier hashes and keeps the file key in secretKey; decryptToFile then
 * writes the plaintext to a temporary file. setVerifier must run first, because it copies the
 * cipher code, hash name, chaining mode and salt that every later step uses. Verification must
 * succeed before decrypting, since it sets keySize, secretKey and the verified flag. Plaintext
 * comes out in 4096-byte segments, each decrypted with an IV hashed from the salt and the segment
 * number; position, currentBlock and blockBuffer carry progress between calls.
 */
package office.crypt;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import office.docio.DocumentSession;
import office.docio.RoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * decryptor of agile encryption type.
 */
class AgileDecryptStream extends StreamDecryptor {
    /**
     * File key, holding the first keySize/8 bytes of the decrypted key value; it is set only when
     * verifyAgilePassword finds a matching verifier hash.
     */
    byte[] secretKey;

    String hashAlgorithm;
    /**
     * Salt from the verifier, hashed with each segment number to form that segment's IV.
     */
    byte[] salt;
    /**
     * Decrypted bytes of the current 4096-byte segment; null means the next read must decrypt a
     * new segment.
     */
    byte[] blockBuffer;
    InputStream inputStream;
    int cipherMode;
    /**
     * Key size in bits, read from the encrypted key during verification; hashAndDerive uses
     * keySize/8 as its output length, so it must be set before that call.
     */
    int keySize;
    int algorithmId;
    AgileVerifier encryptionInfo;

    /**
     * Takes the cipher settings from the agile verifier.
     */
    @Override
    void setVerifier(BaseVerifier verifier) {
        this.encryptionInfo = (AgileVerifier) verifier;
        algorithmId = encryptionInfo.getCipherCode();
        hashAlgorithm = encryptionInfo.getHashName();
        cipherMode = encryptionInfo.getChainingCode();
        salt = encryptionInfo.saltValue;
    }

    /**
     * Chooses the decryption path in cryptBlock: true uses a JCE Cipher, false uses the verifier's
     * CipherEngine.
     */
    private boolean verified;
    private int currentBlock = 0;
    private int packageSize;
    /**
     * Offset into the plaintext; position >> 12 is the segment number and position & 0xFFF is the
     * offset inside that segment.
     */
    private long position = 0;

    private Cipher createCipher(SecretKey key, byte[] iv) throws IOException {

        try {
            // Only the three listed cipher codes map to AES; any other code leaves m null, so
            // getInstance fails and the failure surfaces as an IOException.
            String m = null;
            String cipherVersion = null;
            if (algorithmId == 0x660E
                    || algorithmId == 0x660F
                    || algorithmId == 0x6610)
                m = "AES";

            if (cipherMode == 0x01000001)
                cipherVersion = "CBC"; // ~Cipher Block Chaining
            else if (cipherMode == 0x01000002)
                cipherVersion = "CFB"; //~Cipher FeedBack
            // NoPadding means the input length must be a whole number of cipher blocks.
            Cipher ci = Cipher.getInstance(m + "/" + cipherVersion + "/NoPadding");
            IvParameterSpec ips = new IvParameterSpec(iv);
            ci.init(Cipher.DECRYPT_MODE, key, ips);
            return ci;

        } catch (Exception ex) {
            throw new IOException("Cyper not found:" + ex.getMessage());
        }
    }

    private byte[] cryptBlock(boolean verify, byte[] bytes, byte[] key, byte[] iv) throws DecryptionException {
        try {
            byte[] result;
            if (verify) {
                Cipher ci = createCipher(new SecretKeySpec(key, "AES"), iv);
                result = ci.doFinal(bytes);
            } else {
                // When key is null the engine is not re-initialized and keeps whatever key and IV
                // it was last given.
                CipherEngine cipher = encryptionInfo.getCipher();

                if (key != null) {
                    KeyParameter kp = new KeyParameter(key);
                    cipher.init(false, iv != null ? new IvParameter(kp, iv) : kp);
                }
                result = new byte[cipher.getOutputSize(bytes.length)];
                cipher.processBytes(bytes, 0, bytes.length, result, 0);
                cipher.doFinal(result, 0);
            }
            return result;
        } catch (Exception ex) {
            throw new DecryptionException(ex.getMessage());
        }

    }

    private byte[] padKey(int algId, byte[] key) {
        return padKeyTo(algId, key, getKeyLength(algId));
    }

    /**
     * Fills with 0x36, then overlays the key, so a short key is padded and a long one is cut; for
     * example, a 20-byte digest becomes 16 bytes when size is 16, or 20 digest bytes followed by
     * twelve 0x36 bytes when size is 32.
     */
    private byte[] padKeyTo(int algId, byte[] key, int size) {
        byte[] padded = new byte[size];
        // pad with 0x36
        Arrays.fill(padded, (byte) 0x36);
        System.arraycopy(key, 0, padded, 0, Math.min(padded.length, key.length));
        return padded;
    }

    /**
     * Returns hash(value || block), sized to keySize/8 bytes; if keySize is still 0, the result is
     * empty.
     */
    private byte[] hashAndDerive(byte[] value, byte[] block) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(hashAlgorithm);
            md.update(value);
            byte[] derived = md.digest(block);
            return padKeyTo(encryptionInfo.getCipherCode(), derived, keySize / 8);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private byte[] decryptBlock() throws IOException {
        try {
            // Segment number from the plaintext offset: position 8192 gives segment 2, written as
            // the bytes 02 00 00 00.
            int blockIndex = (int) (position >> 12);
            byte[] binBlockIndex = new byte[4];
            writeInt32(binBlockIndex, blockIndex);

            byte[] derivedIv = deriveKeyFromHash(algorithmId, salt, binBlockIndex);
            // Segments normally arrive in order, so skipping happens only on a jump; diff segments
            // of 4096 bytes each are skipped forward from the last segment read.
            if (currentBlock != blockIndex) {
                int diff = blockIndex - currentBlock;
                inputStream.skip(diff << 12);
            }
            // The last segment may be shorter than 4096 bytes, so the read size is capped by the
            // bytes still available.
            byte[] crypted = new byte[Math.min(inputStream.available(), 0x1000)];
            readFully(crypted);

            currentBlock = blockIndex + 1;

            return cryptBlock(verified, crypted, secretKey, derivedIv);
        } catch (Exception e) {
            throw new IOException("Block decypt fail: " + e.getMessage());
        }
    }

    public int getRemaining() {
        return (int) (packageSize - position);
    }

    /**
     * Key length in bytes for a cipher code: 0x660F gives 24, 0x6610 gives 32, and any other code
     * gives 16.
     */
    protected int getKeyLength(int algId) {
        switch (algId) {
        case 0x660F:
            return 24;
        case 0x6610:
            return 32;
        default:
            return 16;
        }
    }

    /**
     * Copies across segment boundaries. With position 4090 and size 20, the first pass copies 6
     * bytes and reaches 4096, which clears blockBuffer; the second pass decrypts segment 1 and
     * copies the remaining 14 bytes.
     */
    public int readDecrypted(byte[] dst, int offset, int size) throws IOException {
        int dstOff = offset;
        int readed = 0;
        while (size > 0) {
            if (blockBuffer == null) {
                blockBuffer = decryptBlock();
            }
            int pos = (int) (position & 0xFFF);
            int avail = 4096 - pos;
            // Capping by getRemaining keeps the padded tail of the last segment out of the output.
            int readSize = Math.min(getRemaining(), Math.min(avail, size));
            System.arraycopy(blockBuffer, pos, dst, dstOff, readSize);
            dstOff += readSize;
            size -= readSize;
            position += readSize;
            if ((position & 0xFFF) == 0) {
                blockBuffer = null;
            }
            readed += readSize;
        }
        return readed;
    }

    protected byte[] deriveKeyFromHash(int algId, byte[] value, byte[] block) {
        MessageDigest md;
        try {
            byte[] input;
            // A null block means value is used directly as the IV, as the verifier does with its
            // key salt.
            if (block == null) {
                input = value;
            } else {
                md = MessageDigest.getInstance(hashAlgorithm);
                md.update(value);
                byte[] derived = md.digest(block);
                input = derived;
            }
            // IVs are sized to the 16-byte AES block, not the key length
            byte[] result = padKeyTo(algId, input, 16);
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    AgileDecryptStream(OleDocumentDecryptor owner, DocumentSession session, int blockSize) {
        super(owner, session, blockSize);
    }

    @Override
    RoBinary decryptToFile(InputStream in) throws IOException {
        // Starts at 0, so the first loop pass reads nothing and only sets the chunk size for the
        // following passes.
        int toRead = 0;
        packageSize = readSize(in);
        BufferedOutputStream os;
        // readDecrypted reads through this field, so it must be set before the loop.
        this.inputStream = in;
        byte[] buffer = null;
        File tempFile = TempFileUtils.createTempFile("original_", "enc");
        os = new BufferedOutputStream(new FileOutputStream(tempFile));
        buffer = new byte[blockSize];
        try {
            int remaining = getRemaining();
            int readSize = 0;
            while (readSize < remaining) {
                int diff = readDecrypted(buffer, 0, toRead);
                readSize += diff;
                os.write(buffer, 0, diff);
                toRead = Math.min(remaining - readSize, blockSize);
            }
        } catch (Exception e) {
            throw new IOException("Decrypt fail:" + e.getMessage());
        } finally {
            // Runs on failure too, so the temporary file is always closed.
            os.flush();
            os.close();
        }
        return RoBinary.createFileRoBinary(tempFile);
    }

    /**
     * Repeats reads until b is full or read returns 0 or less; it throws nothing on an early end,
     * so any unfilled tail of b stays zero.
     */
    public void readFully(byte b[]) throws IOException {
        int bytesRead = 0;
        int pos = 0;
        int toRead = b.length;
        while ((bytesRead = inputStream.read(b, pos, toRead)) > 0) {
            pos += bytesRead;
            toRead = b.length - pos;
        }
    }

    public void writeInt32(byte[] b, int inValue) {
        writeUInt32LE(b, 0, inValue);
    }

    /**
     * Least significant byte first: a value of 2 becomes 02 00 00 00.
     */
    public void writeUInt32LE(final byte[] array, int offset, final int value) {
        array[offset++] = (byte) (value >>> 0 & 0xFF);
        array[offset++] = (byte) (value >>> 8 & 0xFF);
        array[offset++] = (byte) (value >>> 16 & 0xFF);
        array[offset++] = (byte) (value >>> 24 & 0xFF);
    }

    /**
     * Verify password. The Agile version.
     * @param password Password to be verified.
     * @return True if the password is correct, false otherwise.
     */
    public boolean verifyAgilePassword(boolean verify, String password) {
        try {
            boolean verified = false;

            try {
                // Stored so that later segment decryption takes the same path as verification.
                this.verified = verify;
                keySize = encryptionInfo.getEncryptedKey().keyBits;

                byte[] encSaltValue = encryptionInfo.getEncryptedKey().saltValue;
                byte[] encKeyValue = encryptionInfo.getEncryptedKey().encryptedKeyValue;
                byte[] encVerifierHashInput = encryptionInfo.getEncryptedKey().encryptedVerifierHashInput;
                byte[] encVerifierHashValue = encryptionInfo.getEncryptedKey().encryptedVerifierHashValue;

                byte[] hashedPassword = hashPassword(password);

                byte[] iv = deriveKeyFromHash(algorithmId, encSaltValue, null);

                byte[] keyValue = cryptBlock(verify, encKeyValue, hashAndDerive(
                        (hashedPassword), AgileVerifier.keyBlockKey), iv);

                MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
                byte[] decryptedInput = cryptBlock(verify, encVerifierHashInput,
                        hashAndDerive((hashedPassword), AgileVerifier.hashInputBlockKey), iv);
                byte[] expected = new byte[encSaltValue.length];
                System.arraycopy(decryptedInput, 0, expected, 0, expected.length);
                expected = md.digest(expected);

                byte[] decryptedHash = cryptBlock(verify, encVerifierHashValue,
                        hashAndDerive((hashedPassword), AgileVerifier.hashValueBlockKey), iv);
                byte[] actual = new byte[expected.length];
                System.arraycopy(decryptedHash, 0, actual, 0, actual.length);

                // the verifier hash input hashes to the verifier hash value only with the right password
                if (Arrays.equals(actual, expected)) {
                    // save key value for later use
                    secretKey = new byte[keySize / 8];
                    System.arraycopy(keyValue, 0, secretKey, 0, this.secretKey.length);
                    verified = true;
                }
            } catch (DecryptionException de) {
                throw de;
            } catch (Exception e) {
                if (DebugLog.isEnabled()) {
                    CategoryLog.d(LogCategory.COMMON, "AgileVerifier.verifyPassword failed.", e);
                }
            }

            return verified;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Hashes the password with the salt, then rehashes it once per spin.
     */
    protected byte[] hashPassword(String password) {
        // Computes hash(salt || UTF-16LE password), then rehashes spinCount times as hash(LE i ||
        // previous hash); a spinCount of 0 leaves the first hash.
        MessageDigest hashAlogrithm;
        try {
            hashAlogrithm = MessageDigest.getInstance(hashAlgorithm);
            byte[] passwordBytes = null;
            try {
                passwordBytes = password.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {

            }
            hashAlogrithm.update(encryptionInfo.getEncryptedKey().saltValue);
            byte[] hash = hashAlogrithm.digest(passwordBytes);
            byte[] binaryIndex = new byte[4];
            for (int i = 0, n = encryptionInfo.getEncryptedKey().spinCount; i < n; i++) {
                // reset clears any partial input, so each round hashes only the index and the
                // previous hash.
                hashAlogrithm.reset();
                writeInt32(binaryIndex, i);
                hashAlogrithm.update(binaryIndex);
                hash = hashAlogrithm.digest(hash);
            }

            return hash;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

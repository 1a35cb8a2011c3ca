/*
 * Shared base for the two password verifiers. It holds the digest and cipher engines, the current
 * key and the StreamDecryptor that uses them, plus byte helpers for key derivation. Subclasses
 * call initDigest and initCipher with numeric codes taken from their parsed headers, then call
 * setStreamDecryptor. That method links the decryptor back so it can fetch getCipher, getKey and
 * getFileAt from this verifier.
 */
package office.crypt;

/**
 * provide API to decrypt MS OLE encrypted document
 * takes password as parameter to decrypt it
 */
abstract class BaseVerifier implements AgileConstants {
    /**
     * Set by subclasses. getKey hands it to StreamDecryptor.decryptToFile, which uses it for the
     * whole stream.
     */
    CipherParameters key;
    StreamDecryptor streamDecryptor;

    final OleDocumentDecryptor context;

    BaseVerifier(OleDocumentDecryptor context) {
        super();

        this.context = context;
    }

    abstract CipherParameters getFileAt(long offset);

    protected void initDigest(int hashAlgorithm) {
        switch (hashAlgorithm) {
            case 0x8004:
                digest = new Sha1Digest();
                break;
            case 0x800C:
                digest = new Sha256Digest();
                break;
            case 0x800D:
                digest = new Sha384Digest();
                break;
            case 0x800E:
                digest = new Sha512Digest();
                break;
            default:
                // Any code other than the four SHA variants throws, so a subclass that maps an
                // unknown name to 0 fails here, before any decryption starts.
                throw new IllegalStateException();
        }
    }

    protected void initCipher(int algId, int algMode) {
        switch (algId) {
            case CALG_RC4:
                cipher = new Rc4Engine();
                break;
            case CALG_AES_128:
            case CALG_AES_192:
            case CALG_AES_256:
                AesEngine aes = new AesEngine();

                // The three AES codes share one setup; this code does not tell them apart.
                switch (algMode) {
                    case CALG_MODE_CBC:
                        cipher = new BlockCipherEngine(new CbcBlockCipher(aes));
                        break;
                    case CALG_MODE_CBC8:
                        cipher = new BlockCipherEngine(new CfbBlockCipher(aes, 8));
                        break;
                    case CALG_MODE_ECB:
                        cipher = new BlockCipherEngine(aes);
                        break;
                    default:
                        // An unknown mode falls back to plain ECB, the same as CALG_MODE_ECB.
                        cipher = new BlockCipherEngine(aes);
                        break;
                }
                break;
            default:
                throw new IllegalStateException();
        }
    }

    protected void encodeInt(int val, byte[] bytes) {
        // Writes the low four bytes least significant first, so 1 gives 01 00 00 00. The bytes
        // array must hold at least four entries.
        bytes[0] = (byte) val;
        bytes[1] = (byte) (val >> 8);
        bytes[2] = (byte) (val >> 16);
        bytes[3] = (byte) (val >> 24);
    }

    protected void setStreamDecryptor(StreamDecryptor decryptor) {
        this.streamDecryptor = decryptor;

        decryptor.setVerifier(this);
    }

    abstract boolean verifyPassword(String password);

    protected boolean arePrefixEqual(byte[] a, byte[] b, int length) {
        boolean equal = false;
        // Gives false if either array is shorter than length, and true when length is 0.
        if (a.length >= length && b.length >= length) {
            equal = true;

            for (int i = 0; i < length; ++i) {
                if (a[i] != b[i]) {
                    equal = false;

                    break;
                }
            }
        }

        return equal;
    }

    protected byte[] digestInto(byte[] in, byte[] out) {
        // A caller-supplied out must hold digestSize bytes. StandardVerifier passes the previous
        // hash array, so that hash is overwritten in place.
        if (out == null) {
            out = new byte[digest.getDigestSize()];
        }

        digest.update(in, 0, in.length);
        digest.doFinal(out, 0);

        return out;
    }

    protected byte[] concat(byte[] a, byte[] b, byte[] out) {
        if (out == null) {
            // A supplied out may be longer than needed; only its first a.length + b.length bytes
            // are written.
            out = new byte[a.length + b.length];
        }

        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);

        return out;
    }

    byte[] toUtf16Bytes(String str) {
        byte[] bytes = new byte[str.length() * 2];
        int off = 0;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            // Each char becomes two bytes, low byte first (UTF-16LE), so "A" gives 41 00.
            bytes[off] = (byte) c;
            bytes[off + 1] = (byte) (c >> 8);

            off += 2;
        }

        return bytes;
    }

    public StreamDecryptor getStreamDecryptor() {
        return streamDecryptor;
    }

    public CipherEngine getCipher() {
        return cipher;
    }

    public CipherParameters getKey() {
        return key;
    }

    /* CryptoAPI Algorithm Identifiers */

    protected static final int CALG_RC4 = 0x6801;
    protected static final int CALG_AES_128 = 0x660E;
    protected static final int CALG_AES_192 = 0x660F;
    protected static final int CALG_AES_256 = 0x6610;

    /* ModeValues */

    // electronic codebook
    protected static final int CALG_MODE_ECB = 0x01000000;
    // cipher block chaining
    protected static final int CALG_MODE_CBC = 0x01000001;
    // cipher feedback
    protected static final int CALG_MODE_CBC8 = 0x01000002;

    /**
     * cipher engine (for decryption)
     */
    protected CipherEngine cipher;
    /**
     * digest engine
     */
    protected HashEngine digest;
}

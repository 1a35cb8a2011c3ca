/*
 * Adds CBC chaining on top of an inner block cipher. init copies the IV into chain and passes the
 * bare key to the inner cipher. Each processBlock XORs with chain and then sets chain to the
 * latest ciphertext block, so blocks must be given in stream order.
 */
package office.crypt;

/**
 * Cipher block chaining over a block cipher; the initialisation vector comes with the key.
 */
class CbcBlockCipher implements BlockCipher {

    private final BlockCipher cipher;
    private final byte[] chain;
    private final byte[] temp;
    private boolean encrypting;

    CbcBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.chain = new byte[cipher.getBlockSize()];
        this.temp = new byte[cipher.getBlockSize()];
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        encrypting = forEncryption;
        // Zeroing first means a short IV leaves trailing bytes at zero. For example, an 8-byte IV
        // on a 16-byte block leaves bytes 8 to 15 zero.
        java.util.Arrays.fill(chain, (byte) 0);
        if (params instanceof IvParameter) {
            byte[] iv = ((IvParameter) params).getIv();
            System.arraycopy(iv, 0, chain, 0, Math.min(iv.length, chain.length));
            // The inner cipher needs the bare key, so the IV wrapper is removed here.
            params = ((IvParameter) params).getKey();
        }
        cipher.init(forEncryption, params);
    }

    @Override
    public int getBlockSize() {
        return chain.length;
    }

    @Override
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int n = chain.length;
        if (encrypting) {
            for (int i = 0; i < n; i++) {
                temp[i] = (byte) (in[inOff + i] ^ chain[i]);
            }
            cipher.processBlock(temp, 0, out, outOff);
            // The next block chains on the ciphertext just written.
            System.arraycopy(out, outOff, chain, 0, n);
        } else {
            byte[] crypted = new byte[n];
            // The ciphertext is copied first because in and out may be the same array, and writing
            // out would otherwise destroy the block needed for the next chain value.
            System.arraycopy(in, inOff, crypted, 0, n);
            cipher.processBlock(crypted, 0, temp, 0);
            for (int i = 0; i < n; i++) {
                out[outOff + i] = (byte) (temp[i] ^ chain[i]);
            }
            System.arraycopy(crypted, 0, chain, 0, n);
        }
    }
}

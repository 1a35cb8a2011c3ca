/*
 * Adds CFB feedback on top of an inner block cipher, handling segment bytes per processBlock call.
 * Each call encrypts the register, XORs the first segment bytes of the result with the input, then
 * shifts the register left by segment and appends that segment's ciphertext. getBlockSize returns
 * segment, so callers feed pieces of that size.
 */
package office.crypt;

/**
 * Cipher feedback over a block cipher with a segment of the given number of bits (a multiple of 8); the
 * initialisation vector comes with the key. The underlying cipher always encrypts.
 */
class CfbBlockCipher implements BlockCipher {

    private final BlockCipher cipher;
    private final int segment;
    private final byte[] register;
    private final byte[] output;
    private boolean encrypting;

    CfbBlockCipher(BlockCipher cipher, int bits) {
        this.cipher = cipher;
        // For example, 8 bits gives 1-byte segments and 128 bits gives whole 16-byte blocks.
        this.segment = bits / 8;
        this.register = new byte[cipher.getBlockSize()];
        this.output = new byte[cipher.getBlockSize()];
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        encrypting = forEncryption;
        java.util.Arrays.fill(register, (byte) 0);
        if (params instanceof IvParameter) {
            byte[] iv = ((IvParameter) params).getIv();
            System.arraycopy(iv, 0, register, 0, Math.min(iv.length, register.length));
            params = ((IvParameter) params).getKey();
        }
        // Always true, because CFB decrypts by encrypting the register again.
        cipher.init(true, params);
    }

    @Override
    public int getBlockSize() {
        return segment;
    }

    @Override
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        cipher.processBlock(register, 0, output, 0);
        byte[] crypted = new byte[segment];
        for (int i = 0; i < segment; i++) {
            out[outOff + i] = (byte) (in[inOff + i] ^ output[i]);
            // The register takes the ciphertext side: the output when encrypting, the input when
            // decrypting.
            crypted[i] = encrypting ? out[outOff + i] : in[inOff + i];
        }
        // With a 16-byte register and segment 1, bytes 1 to 15 move to 0 to 14 and the new byte
        // lands at 15.
        System.arraycopy(register, segment, register, 0, register.length - segment);
        System.arraycopy(crypted, 0, register, register.length - segment, segment);
    }
}

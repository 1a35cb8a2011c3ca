package office.crypt;

/**
 * Feeds bytes through a block cipher: whole blocks are processed as they come, a partial block waits
 * for more. No padding is used, so doFinal fails on a partial block left over.
 */
class BlockCipherEngine implements CipherEngine {

    private final BlockCipher cipher;
    private final byte[] buffer;
    private int buffered;

    BlockCipherEngine(BlockCipher cipher) {
        this.cipher = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        buffered = 0;
        cipher.init(forEncryption, params);
    }

    @Override
    public int getOutputSize(int len) {
        return buffered + len;
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int blockSize = buffer.length;
        int written = 0;
        for (int i = 0; i < len; i++) {
            buffer[buffered++] = in[inOff + i];
            if (buffered == blockSize) {
                cipher.processBlock(buffer, 0, out, outOff + written);
                written += blockSize;
                buffered = 0;
            }
        }
        return written;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        int left = buffered;
        buffered = 0;
        if (left != 0) {
            throw new CipherDataException("data not block size aligned: " + left + " bytes left");
        }
        return 0;
    }
}

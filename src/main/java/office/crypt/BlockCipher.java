package office.crypt;

/**
 * A cipher that works on whole blocks: a raw cipher or a chaining mode over one.
 */
interface BlockCipher {

    void init(boolean forEncryption, CipherParameters params);

    int getBlockSize();

    void processBlock(byte[] in, int inOff, byte[] out, int outOff);
}

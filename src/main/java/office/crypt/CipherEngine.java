package office.crypt;

/**
 * A cipher that is fed bytes and gives out what it has processed; doFinal gives the rest.
 */
interface CipherEngine {

    void init(boolean forEncryption, CipherParameters params);

    /** The most bytes that processing len more bytes and finishing can give. */
    int getOutputSize(int len);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    int doFinal(byte[] out, int outOff);
}

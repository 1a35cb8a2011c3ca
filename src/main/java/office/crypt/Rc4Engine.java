/*
 * RC4 stream cipher. init runs the key schedule, permuting the 256-entry state with the key bytes
 * repeated cyclically. processBytes steps x and y and swaps entries, then XORs each byte with the
 * selected entry. Encrypting and decrypting are the same operation. State carries across calls, so
 * bytes must come in stream order.
 */
package office.crypt;

/**
 * The RC4 stream cipher.
 */
class Rc4Engine implements CipherEngine {

    private final int[] state = new int[256];
    private int x;
    private int y;

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        // forEncryption is ignored. An empty key throws ArithmeticException on i % 0.
        byte[] key = ((KeyParameter) params).getKey();
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        // Resetting here makes the same key restart the same keystream.
        x = 0;
        y = 0;
    }

    @Override
    public int getOutputSize(int len) {
        return len;
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        for (int i = 0; i < len; i++) {
            x = (x + 1) & 0xff;
            y = (y + state[x]) & 0xff;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            out[outOff + i] = (byte) (in[inOff + i] ^ state[(state[x] + state[y]) & 0xff]);
        }
        return len;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        return 0;
    }
}

/*
 * Adds MD4 to the Java security framework. The provider maps the name MD4 to the nested class,
 * which collects input into 64-byte blocks and compresses each full block into a four-word state.
 * On digest it pads the message and writes the state out. Update, digest and transform share the
 * block, the byte count and the state, and digest resets them so the instance can hash again.
 */
package com.tf.common.util.algo;

import java.security.MessageDigestSpi;
import java.security.Provider;

/**
 * A security provider that adds the MD4 message digest (RFC 1320), which the platform lacks.
 */
public final class MD4Provider extends Provider {

    public MD4Provider() {
        super("TFMD4", 1.0, "MD4 message digest");
        // The mapping is by class name, so the framework builds MD4 through its public no-argument
        // constructor.
        put("MessageDigest.MD4", MD4.class.getName());
    }

    /** The MD4 digest. */
    public static final class MD4 extends MessageDigestSpi {
        private final int[] state = new int[4];
        private final byte[] block = new byte[64];
        private final int[] x = new int[16];
        private long count;

        public MD4() {
            engineReset();
        }

        @Override
        protected void engineReset() {
            state[0] = 0x67452301;
            state[1] = 0xefcdab89;
            state[2] = 0x98badcfe;
            state[3] = 0x10325476;
            count = 0;
        }

        @Override
        protected int engineGetDigestLength() {
            return 16;
        }

        @Override
        protected void engineUpdate(byte b) {
            // The low six bits of count give the slot in the block, and at each multiple of 64 the
            // full block is compressed.
            block[(int) (count & 63)] = b;
            count++;
            if ((count & 63) == 0) {
                transform();
            }
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            for (int i = 0; i < len; i++) {
                engineUpdate(input[offset + i]);
            }
        }

        @Override
        protected byte[] engineDigest() {
            // The bit length is taken before padding moves count. Padding is 0x80, then zeros up
            // to byte 56 of a block, then the length low byte first; 3 bytes of input get 52 zeros
            // and end exactly on one block.
            long bits = count << 3;
            engineUpdate((byte) 0x80);
            while ((count & 63) != 56) {
                engineUpdate((byte) 0);
            }
            for (int i = 0; i < 8; i++) {
                engineUpdate((byte) (bits >>> (8 * i)));
            }
            byte[] out = new byte[16];
            for (int i = 0; i < 16; i++) {
                // State words are written low byte first: output byte i is byte i&3 of word i>>2.
                out[i] = (byte) (state[i >> 2] >>> (8 * (i & 3)));
            }
            engineReset();
            return out;
        }

        private static int f(int a, int b, int c, int d, int k, int s, int add, int fn) {
            int v;
            if (fn == 0) {
                v = (b & c) | (~b & d);
            } else if (fn == 1) {
                v = (b & c) | (b & d) | (c & d);
            } else {
                v = b ^ c ^ d;
            }
            return Integer.rotateLeft(a + v + k + add, s);
        }

        private void transform() {
            for (int i = 0; i < 16; i++) {
                x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8
                        | (block[4 * i + 2] & 0xff) << 16 | (block[4 * i + 3] & 0xff) << 24;
            }
            int a = state[0], b = state[1], c = state[2], d = state[3];
            int[] s1 = {3, 7, 11, 19};
            for (int i = 0; i < 16; i++) {
                int t = f(a, b, c, d, x[i], s1[i & 3], 0, 0);
                // Rotating the roles lets one call form serve the four step patterns of a round,
                // and after 16 steps they line up again.
                a = d; d = c; c = b; b = t;
            }
            int[] s2 = {3, 5, 9, 13};
            for (int i = 0; i < 16; i++) {
                // Round two reads the words by column: i = 0,1,2,3,4 give k = 0,4,8,12,1.
                int k = (i & 3) * 4 + (i >> 2);
                int t = f(a, b, c, d, x[k], s2[i & 3], 0x5a827999, 1);
                a = d; d = c; c = b; b = t;
            }
            int[] s3 = {3, 9, 11, 15};
            int[] order = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
            for (int i = 0; i < 16; i++) {
                int t = f(a, b, c, d, x[order[i]], s3[i & 3], 0x6ed9eba1, 2);
                a = d; d = c; c = b; b = t;
            }
            state[0] += a;
            state[1] += b;
            state[2] += c;
            state[3] += d;
        }
    }
}

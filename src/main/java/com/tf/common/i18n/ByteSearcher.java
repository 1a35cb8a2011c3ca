package com.tf.common.i18n;

/**
 * Looks for the escape sequences of a 7-bit encoding. Each code is one sequence packed into an int,
 * first byte highest (ESC $ B is 0x1B2442). Known sequences count for the encoding; unknown escape
 * sequences and bytes above 0x7F count against it. Skippable bytes count for neither.
 */
class ByteSearcher {

    private final int[] codes;
    private final byte[] skippables;

    ByteSearcher(int[] codes, byte[] skippables) {
        this.codes = codes;
        this.skippables = skippables;
    }

    private static int length(int code) {
        int n = 4;
        while (n > 1 && ((code >>> ((n - 1) * 8)) & 0xFF) == 0) {
            n--;
        }
        return n;
    }

    private boolean skippable(int b, byte extra) {
        if (b == (extra & 0xFF)) {
            return true;
        }
        for (byte s : skippables) {
            if ((s & 0xFF) == b) {
                return true;
            }
        }
        return false;
    }

    int match(InputBuffer input, byte skippable) {
        byte[] data = input.inputBytes;
        int length = input.inputLength;
        int hits = 0;
        int misses = 0;
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            if (b == 0x1B) {
                boolean found = false;
                for (int code : codes) {
                    int n = length(code);
                    if (i + n > length) {
                        continue;
                    }
                    int value = 0;
                    for (int k = 0; k < n; k++) {
                        value = (value << 8) | (data[i + k] & 0xFF);
                    }
                    if (value == code) {
                        found = true;
                        i += n - 1;
                        break;
                    }
                }
                if (found) {
                    hits++;
                } else {
                    misses++;
                }
            } else if (b > 0x7F && !skippable(b, skippable)) {
                misses++;
            }
        }
        if (hits == 0) {
            return 0;
        }
        // each foreign byte or unknown sequence costs as much as a known sequence gives
        int confidence = 100 * (hits - misses) / hits;
        return Math.max(0, Math.min(100, confidence));
    }
}

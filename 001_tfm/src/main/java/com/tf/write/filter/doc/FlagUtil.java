package com.tf.write.filter.doc;

/**
 * Reads the one-bit and toggle flags of the binary format's structures.
 */
public class FlagUtil {
    protected FlagUtil() {
    }

    /** a flag field that holds 1 when set */
    public static boolean isSet(int flag) {
        return flag != 0;
    }

    public static boolean isFlagSet(int flag) {
        return flag != 0;
    }

    public static boolean isTrue(int flag) {
        return flag == 1;
    }

    /** a property operand that is on (any value but 0) */
    public static boolean isOn(int value) {
        return value != 0;
    }
}

/*
 * Holds a colour as up to 32 components in 16.16 fixed point, where 65536 is 1.0, with conversions
 * to double and to a 0..255 byte.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxColor implements Cloneable {
    GfxColor() {}

    static double fixedToDouble(int x) {
        return (double) x / (double) 65536;
    }

    static int doubleToFixed(double x) {
        return (int) (x * 65536.0);
    }

    // Scales a 16.16 fixed value to 0..255 with rounding
    static int fixedToByte(int x) {
        // For 32768 (0.5): 32768*255 + 32768 is 8388608, and shifting right by 16 gives 128.
        return (x << 8) - x + 32768 >> 16;
    }

    void copyFrom(GfxColor other) {
        int i;
        for (i = 0; i < 32; ++i)
            components[i] = other.components[i];
    }

    @Override
    public Object clone() {
        GfxColor color = new GfxColor();
        color.components = this.components.clone();

        return color;
    }

    int components[] = new int[32];
}

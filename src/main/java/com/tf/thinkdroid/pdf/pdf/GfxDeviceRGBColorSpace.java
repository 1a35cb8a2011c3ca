/*
 * Models the three-component RGB device space. toRgb clamps each 16.16 fixed component to 0..65536
 * and otherwise passes it through unchanged, and the default colour has all components zero.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceRGBColorSpace extends GfxColorSpace {
    GfxDeviceRGBColorSpace() {
    }

    // DeviceRGB mode index
    @Override
    int getMode() {
        return 2;
    }

    @Override
    RgbColor toRgb(GfxColor in)
    {
        return new RgbColor(clampFixed(in.components[0]),
                clampFixed(in.components[1]),
                clampFixed(in.components[2]));
    }

    @Override
    int getNumComponents() {
        return 3;
    }

    @Override
    GfxColor getDefaultColor() {
        return new GfxColor();
    }

    @Override
    public Object clone() {
        return new GfxDeviceRGBColorSpace();
    }
};

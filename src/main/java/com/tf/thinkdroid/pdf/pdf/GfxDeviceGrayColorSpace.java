/*
 * Models the one-component gray device space. toRgb clamps the 16.16 gray value to 0..65536 and
 * copies it into all three channels, and the default colour has gray 0.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceGrayColorSpace extends GfxColorSpace {
    GfxDeviceGrayColorSpace() {
    }

    // DeviceGray mode index
    @Override
    int getMode() {
        return 0;
    }

    @Override
    RgbColor toRgb(GfxColor in)
    {
        int gray = clampFixed(in.components[0]);
        return new RgbColor(gray, gray, gray);
    }

    @Override
    int getNumComponents() {
        return 1;
    }

    @Override
    GfxColor getDefaultColor() {
        return new GfxColor();
    }

    @Override
    public Object clone() {
        return new GfxDeviceGrayColorSpace();
    }
};

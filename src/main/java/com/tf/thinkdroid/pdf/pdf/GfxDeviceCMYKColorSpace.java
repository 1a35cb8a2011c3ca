/*
 * Models the four-component CMYK device space and converts its colours to RGB by blending corner
 * colours of the CMYK cube. Each corner is weighted by a product of c or 1-c, m or 1-m, y or 1-y,
 * and k or 1-k. Those weights are multiplied by per-channel constants, summed, converted back to
 * fixed point and clamped to 0..65536.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceCMYKColorSpace extends GfxColorSpace {
    GfxDeviceCMYKColorSpace() {
    }

    // DeviceCMYK mode index
    @Override
    int getMode() {
        return 4;
    }

    @Override
    RgbColor toRgb(GfxColor in)
    {
        double c, m, y, k;
        double notC, notM, notY, notK;
        int r, g, b;

        // Components are 16.16 fixed, so 65536 maps to 1.0 here.
        c = GfxColor.fixedToDouble(in.components[0]);
        m = GfxColor.fixedToDouble(in.components[1]);
        y = GfxColor.fixedToDouble(in.components[2]);
        k = GfxColor.fixedToDouble(in.components[3]);

        notC = 1 - c;
        notM = 1 - m;
        notY = 1 - y;
        notK = 1 - k;

        // Weights of the corners of the CMYK cube, blended with fixed RGB values per corner
        double white = notC * notM * notY * notK;
        double black = notC * notM * notY * k;
        double yellow = notC * notM * y * notK;
        double yellowBlack = notC * notM * y * k;
        double magenta = notC * m * notY * notK;
        double red = notC * m * y * notK;
        double cyan = c * notM * notY * notK;
        double cyanBlack = c * notM * notY * k;
        double green = c * notM * y * notK;
        double blue = c * m * notY * notK;
        double cmy = c * m * y * notK;

        // A corner with no term adds nothing to that channel. Pure white (all components zero)
        // gives a white weight of 1, so r is 1.0, which becomes 65536.
        r = clampFixed(GfxColor.doubleToFixed(0.2118 * cmy + (notC * m * y * k * 0.1333
                + (0.1373 * black + white + yellow + 0.1098 * yellowBlack + 0.9255 * magenta + notC * m * notY * k * 0.1412 + 0.9294 * red)
                + 0.1804 * blue)));
        g = clampFixed(GfxColor.doubleToFixed(0.2119 * cmy + (notM * c * y * k * 0.0745 + (yellow * 0.949 + (0.1216 * black + white) + yellowBlack * 0.102
                + 0.1098 * red + 0.6784 * cyan + 0.0588 * cyanBlack + 0.651 * green) + 0.1922 * blue)));
        b = clampFixed(GfxColor.doubleToFixed(cmy * 0.2235 + (k * (notY * (c * m)) * 0.0078 + (white + black * 0.1255 + magenta * 0.549
                + red * 0.1412 + cyan * 0.9373 + cyanBlack * 0.1412 + green * 0.3137 + blue * 0.5725))));

        return new RgbColor(r, g, b);
    }

    @Override
    int getNumComponents() {
        return 4;
    }

    @Override
    GfxColor getDefaultColor() {
        GfxColor color = new GfxColor();
        // The default is c, m and y at 0 and k at 1.0 (65536). toRgb turns it into r = 0.1373,
        // which is 8998 in fixed point.
        color.components[3] = 65536;
        return color;
    }

    @Override
    public Object clone() {
        return new GfxDeviceCMYKColorSpace();
    }
};

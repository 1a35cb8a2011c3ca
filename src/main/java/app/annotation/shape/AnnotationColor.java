/*
 * Holds an ARGB color built from 0-1 RGB doubles or from a packed int, with an unset state marked
 * by alpha Integer.MAX_VALUE.
 */
package app.annotation.shape;

public class AnnotationColor {
    private int alpha;
    private int red;
    private int green;
    private int blue;

    AnnotationColor(double r, double g, double b) {
        this.alpha = 0xFF;
        // Rounds to nearest: r 0.5 gives (int)(127.5 + 0.5) = 128.
        this.red = (int) (r * 255.0D + 0.5D);
        this.green = (int) (g * 255.0D + 0.5D);
        this.blue = (int) (b * 255.0D + 0.5D);
    }

    AnnotationColor(int v) {
        // A packed 0 means no color, so isSet is false and toArgb returns 0.
        if (v == 0) {
            this.alpha = Integer.MAX_VALUE;
        } else {
            // For 0x80FF0000 this gives alpha 0x80 and red 0xFF; the mask drops the sign bits the
            // shift copies in.
            this.alpha = v >> 24 & 0xFF;
            this.red = v >> 16 & 0xFF;
            this.green = v >> 8 & 0xFF;
            this.blue = v & 0xFF;
        }
    }

    public int toArgb() {
        if (this.alpha == Integer.MAX_VALUE) {
            return 0;
        }
        return this.alpha << 24 | this.red << 16 | this.green << 8 | this.blue;
    }

    boolean isSet() {
        return this.alpha != Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return PdfUtils.formatRatio(this.red, 10, 255) + ' ' + PdfUtils.formatRatio(this.green, 10, 255) + ' '
                + PdfUtils.formatRatio(this.blue, 10, 255);
    }
}

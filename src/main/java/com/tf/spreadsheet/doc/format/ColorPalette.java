package com.tf.spreadsheet.doc.format;

/**
 * The color palette of a book. Indexes 0..63 are the BIFF palette (0..7 the fixed colors, 8..63
 * the changeable ones); 64 is the system text color and 65 the system background. Colors are
 * ARGB ints.
 */
public class ColorPalette implements Cloneable {
    public static final byte SYSTEM_FOREGROUND = 64;
    public static final byte SYSTEM_BACKGROUND = 65;

    /** The default BIFF8 palette, indexes 8..63. */
    private static final int[] DEFAULT = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
    };
    private static final int[] FIXED = {0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF};

    private int[] colors = new int[66];

    public ColorPalette() {
        reset();
    }

    public void reset() {
        System.arraycopy(FIXED, 0, colors, 0, 8);
        System.arraycopy(DEFAULT, 0, colors, 8, DEFAULT.length);
        colors[SYSTEM_FOREGROUND] = 0x000000;
        colors[SYSTEM_BACKGROUND] = 0xFFFFFF;
    }

    /** The ARGB color of the index; unknown indexes give black. */
    public int getColor(byte index) {
        int i = index & 0xFF;
        return 0xFF000000 | (i < colors.length ? colors[i] : 0);
    }

    public int getColor(int index) {
        return getColor((byte) index);
    }

    /** The RGB (no alpha) of the index. */
    public int getRgb(byte index) {
        return getColor(index) & 0xFFFFFF;
    }

    public java.awt.Color getAwtColor(byte index) {
        return new java.awt.Color(getColor(index), true);
    }

    public void setColor(byte index, int rgb) {
        int i = index & 0xFF;
        if (i < colors.length) {
            colors[i] = rgb & 0xFFFFFF;
        }
    }

    /** Called after the colors changed. */
    public void update() {
    }

    /** The index of exactly this RGB among 8..63 (then 0..7), else the nearest one. */
    public byte findColorIndex(int rgb) {
        rgb &= 0xFFFFFF;
        for (int i = 8; i < 64; i++) {
            if (colors[i] == rgb) {
                return (byte) i;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (colors[i] == rgb) {
                return (byte) i;
            }
        }
        return getNearestIndex(rgb);
    }

    public byte getColorIndex(java.awt.Color color) {
        return color == null ? SYSTEM_FOREGROUND : findColorIndex(color.getRGB());
    }

    public byte getNearestIndex(java.awt.Color color) {
        return color == null ? SYSTEM_FOREGROUND : getNearestIndex(color.getRGB());
    }

    public byte getNearestIndex(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int best = 8;
        long bestD = Long.MAX_VALUE;
        for (int i = 8; i < 64; i++) {
            int c = colors[i];
            long dr = r - ((c >> 16) & 0xFF), dg = g - ((c >> 8) & 0xFF), db = b - (c & 0xFF);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return (byte) best;
    }

    @Override
    public Object clone() {
        ColorPalette p = new ColorPalette();
        p.colors = colors.clone();
        return p;
    }
}

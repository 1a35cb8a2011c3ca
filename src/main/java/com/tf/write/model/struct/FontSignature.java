package com.tf.write.model.struct;

/** The Unicode and code page ranges a font covers. */
public class FontSignature {
    private final int[] values;

    public FontSignature(int usb0, int usb1, int usb2, int usb3, int csb0, int csb1) {
        values = new int[] {usb0, usb1, usb2, usb3, csb0, csb1};
    }

    public int getValue(int index) {
        return values[index];
    }
}

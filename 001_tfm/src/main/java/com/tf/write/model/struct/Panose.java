package com.tf.write.model.struct;

/** The ten PANOSE classification bytes of a font. */
public class Panose {
    private final byte[] bytes;

    public Panose(byte[] bytes) {
        this.bytes = bytes != null ? bytes : new byte[0];
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** Whether the family kind byte says the classification is given. */
    public boolean isSpecified() {
        return bytes.length >= 2 && bytes[0] != 0;
    }

    /** Serif styles are 2 to 10 in the serif style byte; 11 and up are sans serif. */
    public boolean isSerif() {
        return bytes.length >= 2 && bytes[1] >= 2 && bytes[1] <= 10;
    }
}

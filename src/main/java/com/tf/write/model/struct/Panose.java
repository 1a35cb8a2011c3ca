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

    /** The bytes as hexadecimal digits, two a byte, as WordML writes them (w:panose-1). */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

package com.tf.common.i18n;

class Utf32BEDetector extends Utf32Detector
{
    /**
     * Most significant byte first, so bytes 00 00 FE FF give 0xFEFF for the byte order mark check.
     */
    @Override
    int readCodeUnit(byte[] data, int offset)
    {
        return (data[offset + 0] & 0xFF) << 24 |
               (data[offset + 1] & 0xFF) << 16 |
               (data[offset + 2] & 0xFF) << 8  |
               (data[offset + 3] & 0xFF) << 0;
    }

    @Override
    String getCharsetName() {
        return "UTF-32BE";
    }
}

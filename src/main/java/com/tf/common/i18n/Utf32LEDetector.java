package com.tf.common.i18n;

class Utf32LEDetector extends Utf32Detector
{
	/**
	 * Least significant byte first, so bytes FF FE 00 00 give 0xFEFF for the byte order mark
	 * check.
	 */
	@Override
    int readCodeUnit(byte[] data, int offset)
    {
        return (data[offset + 3] & 0xFF) << 24 |
               (data[offset + 2] & 0xFF) << 16 |
               (data[offset + 1] & 0xFF) << 8  |
               (data[offset + 0] & 0xFF) << 0;
    }

    @Override
    String getCharsetName() {
        return "UTF-32LE";
    }
}

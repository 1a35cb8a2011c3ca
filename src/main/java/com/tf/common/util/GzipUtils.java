package com.tf.common.util;

import office.docio.RoBinary;

/**
 * Recognises gzip data by its magic bytes (1F 8B).
 */
public final class GzipUtils {

    private GzipUtils() {
    }

    public static boolean isGzip(RoBinary data) {
        return data.getSize() >= 2 && (data.get(0) & 0xFF) == 0x1F && (data.get(1) & 0xFF) == 0x8B;
    }
}

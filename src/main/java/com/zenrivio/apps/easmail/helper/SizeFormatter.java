package com.zenrivio.apps.easmail.helper;

import android.content.Context;

/** A size in bytes as people read it (KB, MB, GB). */
public class SizeFormatter {
    public static String formatSize(Context context, long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format("%.1f MB", size / (1024.0 * 1024));
        } else if (size >= 1024) {
            return String.format("%.1f KB", size / 1024.0);
        }
        return size + " B";
    }
}

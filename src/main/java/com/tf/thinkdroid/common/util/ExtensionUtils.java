package com.tf.thinkdroid.common.util;

import java.util.Locale;

/**
 * The file extensions of the MIME types that the viewers read and write, and back.
 */
public final class ExtensionUtils {

    /** MIME type, then its extensions, the usual one first. */
    private static final String[][] TYPES = {
        { "application/vnd.ms-excel", "xls", "xlt" },
        { "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx" },
        { "application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx" },
        { "text/csv", "csv" },
        { "text/comma-separated-values", "csv" },
        { "application/msword", "doc", "dot" },
        { "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx" },
        { "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx" },
        { "application/rtf", "rtf" },
        { "text/rtf", "rtf" },
        { "text/plain", "txt" },
        { "text/xml", "xml" },
        { "application/xml", "xml" },
        { "application/vnd.ms-powerpoint", "ppt", "pps", "pot" },
        { "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx" },
        { "application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx" },
        { "application/vnd.openxmlformats-officedocument.presentationml.template", "potx" },
        { "application/pdf", "pdf" },
        { "image/png", "png" },
        { "image/jpeg", "jpg", "jpeg" },
    };

    private ExtensionUtils() {
    }

    /**
     * @return the extensions of the MIME type, or null for a type that the viewers don't know
     */
    public static String[] getExtensions(String mimeType) {
        if (mimeType != null) {
            for (String[] type : TYPES) {
                if (type[0].equalsIgnoreCase(mimeType)) {
                    String[] extensions = new String[type.length - 1];
                    System.arraycopy(type, 1, extensions, 0, extensions.length);
                    return extensions;
                }
            }
        }
        return null;
    }

    /**
     * @return the MIME type of the extension, "application/octet-stream" for one that the viewers don't know
     */
    public static String getMimeType(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        for (String[] type : TYPES) {
            for (int i = 1; i < type.length; i++) {
                if (type[i].equals(ext)) {
                    return type[0];
                }
            }
        }
        return "application/octet-stream";
    }

    /**
     * @return the MIME type of a file by the extension of its name
     */
    public static String getMimeTypeOfName(String fileName) {
        return getMimeType(fileName == null ? null : fileName.substring(fileName.lastIndexOf('.') + 1));
    }
}

package com.tf.show.filter;

/**
 * The family of a presentation format: the binary format or the XML format.
 */
public enum DocumentFilterCategory {
    BINARY, XML;

    /** The filter code of the file's type (301 to 306); -1 when it is no presentation. */
    public static int getFilterType(String path) {
        DocumentFilterType type = DocumentFilterType.fromPath(path);
        return type != null ? type.getCode() : -1;
    }

    public static int getFormat(String path) {
        return getFilterType(path);
    }
}

/*
 * Maps a file path to a presentation type by its extension; each type carries a filter code and a
 * binary or XML category, and fromPath matches the lowercased path against the extensions in
 * declaration order.
 */
package com.tf.show.filter;

import java.util.Locale;

/**
 * A presentation file type by its extension, with its filter code.
 */
public enum DocumentFilterType {
    PPT("ppt", 301, DocumentFilterCategory.BINARY),
    POT("pot", 302, DocumentFilterCategory.BINARY),
    PPS("pps", 303, DocumentFilterCategory.BINARY),
    PPTX("pptx", 304, DocumentFilterCategory.XML),
    POTX("potx", 305, DocumentFilterCategory.XML),
    PPSX("ppsx", 306, DocumentFilterCategory.XML);

    private final String extension;

    private final int code;

    private final DocumentFilterCategory category;

    private DocumentFilterType(String extension, int code, DocumentFilterCategory category) {
        this.extension = extension;
        this.code = code;
        this.category = category;
    }

    public String getExtension() {
        return extension;
    }

    public int getCode() {
        return code;
    }

    public DocumentFilterCategory getCategory() {
        return category;
    }

    /** The type of the path's extension; PPTX when the extension is no presentation's. */
    public static DocumentFilterType fromPath(String path) {
        // An English locale keeps lowercasing independent of the default locale; a null path
        // becomes empty, matches nothing and yields PPTX.
        String lower = path != null ? path.toLowerCase(Locale.ENGLISH) : "";
        for (DocumentFilterType type : values()) {
            // For example, "Deck.PPSX" lowers to "deck.ppsx", which fails ".ppt" and ".pptx" but
            // ends with ".ppsx", giving code 306.
            if (lower.endsWith("." + type.extension)) {
                return type;
            }
        }
        return PPTX;
    }
}

/*
 * Checks a content type string once in the constructor, keeps it trimmed, and compares by
 * lower-casing both sides.
 */
package com.tf.common.openxml.types;

import java.util.Locale;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

/**
 * A content type (media type) of a package part, "type/subtype" with optional parameters; compared
 * without regard to case.
 */
public class ST_ContentType {

    private final String value;

    public ST_ContentType(String value) throws InvalidContentTypeException {
        // Type and subtype each need one or more characters other than a slash, blank or
        // semicolon: "image/png" and "text/xml; charset=utf-8" pass, while "text" and "a/b/c"
        // fail.
        if (value == null || !value.trim().matches("[^/\\s;]+/[^/\\s;]+(\\s*;.*)?")) {
            throw new InvalidContentTypeException("Invalid content type: " + value);
        }
        this.value = value.trim();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ST_ContentType
                && value.toLowerCase(Locale.ROOT).equals(((ST_ContentType) o).value.toLowerCase(Locale.ROOT));
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased value, so types that are equal regardless of case hash alike.
        return value.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
